/*
 * Shows a remarks text field with a submit button and hands the typed text to a SubmitListener
 * registered through setCallback. Each tap disables the button for three seconds to block repeated
 * submits. The dialog does not close itself; closing it is left to the caller.
 */
package in.galtetro.servicesupport.expense;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.R;

public class ExpenseRemarksDialog extends DialogFragment {
    public ExpenseRemarksDialog() {

    }
    public static final String TAG = ExpenseRemarksDialog.class.getSimpleName();

    public Button submitButton;
    public EditText remarksInput;
    /**
     * Must be set through setCallback before the user taps submit, or the click handler throws.
     */
    public SubmitListener submitListener;

    public static ExpenseRemarksDialog getInstance() {
        ExpenseRemarksDialog removeItem = new ExpenseRemarksDialog();

        return removeItem;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.input_expense_remark_layout, container);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        remarksInput = rootView.findViewById(R.id.remarksInput);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registered here because onCreateView has already assigned both view fields.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a quick second tap cannot submit the same remarks twice within
                // the delay.
                getSubmitButton(ExpenseRemarksDialog.this).setEnabled(false);
                // The Handler is bound to the main thread's looper, so the button is enabled again
                // on the UI thread 3000 ms later.
                new Handler().postDelayed(this::enableSubmitButton, 3000);
                // The raw text is passed on, including an empty string; this handler does no
                // validation.
                submitListener.onSubmitClicked(getRemarksInput(ExpenseRemarksDialog.this).getText().toString());
            }

            private void enableSubmitButton() {
                getSubmitButton(ExpenseRemarksDialog.this).setEnabled(true);
            }
        });
    }
    public void setCallback(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onSubmitClicked(String remarks);
    }

    /**
     * Static accessors let the anonymous listener reach the dialog's views.
     */
    public static Button getSubmitButton(ExpenseRemarksDialog expenseRemarksDialog) {
        return expenseRemarksDialog.submitButton;
    }

    public static EditText getRemarksInput(ExpenseRemarksDialog expenseRemarksDialog) {
        return expenseRemarksDialog.remarksInput;
    }
}
