/*
 * Sends one file to an FTP server (BackupDialog's backup) over Apache commons-net. Each step
 * throws an IOException carrying the server's reply when the server refuses it, so a caller
 * reaching the end of upload knows the file is stored. upload closes the session.
 */
package unnamed;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FtpUploader {
    public final FTPClient client = new FTPClient();

    public void connect(String host, int port) throws IOException {
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            client.disconnect();
            throw new IOException("FTP connect refused: " + client.getReplyString());
        }
        client.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IOException {
        if (!client.login(user, password)) {
            throw new IOException("FTP login failed: " + client.getReplyString());
        }
    }

    /** 2 is binary, as in FTP.BINARY_FILE_TYPE; 0 is ASCII. */
    public void setTransferMode(int mode) throws IOException {
        if (!client.setFileType(mode)) {
            throw new IOException("FTP type refused: " + client.getReplyString());
        }
    }

    /** An empty path keeps the login directory. */
    public void setRemoteDirectory(String path) throws IOException {
        if (path != null && !path.isEmpty() && !client.changeWorkingDirectory(path)) {
            throw new IOException("FTP directory refused: " + client.getReplyString());
        }
    }

    public void upload(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            if (!client.storeFile(file.getName(), in)) {
                throw new IOException("FTP upload failed: " + client.getReplyString());
            }
        } finally {
            if (client.isConnected()) {
                try {
                    client.logout();
                } catch (IOException ignored) {
                }
                client.disconnect();
            }
        }
    }
}
