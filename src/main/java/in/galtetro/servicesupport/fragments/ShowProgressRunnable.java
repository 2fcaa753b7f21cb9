/*
 * Runs on the main looper; the no-argument Handler binds to that looper, so ApplyListRunnable runs
 * as a later message after this one.
 */
package in.galtetro.servicesupport.fragments;

import android.os.Handler;
import android.view.View;

// Shows the progress bar, then posts the list update.
class ShowProgressRunnable implements Runnable {
    final ListLoaderTask loaderTask;

    ShowProgressRunnable(ListLoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        loaderTask.fragment.progressBar.setVisibility(View.VISIBLE);
        new Handler().post(new ApplyListRunnable(this));
    }
}
