/*
 * The callback of HttpRequestClient. Callers implement the names they use: the client calls both
 * success names with the reply and both error names with the message.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpResponseList;

public interface HttpCallback {
    default void onSuccess(HttpResponseList response) {
    }

    default void onResponse(HttpResponseList response) {
    }

    default void onError(String message) {
    }

    default void onFailure(String message) {
    }
}
