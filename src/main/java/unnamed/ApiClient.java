/*
 * Sends one request envelope and hands the single-object reply (HttpResponse) to the callback,
 * on the main thread, with the tag; both are the ones set when the request was sent. post sends a
 * map or a list of rows at once; upload prepares a list of rows and sends it as soon as a callback
 * is there (enqueue sets one).
 * A reply the server answered with an HTTP error, and a failed call, reach onError.
 */
package unnamed;

import com.google.gson.Gson;

import in.galtetro.servicesupport.util.model.HttpDataRequest;
import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpRequestList;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    private ApiCallback callback;
    private String tag;
    private String service;
    private String baseUrl;
    private Call<HttpResponse> pending;

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void setApiCallback(ApiCallback callback) {
        setCallback(callback);
    }

    public void setListener(ApiCallback callback) {
        setCallback(callback);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setEndpoint(String service) {
        setService(service);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Sends content (a map, or a list of rows) under svc. */
    @SuppressWarnings("unchecked")
    public void post(Object content, String svc) {
        setService(svc);
        if (content instanceof List) {
            send(service().post(svc, listRequest((List<?>) content, svc)));
        } else {
            HttpRequest request = new HttpRequest();
            HttpRequestFiller.fillRequestWithSvc(request, (Map<String, Object>) content, svc);
            send(service().post(svc, request));
        }
    }

    /** Prepares the rows under svc; they go out now if a callback is set, else on enqueue. */
    public void upload(List<?> rows, String svc) {
        setService(svc);
        pending = service().post(svc, listRequest(rows, svc));
        if (callback != null) {
            enqueue(callback);
        }
    }

    public void enqueue(ApiCallback callback) {
        setCallback(callback);
        if (pending != null) {
            Call<HttpResponse> call = pending;
            pending = null;
            send(call);
        }
    }

    @SuppressWarnings("unchecked")
    public void sendPost(Map<String, ?> params, String svc) {
        send(service().post(svc, request((Map<String, Object>) params, svc)));
    }

    @SuppressWarnings("unchecked")
    public void sendPut(Map<String, ?> params, String svc) {
        send(service().put(svc, request((Map<String, Object>) params, svc)));
    }

    @SuppressWarnings("unchecked")
    public void sendGet(Map<String, ?> params, String svc) {
        send(service().get(svc, new Gson().toJson(request((Map<String, Object>) params, svc))));
    }

    private HttpDataRequest request(Map<String, Object> params, String svc) {
        setService(svc);
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequestWithSvc(request, params, svc);
        return request;
    }

    @SuppressWarnings("unchecked")
    private HttpDataRequest listRequest(List<?> rows, String svc) {
        HttpRequestList request = new HttpRequestList();
        HttpRequestFiller.fillListRequestWithSvc(request, (List<Map<String, Object>>) rows, svc);
        return request;
    }

    private BackendService service() {
        return (baseUrl == null ? RetrofitClient.getClient() : RetrofitClient.build(baseUrl)).create(BackendService.class);
    }

    private void send(Call<HttpResponse> call) {
        final ApiCallback callback = this.callback;
        final String tag = this.tag;
        call.enqueue(new Callback<HttpResponse>() {
            @Override
            public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onResponse(response.body(), tag);
                } else {
                    callback.onError(response.code() + " " + response.message(), tag);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t.getMessage(), tag);
                }
            }
        });
    }

    public interface ApiCallback {
        void onResponse(HttpResponse response, String tag);

        void onError(String message, String tag);
    }

    public interface ResponseListener extends ApiCallback {
    }
}
