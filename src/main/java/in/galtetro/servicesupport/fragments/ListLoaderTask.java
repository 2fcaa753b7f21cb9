/*
 * Created by ComplainAssignFragment.loadComplaints and run on its own thread; run does no work
 * there beyond posting a ShowProgressRunnable that carries this task's fragment and list.
 */
package in.galtetro.servicesupport.fragments;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

// Hands the loaded complaints over to the main thread.
class ListLoaderTask implements Runnable {
    final ComplainAssignFragment fragment;
    final List list;

    ListLoaderTask(ComplainAssignFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowProgressRunnable(this));
    }
}
