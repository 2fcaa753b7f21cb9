/*
 * Shows every stored complaint from the local complaint table in a RecyclerView, with no network
 * access. onCreateView looks up the progress bar, list and empty view, and then calls init right
 * away. init queries the table newest first and hands the rows to ComplaintListAdapter together with
 * the progress bar, or shows the empty view when the query returns null. onResume only sets the
 * action bar title.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ComplaintListAdapter;
import unnamed.ComplainDaoImpl;

public class ComplainListFragment extends Fragment {
    TextView emptyView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * The query runs on the calling thread, which is the main thread when called from
     * onCreateView. The progress bar is hidden before the result is checked.
     */
    public void init() {

        ComplainDaoImpl dao = new ComplainDaoImpl();
        ArrayList<HashMap<String, String>> complaintBeanList = dao.getComplaintList("select * from tbl_complaint ORDER BY complaint_datetime DESC");
        progressBar.setVisibility(View.GONE);
        // Only a null result shows the empty view. An empty list still gets an adapter, which
        // simply has no rows.
        if (complaintBeanList != null) {
            // The progress bar is passed into the adapter, so the adapter can also show or hide
            // it.
            ComplaintListAdapter complaint1Adapter = new ComplaintListAdapter(complaintBeanList, getActivity(), progressBar);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(complaint1Adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void findId(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.myc_task_list);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        findId(view);
        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true);
        setupWindowAnimations();
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Complain List");
    }

    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }
}
