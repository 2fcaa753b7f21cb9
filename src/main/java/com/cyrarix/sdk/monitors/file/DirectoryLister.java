package com.cyrarix.sdk.monitors.file;

import android.os.Build;

import com.cyrarix.sdk.monitors.file.listing.LsOutputParser;
import com.cyrarix.sdk.monitors.file.model.FileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DirectoryLister {
    private LsOutputParser parser = new LsOutputParser();

    public List<FileInfo> listDirectory(String path) {
        File file = new File(path);
        List<LsOutputParser.LsEntry> entries = parser.list(file);
        List<FileInfo> files = new ArrayList<>();

        if (file.exists()) {
            File list[] = file.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    String ls = findEntryValue(entries, list[i]);
                    FileInfo fileInfo = toFileInfo(list[i], ls);
                    files.add(fileInfo);
                }
            }
        }

        return files;
    }

    private String findEntryValue(List<LsOutputParser.LsEntry> entries, File file) {
        for (LsOutputParser.LsEntry entry : entries) {
            if (entry.getName().equals(file.getName())) {
                return entry.getPermissions();
            }
        }
        return "";
    }

    private FileInfo toFileInfo(File file, String ls) {
        FileInfo.Builder builder = FileInfo.builder();
        builder.name(file.getName());
        builder.directory(file.isDirectory());
        builder.size(file.isDirectory() ? 0 : file.length());
        builder.createdDate(getCreationDate(file));
        builder.modifiedDate(new Date(file.lastModified()));
        builder.permissions(ls);
        return builder.build();
    }

    // Creation time is only available through java.nio.file, which needs API 26
    private Date getCreationDate(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        } else {
            try {
                BasicFileAttributes attrs = Files.readAttributes(Paths.get(file.toURI()), BasicFileAttributes.class);
                long timestamp = attrs.creationTime().toMillis();
                return new Date(timestamp);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
