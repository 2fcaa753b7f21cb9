/*
 * Sends request envelopes whose replies are lists (HttpResponseList) as RxJava Observables, for
 * HttpRequestSender, and sends a batch of sync rows synchronously, for the upload worker.
 */
package unnamed;

import com.google.gson.Gson;

import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpRequestList;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.io.IOException;

import io.reactivex.Observable;
import retrofit2.Response;

public class ApiClient2 {
    private static ApiClient2 instance;

    public static synchronized ApiClient2 getInstance() {
        if (instance == null) {
            instance = new ApiClient2();
        }
        return instance;
    }

    private BackendService service() {
        return RetrofitClient.getClient().create(BackendService.class);
    }

    public Observable<HttpResponseList> post(HttpRequest request) {
        return service().postList(request.getSvc(), request);
    }

    public Observable<HttpResponseList> put(HttpRequest request) {
        return service().putList(request.getSvc(), request);
    }

    public Observable<HttpResponseList> get(HttpRequest request) {
        return service().getList(request.getSvc(), new Gson().toJson(request));
    }

    /** Posts on the calling thread; the result holds the reply, or null when none came. */
    public Result send(HttpRequestList request) throws IOException {
        Response<HttpResponse> response = service().post(request.getSvc(), request).execute();
        return new Result(response.isSuccessful() ? response.body() : null);
    }

    public static class Result {
        private final HttpResponse response;

        Result(HttpResponse response) {
            this.response = response;
        }

        public Object getResponse() {
            return response;
        }
    }
}
