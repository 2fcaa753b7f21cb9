/*
 * Callback for one activity-record insert: success and failure each add one to the activity's
 * doneSteps and ask finishIfAllDone whether to close.
 */
package in.galtetro.servicesupport;

import android.app.Dialog;
import android.widget.ProgressBar;

import in.galtetro.servicesupport.util.model.HttpResponse;

import unnamed.SyncCallback;

public class ActivitySaveCallback implements SyncCallback{

    public final ServiceComplaintBiAdd activity;
    public final Dialog dialog;
    public final ProgressBar progress;

    public ActivitySaveCallback(ServiceComplaintBiAdd activity, Dialog dialog, ProgressBar progress) {
        this.activity = activity;
        this.dialog = dialog;
        this.progress = progress;

    }

    @Override
    public void onSuccess(String message) {
        activity.doneSteps = activity.doneSteps+1;
        activity.finishIfAllDone(dialog, progress);
    }

    /**
     * Counted like a success, so a failed insert still advances the counter.
     */
    @Override
    public void onFailure(HttpResponse message) {
        activity.doneSteps = activity.doneSteps+1;
        activity.finishIfAllDone(dialog, progress);
    }
}
