/*
 * Callback for one machine-detail update in the assignment upload: success and failure each add
 * one to the activity's doneSteps and ask finishIfAllDone whether to close.
 */
package in.galtetro.servicesupport;

import android.app.Dialog;
import android.widget.ProgressBar;

import in.galtetro.servicesupport.util.model.HttpResponse;

import unnamed.SyncCallback;

public class DetailsSaveCallback implements SyncCallback {

    public final ServiceComplaintBiAdd activity;
    public final Dialog dialog;
    public final ProgressBar progress;

    public DetailsSaveCallback(ServiceComplaintBiAdd activity, Dialog dialog, ProgressBar progress) {

        this.activity = activity;
        this.progress = progress;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String message) {
        activity.doneSteps = activity.doneSteps+1;
        activity.finishIfAllDone(dialog, progress);

    }

    /**
     * Failures count too, so a rejected update still moves doneSteps toward totalSteps.
     */
    @Override
    public void onFailure(HttpResponse message) {

        activity.doneSteps = activity.doneSteps+1;
        activity.finishIfAllDone(dialog, progress);

    }
}
