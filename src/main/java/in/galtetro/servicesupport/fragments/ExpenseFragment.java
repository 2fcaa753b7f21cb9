/*
 * Lists expenses read from a local repository for a day range chosen with two date fields, and
 * opens AddExpenseActivity from a floating button. onCreateView binds the views and wires the
 * clicks. onResume, and each date pick that passes isValidRange, call loadExpenses with the text
 * of both fields. A start later than the end shows a toast instead of loading. loadExpenses
 * converts the field text to year-month-day, queries the repository and rebuilds the adapter each
 * time.
 */
package in.galtetro.servicesupport.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.AddExpenseActivity;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Expense;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import unnamed.DateFormatUtil;
import unnamed.DatePickedCallback;
import unnamed.DatePickerHelper;
import unnamed.ExpenseAdapter;
import unnamed.ExpenseRepository;
import unnamed.ExpenseRepositoryImpl;
import unnamed.PermissionDialogs;

public class ExpenseFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public TextView emptyView;
    public TextView fromDateText, toDateText;
    public LinearLayout fromDateLayout, toDateLayout;

    public Calendar calendar = Calendar.getInstance();
    /**
     * This shared pattern parses the field text in isValidRange, so it must match the format the
     * date fields are filled with.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public List<Expense> expenses = new ArrayList<>();
    public ExpenseAdapter expenseAdapter;

    public final void findId(View view) {
        recyclerView = view.findViewById(R.id.expenses_recycler_view);
        addButton = view.findViewById(R.id.button_add);
        emptyView = view.findViewById(R.id.expense_empty_view);
        fromDateText = view.findViewById(R.id.expense_from_date_text);
        toDateText = view.findViewById(R.id.expense_to_date_text);
        fromDateLayout = view.findViewById(R.id.from_date_layout);
        toDateLayout = view.findViewById(R.id.to_date_layout);

        // The to-date shows today. The calendar is then moved to day 1 of the same month for the
        // from-date, and the calendar field stays on that day afterwards.
        toDateText.setText(DateFormatUtil.formatDate(calendar.getTime()));
        calendar.set(Calendar.DATE, 1);
        fromDateText.setText(DateFormatUtil.formatDate(calendar.getTime()));
    }

    /**
     * setupDateFields replaces the texts set in findId with the range from dateOneWeekAgo to
     * currentDate.
     */
    public final void init() {
        addButton.setOnClickListener(this);
        setupDateFields();
    }

    /**
     * Date Filters
     */
    public final void setupDateFields() {
        fromDateText.setText(PermissionDialogs.dateOneWeekAgo());
        toDateText.setText(PermissionDialogs.currentDate());
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add:
                Intent intent = new Intent(getContext(), AddExpenseActivity.class);
                startActivity(intent);
                // Plays a bottom-entry animation for the opened activity instead of the default
                // transition.
                getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.enter_to_bottom);
                break;
            case R.id.from_date_layout:
                DatePickerHelper.showDatePicker(fromDateText, toDateText, true,
                        getFragmentManager(), getActivity(), new DatePickedCallback() {
                            @Override
                            public void onDateSelected(String date, boolean isformDate) {
                                fromDateText.setText(date);
                                // The new text is written before the check, so the range tested
                                // includes the picked date. An invalid range leaves the field
                                // showing that date but keeps the old list.
                                if (isValidRange(fromDateText.getText().toString(), toDateText.getText().toString())) {
                                    loadExpenses(fromDateText.getText().toString(), toDateText.getText().toString());
                                }
                            }
                        });
                break;
            case R.id.to_date_layout:
                DatePickerHelper.showDatePicker(fromDateText, toDateText, false,
                        getFragmentManager(), getActivity(), new DatePickedCallback() {
                            @Override
                            public void onDateSelected(String date, boolean isformDate) {
                                toDateText.setText(date);
                                if (isValidRange(fromDateText.getText().toString(), toDateText.getText().toString())) {
                                    loadExpenses(fromDateText.getText().toString(), toDateText.getText().toString());
                                }
                            }
                        });
                break;
        }
    }

    /**
     * A range is valid when the start day is before or equal to the end day, so a single-day range
     * loads. A start day later than the end day shows the toast. Text that does not parse returns
     * false with no toast.
     */
    public final boolean isValidRange(String fromDate, String toDate) {
        boolean isValid = false;
        try {
            if (dateFormat.parse(fromDate).before(dateFormat.parse(toDate)) || dateFormat.parse(fromDate).equals(dateFormat.parse(toDate))){
                isValid = true;
            } else {
                showToast("Invalidate Date Selection");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    public final void loadExpenses(String startDate, String endDate) {
        try {
            ExpenseRepository repository = new ExpenseRepositoryImpl();
            DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Field text is parsed as day-month-year and rewritten as year-month-day before being
            // placed in the query.
            DateFormat destinationFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date startDateTime = sourceFormat.parse(startDate);
            Objects.requireNonNull(startDateTime);
            startDate = destinationFormat.format(startDateTime);
            Date endDateTime = sourceFormat.parse(endDate);
            Objects.requireNonNull(endDateTime);
            endDate = destinationFormat.format(endDateTime);
            // Keeps only expenses whose from_date is on or after the start and whose to_date is on
            // or before the end. An expense running past either edge is left out, and rows come
            // newest created first.
            String condition = "from_date >= '" + startDate + "' and " +
                    "to_date <= '" + endDate + "' ";
            expenses = repository.findAll(Expense.class,condition, "created_at DESC");
            if (expenses.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Each load installs a new adapter and layout manager rather than refreshing the old
            // adapter.
            expenseAdapter = new ExpenseAdapter(expenses, getActivity());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(expenseAdapter);
            expenseAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including a parse error or a null date, clears the list and shows the
            // empty view. An existing adapter is notified only if one was built earlier.
            e.printStackTrace();
            expenses.clear();
            if (expenseAdapter != null) expenseAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense, container, false);
        findId(view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Expense");
        NavigationView navigationView = MainActivity.navigationView;
        if (navigationView != null) {
            // The drawer item at index 9 is checked only when the static drawer reference is set.
            navigationView.getMenu().getItem(9).setChecked(true);
        }
        // Reloads on each resume from the current field text, so an expense added in
        // AddExpenseActivity shows on return if it falls in the range.
        loadExpenses(fromDateText.getText().toString(), toDateText.getText().toString());
    }
}
