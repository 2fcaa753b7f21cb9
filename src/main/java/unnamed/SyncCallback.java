/*
 * Result of one SyncUploader insert or update: onSuccess with the server's message, or
 * onFailure with the server's reply.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpResponse;

public interface SyncCallback {
    void onFailure(HttpResponse response);

    void onSuccess(String message);
}
