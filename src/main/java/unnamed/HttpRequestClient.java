/*
 * Posts a map under the service name that the caller stored under AppConstants.PREF_SVC just
 * before, and hands the list reply (HttpResponseList) to the callback on the main thread. The
 * screens call this one operation by several names.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpRequestClient {
    public void post(Map<String, Object> params, HttpCallback callback) {
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequest(request, params);
        RetrofitClient.getClient().create(BackendService.class).postForList(request.getSvc(), request)
                .enqueue(new Callback<HttpResponseList>() {
                    @Override
                    public void onResponse(Call<HttpResponseList> call, Response<HttpResponseList> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                            callback.onResponse(response.body());
                        } else {
                            fail(callback, response.code() + " " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponseList> call, Throwable t) {
                        fail(callback, t.getMessage());
                    }
                });
    }

    private static void fail(HttpCallback callback, String message) {
        callback.onError(message);
        callback.onFailure(message);
    }

    public void request(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void send(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void sendRequest(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void execute(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void fetchMasterList(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void getEngInstallations(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void requestList(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }

    public void fetchAttendance(Map<String, Object> params, HttpCallback callback) {
        post(params, callback);
    }
}
