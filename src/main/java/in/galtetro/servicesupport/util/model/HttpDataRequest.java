/*
 * The request envelope every call to the backend carries: the caller's identity (token, device id,
 * IMEI, user id, identity code), the app version, the request time, type, the service name (svc)
 * that tells the backend which operation is meant, the position and the content. Gson writes it as
 * JSON. HttpRequest, HttpRequestList and HttpRequestListString are the same envelope; only the
 * content the callers put in differs (a map, a list of maps, one map in a list).
 */
package in.galtetro.servicesupport.util.model;

public class HttpDataRequest {
    private String token;
    private String deviceId;
    private String versionCode;
    private String imei;
    private String userId;
    private String requestTime;
    private String identityCode;
    private String versionNo;
    private String type;
    private String svc;
    private String latLong;
    private Object content;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
