package com.cyrarix.sdk.monitors.file;

import java.io.File;
import java.io.IOException;

public class FileSizeCalculator {
    private static boolean isSymbolicLink(File file) throws IOException {
        if (file.getParent() != null) {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            file = new File(canonicalDir, file.getName());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    public long calculateSize(File file) throws FileNotExistException {
        if (!file.exists()) {
            throw new FileNotExistException();
        }

        if (file.isFile()) {
            return file.length();
        }

        long size = 0;

        try {
            // Symbolic links are measured at their target
            if (isSymbolicLink(file)) {
                file = file.getCanonicalFile();
                return calculateSize(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }


        File[] list = file.listFiles();

        if (list == null) {
            return 0;
        }

        for (File f : list) {
            size = size + calculateSize(f);
        }

        return size;
    }

    public static class FileNotExistException extends Exception {
        private FileNotExistException() {
            super("File does not exist");
        }
    }
}
