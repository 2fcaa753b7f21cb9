/*
 * Lists preventive-maintenance reports fetched from the server and opens them. onCreateView finds
 * the views and sets up the list tap and the add button; init then shows the progress bar and
 * posts to pms/master-list with tag MASTER. onResponse turns the returned data into PmReport
 * objects and installs a fresh PmReportListAdapter, while onError shows the empty-data message.
 * The add button opens PmReportActivity with request code 100, and a RESULT_OK return reloads the
 * list.
 */
package in.galtetro.servicesupport.pmreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.util.RecyclerItemClickListener;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.HttpRequestSender;

public class PmReportFragment extends BaseFragment implements HttpRequestSender.Listener{
    public RecyclerView mPmReportList;
    public PmReportListAdapter pmReportListAdapter;
    public FloatingActionButton fab;
    public ProgressBar pmReportProgress;
    private TextView tvDataNotAvalible;

    public ArrayList<PmReport> pmReportList;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pm_report, container, false);
        findId(v);

        setHasOptionsMenu(true);
        setupWindowAnimations();

        init();
        return v;
    }

    private void findId(View v) {

        pmReportProgress  = v.findViewById(R.id.pm_report_progress);
        mPmReportList = v.findViewById(R.id.pm_report_list);
        tvDataNotAvalible = v.findViewById(R.id.tv_data_not_available);
        fab = v.findViewById(R.id.fab);

        // Starts empty, so a tap before any data arrives finds nothing to open.
        pmReportList = new ArrayList<>();

        mPmReportList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the same list the adapter was built from, since both take this field
                // after each response; the chosen report is passed serialized under PMDETAILS.
                if (pmReportList != null && pmReportList.size() !=0 ){
                    Intent intent = new Intent(getActivity(), PmReportDetailsActivity.class);
                    intent.putExtra("PMDETAILS", pmReportList.get(pos));
                    startActivity(intent);
                }
            }
        }));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PmReportActivity.class);
                // Request code 100 is matched in onActivityResult, which reloads the list only
                // when that activity returns RESULT_OK.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(R.anim.anim_fade_in_500, R.anim.anim_fade_out_500);

            }
        });

    }
    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Transition transition = new Fade();
        transition.setDuration(1000);
        getActivity().getWindow().setExitTransition(transition);
    }

    public void init() {
        pmReportProgress.setVisibility(View.VISIBLE);
        listAPICall();
    }

    public void listAPICall() {
        HttpRequestSender requestSender = new HttpRequestSender();
        requestSender.setListener(this);
        requestSender.setTag("MASTER");
        // Posts an empty map as the body; the reply comes back through onResponse or onError
        // carrying this tag.
        requestSender.sendPost(new HashMap<>(), "pms/master-list");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
           init();
        }
    }

    @Override
    public void onResponse(HttpResponseList httpResponseList, String tag) {
        // Any other tag is ignored here; null data or an "error" status shows the empty-data
        // message instead.
        if (tag.equals("MASTER") && httpResponseList.getData()!=null && !httpResponseList.getStatus().equals("error")) {
            if (httpResponseList.getData().size()!=0){
                tvDataNotAvalible.setVisibility(View.GONE);
                pmReportList.clear();
                ObjectMapper oMapper = new ObjectMapper();
                // Jackson converts each map in the response data into a PmReport; the anonymous
                // TypeReference keeps the generic element type for the conversion.
                pmReportList =  oMapper.convertValue(httpResponseList.getData(), new TypeReference<ArrayList<PmReport>>() {});

                // Each successful load sets a new adapter and layout manager instead of updating
                // the existing adapter.
                pmReportListAdapter = new PmReportListAdapter(pmReportList, getActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                mPmReportList.setLayoutManager(layoutManager);
                mPmReportList.setAdapter(pmReportListAdapter);
            }else {
                tvDataNotAvalible.setVisibility(View.VISIBLE);
            }
            pmReportProgress.setVisibility(View.GONE);
        } else if (tag.equals("MASTER")) {
            tvDataNotAvalible.setVisibility(View.VISIBLE);
            pmReportProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Any request failure is shown to the user as no data available.
        tvDataNotAvalible.setVisibility(View.VISIBLE);
        pmReportProgress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Preventive Maintenance List");
    }
}
