/*
 * The backend's JSON calls as Retrofit declares them. Every call carries the request envelope and
 * goes to the path of its service name (svc); a GET, which has no body, carries the envelope as
 * JSON in the "request" query parameter.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpDataRequest;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BackendService {
    @POST("{svc}")
    Observable<HttpResponseList> postList(@Path(value = "svc", encoded = true) String svc, @Body HttpDataRequest request);

    @PUT("{svc}")
    Observable<HttpResponseList> putList(@Path(value = "svc", encoded = true) String svc, @Body HttpDataRequest request);

    @GET("{svc}")
    Observable<HttpResponseList> getList(@Path(value = "svc", encoded = true) String svc, @Query("request") String request);

    @POST("{svc}")
    Call<HttpResponse> post(@Path(value = "svc", encoded = true) String svc, @Body HttpDataRequest request);

    @PUT("{svc}")
    Call<HttpResponse> put(@Path(value = "svc", encoded = true) String svc, @Body HttpDataRequest request);

    @GET("{svc}")
    Call<HttpResponse> get(@Path(value = "svc", encoded = true) String svc, @Query("request") String request);

    @POST("{svc}")
    Call<HttpResponseList> postForList(@Path(value = "svc", encoded = true) String svc, @Body HttpDataRequest request);
}
