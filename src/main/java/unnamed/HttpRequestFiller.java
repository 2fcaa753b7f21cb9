/*
 * Fills the header fields of the request models from stored preferences, app constants and
 * GPSTracker, then attaches the caller's content; the header fields are token, device id, user id,
 * identity code, version, an IMEI taken from the Android id, request time, type "1", svc and a
 * "lat,long" string. Every method reads global state: the application instance as context, the
 * preferences and the static GPSTracker position. Results therefore depend on what other code
 * stored there earlier. The *WithSvc variants run a base fill and then override svc, and the list
 * variants also turn each content map's "json" string into a nested map.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpDataRequest;
import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpRequestList;
import in.galtetro.servicesupport.util.model.HttpRequestListString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestFiller {
    /**
     * Only fillRequest and fillDataRequest read this, and only to compare it with null. While it
     * is non-null, including its initial empty value, those methods take the device id from the
     * "newToken" preference.
     */
    public static String tokenOverride="";
    public static void fillListRequest(HttpRequestList request, List<Map<String,Object>> content){
        Context c= ServiceSupportApplication.getInstance();
        request.setToken(PreferenceUtils.getStringPreference(c, AppConstants.PREF_TOKEN));
        request.setDeviceId("YOUR_DEVICE_TOKEN");

        // Starts location tracking when no position is known yet; the coordinates below are still
        // read straight away, without waiting for a fix.
        if(GPSTracker.location==null)
            c.startService(new Intent(c,GPSTracker.class));

        request.setVersionCode(AppConstants.VERSION_CODE);
        request.setImei(CommonUtils.getAndroidIdOrEmpty(c));
		request.setUserId(PreferenceUtils.getStringPreference(c, AppConstants.PREF_USER_ID));
        request.setRequestTime(CommonUtils.currentDateTimeEnglish());
        request.setIdentityCode(PreferenceUtils.getStringPreference(c, AppConstants.PREF_IDENTITY_CODE));
        request.setVersionNo(AppConstants.VERSION_NO);
        request.setType("1");
        request.setSvc(PreferenceUtils.getStringPreference(c,AppConstants.PREF_SVC));
        // Any exception while reading the coordinates yields "0.0,0.0", so a failure here never
        // leaves the field unset.
        try {
            request.setLatLong(GPSTracker.getLatitude()+","+ GPSTracker.getLongitude());
        }catch (Exception e){
            request.setLatLong("0.0,0.0");
        }
        request.setContent(content);
    }
    /**
     * Runs fillListRequest first, so the svc it read from preferences is replaced at the end by
     * the argument.
     */
    public static void fillListRequestWithSvc(HttpRequestList request, List<Map<String,Object>> content, String svc){
        fillListRequest(request,content);
        for (Map<String,Object> c:content){
            try {
                // Reparses each entry's "json" value from its string form into a map, changing the
                // caller's maps in place. A JSONException is printed, leaves that entry as it was,
                // and the loop moves on.
                c.put("json",JsonUtils.toMap(new JSONObject(c.get("json").toString())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.setContent(content);
        request.setSvc(svc);
    }
    /**
     * Unlike fillListRequest, this sends only the first content map. Its "json" value is reparsed
     * into a map and it becomes the single element of a new list, and svc comes from the argument
     * rather than preferences.
     */
    public static void fillStringListRequest(HttpRequestListString request, List<HashMap<String,Object>> content, String svc){
        Context c=ServiceSupportApplication.getInstance();
        List<HashMap<String,Object>> contentList=new ArrayList<>();
        request.setToken(PreferenceUtils.getStringPreference(c, AppConstants.PREF_TOKEN));
        // A failure reading the "newToken" preference is swallowed, and the device id keeps
        // whatever value the request already held.
        try{
            request.setDeviceId(PreferenceUtils.getStringPreference(c,"newToken"));
        }catch (Exception e){

        }

        if(GPSTracker.location==null)
            c.startService(new Intent(c,GPSTracker.class));
        request.setVersionCode(AppConstants.VERSION_CODE);
        request.setImei(CommonUtils.getAndroidIdOrEmpty(ServiceSupportApplication.getInstance()));
        request.setUserId(PreferenceUtils.getStringPreference(c, AppConstants.PREF_USER_ID));
        request.setRequestTime(CommonUtils.currentDateTimeEnglish());
        request.setIdentityCode(PreferenceUtils.getStringPreference(c, AppConstants.PREF_IDENTITY_CODE));
        request.setVersionNo(AppConstants.VERSION_NO);
        request.setType("1");
        request.setSvc(svc);
        JSONObject jsonObj=null;
        // Any Throwable here, such as a parse failure, is printed and leaves jsonObj null, so the
        // next step keeps the entry's "json" value as it was.
        try{
            jsonObj = new JSONObject(content.get(0).get("json").toString());
            Log.d("My App", jsonObj.toString());
        }catch(Throwable tx){
            tx.printStackTrace();
        }

        try {
            HashMap<String,Object> jsonContent=jsonObj==null?null:JsonUtils.toMap(jsonObj);
            // The caller's first map is reused rather than copied, so the caller also sees its
            // "json" entry replaced.
            HashMap<String,Object> contentMap=content.get(0);
            if(jsonContent!=null)
                contentMap.put("json",jsonContent);
            contentList.add(contentMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            request.setLatLong(GPSTracker.getLatitude()+","+GPSTracker.getLongitude());
        }catch (Exception e){
            request.setLatLong("0.0,0.0");
        }
        request.setContent(contentList);
    }
    /**
     * Performs the same header fill as fillListRequest, except that tokenOverride decides the
     * device id and the content is a single map.
     */
    public static void fillRequest(HttpRequest request, Map<String,Object> content){
        Context c=ServiceSupportApplication.getInstance();
        request.setToken(PreferenceUtils.getStringPreference(c, AppConstants.PREF_TOKEN));

        if(GPSTracker.location==null)
            c.startService(new Intent(c,GPSTracker.class));

        if(tokenOverride!=null){
            request.setDeviceId(PreferenceUtils.getStringPreference(c,"newToken"));
        }else {
            request.setDeviceId("YOUR_DEVICE_TOKEN");
        }

        request.setVersionCode(AppConstants.VERSION_CODE);
        request.setImei(CommonUtils.getAndroidIdOrEmpty(c));
        request.setUserId(PreferenceUtils.getStringPreference(c, AppConstants.PREF_USER_ID));
        request.setRequestTime(CommonUtils.currentDateTimeEnglish());
        request.setIdentityCode(PreferenceUtils.getStringPreference(c, AppConstants.PREF_IDENTITY_CODE));
        request.setVersionNo(AppConstants.VERSION_NO);
        request.setType("1");
        request.setSvc(PreferenceUtils.getStringPreference(c,AppConstants.PREF_SVC));
        try {
            request.setLatLong(GPSTracker.getLatitude()+","+GPSTracker.getLongitude());
        }catch (Exception e){
            request.setLatLong("0.0,0.0");
        }
        request.setContent(content);
    }

    public static void fillRequestWithSvc(HttpRequest request, Map<String,Object> content, String svc){
        fillRequest(request,content);
        request.setSvc(svc);
    }
    public static void fill(HttpDataRequest request, Map<String,Object> data, String svc){
        fillDataRequest(request,data,svc);
    }
    /**
     * Performs the header fill as in fillRequest, but svc comes from the argument. Only the value
     * under data's "content" key is sent: other keys are dropped, and a missing key sends null.
     */
    public static void fillDataRequest(HttpDataRequest request, Map<String,Object> data, String svc){
        Context c=ServiceSupportApplication.getInstance();
        request.setToken(PreferenceUtils.getStringPreference(c, AppConstants.PREF_TOKEN));

        if(GPSTracker.location==null)
            c.startService(new Intent(c,GPSTracker.class));

        if(tokenOverride!=null){
            request.setDeviceId(PreferenceUtils.getStringPreference(c,"newToken"));
        }else {
            request.setDeviceId("YOUR_DEVICE_TOKEN");
        }

        request.setVersionCode(AppConstants.VERSION_CODE);
        request.setImei(CommonUtils.getAndroidIdOrEmpty(c));
        request.setUserId(PreferenceUtils.getStringPreference(c, AppConstants.PREF_USER_ID));
        request.setRequestTime(CommonUtils.currentDateTimeEnglish());
        request.setIdentityCode(PreferenceUtils.getStringPreference(c, AppConstants.PREF_IDENTITY_CODE));
        request.setVersionNo(AppConstants.VERSION_NO);
        request.setType("1");
        request.setSvc(svc);
        try {
            request.setLatLong(GPSTracker.getLatitude()+","+GPSTracker.getLongitude());
        }catch (Exception e){
            request.setLatLong("0.0,0.0");
        }
        request.setContent(data.get("content"));
    }

}
