/*
 * The callback of SyncApiClient (onSuccess with the reply; onError or onFailure with a message:
 * callers implement the one they use).
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpResponse;

public interface ApiCallback {
    default void onSuccess(HttpResponse response) {
    }

    default void onError(String message) {
    }

    default void onFailure(String message) {
    }
}
