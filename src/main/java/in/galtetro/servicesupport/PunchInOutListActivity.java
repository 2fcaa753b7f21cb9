/*
 * Lists the punch-in and punch-out records stored locally for the span from the first day of the
 * current month up to today. onCreate binds the views, computes both dates as yyyy-MM-dd strings,
 * shows them, and passes the shown text to loadPunchRecords. That method queries tbl_punch_in_out
 * and either attaches a PunchRecordAdapter or reveals the empty view. Two tabs swap their styling
 * through selectTab. Back, from the key or the back button, always goes to MainActivity rather
 * than the previous screen.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import unnamed.PunchRecordAdapter;
import unnamed.SqlQuery;

public class PunchInOutListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView fromDateView, toDateView;
    public TextView emptyView;
    public ImageView backButton;

    public String fromDate, toDate;
    public TextView leftTab, rightTab;
    /**
     * Marks the tab styled as active, with 1 for left and 2 for right; selectTab compares against
     * it to skip restyling the tab that is already active.
     */
    public int selectedTab = 1;

    public final void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        fromDateView = findViewById(R.id.fromDateView);
        toDateView = findViewById(R.id.toDateView);
        backButton = findViewById(R.id.backBtn);
        emptyView = findViewById(R.id.emptyView);
        leftTab = findViewById(R.id.tvLeftTab);
        rightTab = findViewById(R.id.tvRightTab);

        // Each tab is routed to selectTab with its own number.
        leftTab.setOnClickListener(this::onLeftTabClick);
        rightTab.setOnClickListener(this::onRightTabClick);
    }

    private void onLeftTabClick(View view) {
        selectTab(1);
    }

    private void onRightTabClick(View view) {
        selectTab(2);
    }

    public final void navigateHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity; finish then removes
        // this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void loadPunchRecords(String fromDate, String toDate) {
        SqlQuery sqlQuery = new SqlQuery();
        // The range is compared as text on date_time. The upper bound uses "24:00:00", which sorts
        // after every time of the to-date up to 23:59:59, so the whole final day is included.
        String query = "select * from tbl_punch_in_out where date_time >='" + fromDate + " 00:00:00' AND date_time <='" + toDate + " 24:00:00'";
        ArrayList<HashMap<String, String>> punchRecords = sqlQuery.execute(query);
        // A null or empty result shows emptyView and attaches no adapter.
        if (null != punchRecords && punchRecords.size() > 0) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            // The adapter is given the progress bar along with the rows.
            PunchRecordAdapter punchRecordAdapter = new PunchRecordAdapter(punchRecords, getApplicationContext(), progressBar);
            recyclerView.setAdapter(punchRecordAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Swaps the text colours and background between the two tabs
    public final void selectTab(int tab) {
        ColorStateList colorStateList;
        // The newly active tab takes the other tab's text colours and the date_background, and the
        // other tab goes transparent. Swapping the two colour lists keeps both palettes without
        // hardcoding them. Any tab number other than 1 or 2 does nothing.
        switch (tab) {
            case 1:
                if (selectedTab != 1) {
                    colorStateList = leftTab.getTextColors();
                    rightTab.setBackgroundResource(R.color.transparent);
                    leftTab.setTextColor(rightTab.getTextColors());
                    rightTab.setTextColor(colorStateList);
                    leftTab.setBackground(getDrawable(R.drawable.date_background));
                }
                break;
            case 2:
                if (selectedTab != 2) {
                    colorStateList = rightTab.getTextColors();
                    leftTab.setBackgroundResource(R.color.transparent);
                    rightTab.setTextColor(leftTab.getTextColors());
                    leftTab.setTextColor(colorStateList);
                    rightTab.setBackground(getDrawable(R.drawable.date_background));
                }
                break;
        }
        selectedTab = tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_in_out_list);
        bindViews();
        setupWindowAnimations();
        // Locale.US keeps the digits ASCII, so the strings line up with the text values compared
        // in the query.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        // Setting day 1 on the current date gives the first of this month as the start; today is
        // the end.
        c.set(Calendar.DAY_OF_MONTH, 1);
        fromDate = dateFormat.format(c.getTime());
        toDate = dateFormat.format(date);
        fromDateView.setText(fromDate);
        toDateView.setText(toDate);
        //Display Data
        loadPunchRecords(fromDateView.getText().toString(), toDateView.getText().toString());
        backButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Slide();
        // The exit transition is a one-second Slide, even though the variable is named fade.
        fade.setDuration(1000L);
        getWindow().setExitTransition(fade);
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous activity; it always goes through navigateHome.
        navigateHome();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            navigateHome();
        }
    }
}
