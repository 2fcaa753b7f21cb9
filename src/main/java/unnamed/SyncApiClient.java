/*
 * Posts a map under the service name that the caller stored under AppConstants.PREF_SVC just
 * before, for the login screens. The reply goes to onSuccess; an HTTP error or a failed call to
 * onError and onFailure.
 */
package unnamed;

import android.content.Context;

import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncApiClient {
    public void post(Map<String, Object> params, ApiCallback callback, Context context) {
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequest(request, params);
        RetrofitClient.getClient().create(BackendService.class).post(request.getSvc(), request)
                .enqueue(new Callback<HttpResponse>() {
                    @Override
                    public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            fail(callback, response.code() + " " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse> call, Throwable t) {
                        fail(callback, t.getMessage());
                    }
                });
    }

    private static void fail(ApiCallback callback, String message) {
        callback.onError(message);
        callback.onFailure(message);
    }
}
