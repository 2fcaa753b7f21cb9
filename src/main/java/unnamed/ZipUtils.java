/*
 * Zips files into one archive (BackupDialog's backup of the databases and preferences). A
 * non-empty password encrypts the entries with AES; "" writes a plain zip. Returns the problems
 * met, one line each: an empty list means every file went in.
 */
package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.util.ArrayList;

public class ZipUtils {

    public static ArrayList<String> zipFilesWithPassword(ArrayList<String> paths, String zipPath, String password) {
        ArrayList<String> errors = new ArrayList<>();
        boolean encrypt = password != null && !password.isEmpty();
        ZipParameters parameters = new ZipParameters();
        if (encrypt) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
        }
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipFile zipFile = encrypt ? new ZipFile(zip, password.toCharArray()) : new ZipFile(zip)) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.isFile()) {
                    errors.add(path + ": not a file");
                    continue;
                }
                try {
                    zipFile.addFile(file, parameters);
                } catch (Exception e) {
                    errors.add(path + ": " + e.getMessage());
                }
            }
        } catch (Exception e) {
            errors.add(zipPath + ": " + e.getMessage());
        }
        return errors;
    }
}
