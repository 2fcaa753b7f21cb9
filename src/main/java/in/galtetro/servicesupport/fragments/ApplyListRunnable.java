/*
 * Final step of the load chain, run on the main thread and reaching the fragment and the list
 * through ShowProgressRunnable and ListLoaderTask.
 */
package in.galtetro.servicesupport.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import unnamed.ComplaintAdapter3;

// Fills the recycler view with the loaded complaints or shows the empty text.
class ApplyListRunnable implements Runnable {
    private final ShowProgressRunnable progressRunnable;

    ApplyListRunnable(ShowProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void run() {
        // Cleared first, so an empty or failed load leaves it null and search filtering stays off
        // until rows arrive.
        progressRunnable.loaderTask.fragment.complaintList = null;
        try {
            // A non-empty list becomes the fragment's complaintList and gets a fresh
            // ComplaintAdapter3, with the fragment as listener, and a new LinearLayoutManager on
            // each load.
            if (progressRunnable.loaderTask.list != null && progressRunnable.loaderTask.list.size() != 0) {
                progressRunnable.loaderTask.fragment.complaintList = progressRunnable.loaderTask.list;
                progressRunnable.loaderTask.fragment.complaintAdapter = new ComplaintAdapter3(progressRunnable.loaderTask.fragment.complaintList, progressRunnable.loaderTask.fragment.getActivity(), progressRunnable.loaderTask.fragment);
                LinearLayoutManager layoutManager = new LinearLayoutManager(progressRunnable.loaderTask.fragment.getActivity());
                progressRunnable.loaderTask.fragment.recyclerView.setLayoutManager(layoutManager);
                progressRunnable.loaderTask.fragment.recyclerView.setAdapter(progressRunnable.loaderTask.fragment.complaintAdapter);
                progressRunnable.loaderTask.fragment.recyclerView.setVisibility(View.VISIBLE);
                progressRunnable.loaderTask.fragment.progressBar.setVisibility(View.GONE);
                progressRunnable.loaderTask.fragment.emptyText.setVisibility(View.GONE);
            } else {
                // A null or empty list hides the list and the progress bar and shows the empty
                // text.
                progressRunnable.loaderTask.fragment.emptyText.setVisibility(View.VISIBLE);
                progressRunnable.loaderTask.fragment.progressBar.setVisibility(View.GONE);
                progressRunnable.loaderTask.fragment.recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception ends in the same empty state.
            e.printStackTrace();

            progressRunnable.loaderTask.fragment.emptyText.setVisibility(View.VISIBLE);
            progressRunnable.loaderTask.fragment.progressBar.setVisibility(View.GONE);
            progressRunnable.loaderTask.fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
