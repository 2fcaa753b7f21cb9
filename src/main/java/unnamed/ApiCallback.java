/*
 * The callback of SyncApiClient (onSuccess with the reply; onError or onFailure with a message:
 * callers implement the one they use) and, for the multipart uploads, Retrofit's Callback.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface ApiCallback<T> extends Callback<T> {
    default void onSuccess(HttpResponse response) {
    }

    default void onError(String message) {
    }

    default void onFailure(String message) {
    }

    @Override
    default void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
    }
}
