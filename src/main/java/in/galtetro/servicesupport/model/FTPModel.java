/*
 * Holds FTP connection settings read from JSON by Gson. Its getters turn any missing value into an
 * empty string, so callers never receive null.
 */
package in.galtetro.servicesupport.model;

import com.google.gson.annotations.SerializedName;

public class FTPModel {

    @SerializedName("host")
    private String host;

    @SerializedName("port")
    private String port;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    /**
     * The JSON key is directoryPath while the field is path, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("directoryPath")
    private String path;

    public String getHost() {
        return host == null ? "" : host;
    }

    /**
     * The port stays text, so a caller needing a number must parse it and handle the empty string
     * returned when none was set.
     */
    public String getPort() {
        return port == null ? "" : port;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
