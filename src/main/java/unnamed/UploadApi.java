/*
 * The backend's multipart uploads: a "data" part with the request envelope as JSON (its svc names
 * the operation) and the files.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {
    @Multipart
    @POST(AppConstants.SVC)
    Call<HttpResponse> upload(@Part("data") RequestBody data, @Part MultipartBody.Part file);

    @Multipart
    @POST("expense/create-employee-expense")
    Call<HttpResponse> createExpense(@Part("data") RequestBody data, @Part MultipartBody.Part[] files);

    @Multipart
    @POST("pms/create")
    Call<HttpResponse> uploadPmReport(@Part("data") RequestBody data, @Part MultipartBody.Part[] files);
}
