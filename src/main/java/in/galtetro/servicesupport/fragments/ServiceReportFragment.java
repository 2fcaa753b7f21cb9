/*
 * Drives a service report form screen. It binds the form's views, then wires focus, click and
 * Enter-key handlers that move input from field to field and open date, time, photo and list
 * dialogs. On submit it checks a few fields, gathers the description rows into workItems and moves
 * on to ClientDetailFragment. Shared instance fields carry choices between handlers: isFrontPhoto
 * sends a camera or gallery result to one of two image views, and timeFieldType with isEndTime
 * sends a picked time to one of three fields. selectedMachineIndex, set by the machine dialog,
 * decides which sub-problem list opens. findId must run before setupListeners and every handler,
 * because they all read the bound fields.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import in.galtetro.servicesupport.R;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.PermissionDialogs;

/**
 * The fragment is its own click listener. Every view registered with setOnClickListener(this)
 * lands in the id switch of onClick, so a new clickable field needs both a registration and a case
 * there.
 */
public class ServiceReportFragment extends Fragment implements View.OnClickListener {
    public ProgressBar loadingBar;
    public RelativeLayout contentContainer;
    /**
     * These request codes are what onActivityResult compares against to tell a camera capture from
     * a gallery pick. The two must stay distinct.
     */
    public int cameraRequestCode = 1, galleryRequestCode = 2;
    public EditText noteField;
    public EditText descriptionField;
    public EditText extraField;
    /**
     * Static, so the value is shared by every instance of this fragment. showProjectDialog reads
     * it, and only the value 135 is tested there, where it makes the project field free-typed.
     */
    public static int projectCode;
    public EditText machineNameField, dateField, startTimeField;
    public EditText jobNumberField, contactNameField, clientNameField, projectField, addressField, phoneField, customerField;
    public EditText workDoneField, recommendationField;
    public CheckBox completeCheckBox, partialCheckBox, incompleteCheckBox;
    public ImageView frontPhotoView, backPhotoView;
    public RelativeLayout formLayout;
    public Button submitButton;
    public TextInputLayout dateInputLayout;
    /**
     * Set in onClick just before the photo options dialog opens. The camera and gallery result
     * handlers read it later to pick the target image view, so it must be set first.
     */
    public Boolean isFrontPhoto = false;
    /**
     * Holds the label of the last photo option chosen in onPhotoOptionSelected, recorded even when
     * permission is missing and nothing is launched.
     */
    public String photoSource;
    /**
     * Replaced with the current moment each time a date picker opens. dateSetListener then
     * overwrites its year, month and day, so it must not be null when that listener fires.
     */
    public Calendar selectedDate;
    /**
     * One builder is shared by every search or selection dialog. Each dialog method calls setView
     * with a freshly inflated layout before create, so the dialog shows only its own content.
     */
    public AlertDialog.Builder dialogBuilder;
    public LayoutInflater layoutInflater;

    public EditText endTimeField, stopTimeField;
    public ArrayList<HashMap<String, String>> workItems;
    public AssetDatabaseHelper progressHelper;
    public String[] machineNames;
    /**
     * Only consulted when timeFieldType is 0. true sends the picked time to endTimeField, false to
     * stopTimeField.
     */
    public Boolean isEndTime = false;
    public String frontImageStatus = "No Image Found";
    public String backImageStatus = "No Image Found";
    public LinearLayout problemContainer, serialContainer, partsContainer;
    public TextView addProblemView, addSerialView;
    public String[] subProblemNames;
    /**
     * Static and shared across instances. The problem field's click handler treats 0 as no main
     * problem chosen and refuses to open the sub-problem dialog.
     */
    public static int mainProblemSelected = 0;
    public EditText problemField, subProblemField, solutionField, partNameField;
    public int completeFlag = 0;
    public int partialFlag = 0;
    /**
     * Set by submitForm from the checked box: 1 complete, 2 partial, 3 incomplete. If no box is
     * checked it keeps its previous value.
     */
    public int completionStatus = 0;
    public TextView checkboxErrorView;
    public int timeFieldType = 0;  // 1 = start time, 0 = end or stop time
    /**
     * -1 means no machine has been chosen. showMachineListDialog stores the tapped row index here,
     * and openSubProblemList only maps 0 through 8 to a list.
     */
    public int selectedMachineIndex = -1;
    /**
     * Seeded with the current time in onCreateView and overwritten by timeSetListener in 24-hour
     * form, so every later time picker opens at the last picked time.
     */
    public int hourOfDay, minuteOfHour;
    /**
     * Writes the picked date into selectedDate and then refreshes the text. Only the three date
     * parts are set, so the hour and minute keep whatever moment the picker was opened at.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, monthOfYear);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateDisplay();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_service_report, container, false);
        // Must come first: every following line and every listener dereferences the fields that
        // findId assigns.
        findId(rootView);
        // Hides the form behind the progress bar and reveals it after a fixed one-second delay,
        // posted on a Handler created on the main thread.
        loadingBar.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentContainer.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        }, 1000);
        setupWindowAnimations();
        // Builder and inflater are created once from the root view's context and reused by all
        // dialog methods later.
        dialogBuilder = new AlertDialog.Builder(rootView.getContext());
        layoutInflater = LayoutInflater.from(rootView.getContext());
        workItems = new ArrayList<>();
        // Start both time pickers at the current hour and minute until the user picks a time.
        Calendar now = Calendar.getInstance();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = now.get(Calendar.MINUTE);
        // These views route through onClick. The other fields get their own listeners in
        // setupListeners.
        dateField.setOnClickListener(this);
        endTimeField.setOnClickListener(this);
        stopTimeField.setOnClickListener(this);
        backPhotoView.setOnClickListener(this);
        frontPhotoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        machineNameField.setOnClickListener(this);
        // The inflater is passed on so dynamically added description and serial rows can be
        // inflated later from the click handlers.
        setupListeners(inflater);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to AppCompatActivity, so this fragment can only live in such an activity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Service Report Form");
    }

    /**
     * Runs on the submit button. It first records the completion choice, then checks fields in a
     * fixed order and returns at the first failure after focusing that field and showing an error.
     * Only when all checks pass does it open ClientDetailFragment and rebuild workItems.
     */
    public final void submitForm() {
        // The checkbox listeners keep at most one box checked, so only one branch applies.
        // Incomplete is tested first.
        if (incompleteCheckBox.isChecked()) {
            completionStatus = 3;
        } else if (completeCheckBox.isChecked()) {
            completionStatus = 1;
            completeFlag = 1;
        } else if (partialCheckBox.isChecked()) {
            completionStatus = 2;
            partialFlag = 2;
        }
        // Example: a client name of "A" has length 1, so the error is set and nothing below runs.
        if (clientNameField.getText().toString().length() < 2) {
            clientNameField.requestFocus();
            clientNameField.setError("Please Enter Valid Name");
            return;
        }
        // Work done only needs one character. It reports through a Snackbar rather than a field
        // error.
        if (workDoneField.getText().toString().length() < 1) {
            workDoneField.requestFocus();
            Snackbar.make(getView(), "Add WORK DONE ? " + " yes / No", Snackbar.LENGTH_LONG).show();
            return;
        }
        // Machine names shorter than three characters are rejected. Normally the field is filled
        // from the machine list dialog.
        if (machineNameField.getText().toString().length() < 3) {
            machineNameField.requestFocus();
            machineNameField.setError("Please Enter Valid Machine Name");
            return;
        }
        // findId pre-fills today's date, so this check fails only if the field was cleared. The
        // error goes on the surrounding TextInputLayout, which updateDateDisplay later clears.
        if (dateField.getText().toString().length() < 3) {
            dateInputLayout.requestFocus();
            dateInputLayout.setError("Please Select Date");
            return;
        }

        // Hands the transaction the fade animator pair, then the R.id.container target with the
        // new ClientDetailFragment.
        ClientDetailFragment clientDetailFragment = new ClientDetailFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        fragmentTransaction.replace(R.id.container, clientDetailFragment);
        fragmentTransaction.commit();
        new ArrayList<String>();
        serialContainer.getChildCount();
        // Rebuilt from scratch on each submit, so earlier submissions never leave stale rows.
        workItems = new ArrayList<>();
        // Child 0 reads the fixed description row. Children 1 and 2 add nothing, and every child
        // from index 3 on is treated as an added row. Example: with 5 children, entries come from
        // 0, 3 and 4, giving 3 maps.
        for (int i = 0; i < problemContainer.getChildCount(); i++) {
            if (i == 0) {
                // The fixed row's quantity, amount and remark views are looked up in the whole
                // activity's view tree, not inside problemContainer.
                TextView qtyField = (TextView) getActivity().findViewById(R.id.srDescQty);
                TextView amountField = (TextView) getActivity().findViewById(R.id.srDescAmount);
                TextView remarkField = (TextView) getActivity().findViewById(R.id.srDescRemarks);
                // Each row becomes one map with the same four keys, so every entry of workItems
                // has the same shape.
                HashMap<String, String> encodedItem = new HashMap<>();
                encodedItem.put("description", descriptionField.getText().toString());
                encodedItem.put("desQty", qtyField.getText().toString());
                encodedItem.put("desAmount", amountField.getText().toString());
                encodedItem.put("desRemark", remarkField.getText().toString());
                workItems.add(encodedItem);

            } else {
                if (i > 2) {
                    // Each added child is the vertical LinearLayout wrapper built by
                    // addProblemView's click handler. findViewById searches its descendants for
                    // the inflated row's fields.
                    View additionalDescriptionView = problemContainer.getChildAt(i);
                    EditText descriptionField = additionalDescriptionView.findViewById(R.id.adSevrDescription);
                    EditText qtyField = additionalDescriptionView.findViewById(R.id.adSevrQty);
                    EditText amountField = additionalDescriptionView.findViewById(R.id.adSevrAmount);
                    EditText remarkField = additionalDescriptionView.findViewById(R.id.adSevrRemarks);

                    HashMap<String, String> encodedItem = new HashMap<>();
                    encodedItem.put("description", descriptionField.getText().toString());
                    encodedItem.put("desQty", qtyField.getText().toString());
                    encodedItem.put("desAmount", amountField.getText().toString());
                    encodedItem.put("desRemark", remarkField.getText().toString());
                    workItems.add(encodedItem);
                }
            }
        }
    }

    /**
     * Binds every field of the form from the root view, and also pre-fills the date field with
     * today's date. Must run before any code touches these fields.
     */
    public final void findId(View rootView) {
        jobNumberField = rootView.findViewById(R.id.srFrontSideJobNumber);
        contactNameField = rootView.findViewById(R.id.srfrontSideContactName);
        clientNameField = rootView.findViewById(R.id.srFrontSideClientName);
        partNameField = rootView.findViewById(R.id.srFrontSidePartName);
        addressField = rootView.findViewById(R.id.srFrontSideAddressField);
        machineNameField = rootView.findViewById(R.id.srFrontSideMachineName);
        customerField = rootView.findViewById(R.id.srBackSideCustomerName);
        phoneField = rootView.findViewById(R.id.srBackSidePhoneField);
        dateField = rootView.findViewById(R.id.srBackSideDateField);
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale, matching
        // updateDateDisplay's format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar currentDate = Calendar.getInstance();
        dateField.setText(dateFormat.format(currentDate.getTime()));
        startTimeField = rootView.findViewById(R.id.srFrontSideStarTime);
        endTimeField = rootView.findViewById(R.id.srBackSideEndTime);
        stopTimeField = rootView.findViewById(R.id.srStopTimeField);
        noteField = rootView.findViewById(R.id.stReviewNoteField);
        extraField = rootView.findViewById(R.id.serviceReportfrontSidePartNameField);
        workDoneField = rootView.findViewById(R.id.srBackSideDescriptionOfWorkDone);
        recommendationField = rootView.findViewById(R.id.srBackSideRecommendation);
        completeCheckBox = rootView.findViewById(R.id.srBackSideCheckBox1);
        partialCheckBox = rootView.findViewById(R.id.srBackSideCheckBox2);
        incompleteCheckBox = rootView.findViewById(R.id.srBackSideCheckBox3);
        frontPhotoView = rootView.findViewById(R.id.srBackSideframePhoto);
        backPhotoView = rootView.findViewById(R.id.srBackSideBackFramePhoto);
        formLayout = rootView.findViewById(R.id.serviceReportLinearLayout);
        // The submit button is bound by this id, so the mPhotoSelectButton case in onClick is the
        // submit path.
        submitButton = rootView.findViewById(R.id.mPhotoSelectButton);
        checkboxErrorView = rootView.findViewById(R.id.srCheckBoxError);
        dateInputLayout = rootView.findViewById(R.id.srDateInputLayout);
        loadingBar = rootView.findViewById(R.id.serviceLoadingBar);
        contentContainer = rootView.findViewById(R.id.serviceReportContentContainer);
        problemContainer = rootView.findViewById(R.id.srDefectList);
        partsContainer = rootView.findViewById(R.id.srSparePartContainer);
        serialContainer = rootView.findViewById(R.id.srSerialNoContainer);
        addProblemView = rootView.findViewById(R.id.srAddDefect);
        addSerialView = rootView.findViewById(R.id.srAddSerialNo);
        descriptionField = rootView.findViewById(R.id.srDescription);
        projectField = rootView.findViewById(R.id.srFrontSideProejctName);
        problemField = rootView.findViewById(R.id.serviceReportfrontSideProblemNameField);
        subProblemField = rootView.findViewById(R.id.serviceReportfrontSideSubProblemField);
        solutionField = rootView.findViewById(R.id.serviceReportfrontSideSolutionField);
    }

    /**
     * No output Uri is supplied, so the camera app returns only a small bitmap in the "data"
     * extra, which handleCameraResult reads.
     */
    public final void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Allowing multiple selection means the result may come back as ClipData instead of a single
     * data Uri. handleGalleryResult handles both shapes.
     */
    public final void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), galleryRequestCode);
    }

    /**
     * Attaches every focus, click, key and check listener. It needs findId to have run and the
     * inflater from onCreateView for rows added later.
     */
    public final void setupListeners(LayoutInflater inflater) {
        progressHelper = new AssetDatabaseHelper(getActivity());
        // Gaining focus opens a date picker that starts at today, not at the date already in the
        // field.
        dateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectedDate = Calendar.getInstance();
                    DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), dateSetListener, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
                    dateDialog.show();
                }
            }
        });
        // A tap either re-enables typing in the sub-problem field, or opens free typing for
        // "other", or requires a chosen main problem before showing the sub-problem dialog.
        problemField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throwaway EditText supplies a default KeyListener, which restores normal
                // typing on subProblemField after it was set to null.
                if (problemField.isCursorVisible()) {
                    EditText editText = new EditText(getActivity());
                    KeyListener mkeylistener = editText.getKeyListener();
                    subProblemField.setKeyListener(mkeylistener);
                } else {
                    // Exact, case-sensitive match: only lowercase "other" turns on free typing and
                    // forces the soft keyboard up for the sub-problem field.
                    if (problemField.getText().toString().equals("other")) {
                        EditText editText = new EditText(getActivity());
                        KeyListener mkeylistener = editText.getKeyListener();
                        subProblemField.setKeyListener(mkeylistener);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInputFromWindow(subProblemField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        if (mainProblemSelected == 0) {
                            Snackbar.make(getView(), "Please Select Main Problem First", Snackbar.LENGTH_LONG).show();
                        } else {
                            // A null KeyListener stops typing, so the value can only come from the
                            // dialog.
                            subProblemField.setKeyListener(null);
                            openSubProblemDialog(subProblemField);
                        }
                    }
                }
            }
        });
        // Focus clears the previous solution before the selection dialog opens.
        solutionField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    solutionField.setText("");
                    setDataSolutionOfProblem(solutionField);
                }
            }
        });
        // Like the solution field, focus clears the text and locks typing, so a sub-problem must
        // be picked from the dialog.
        subProblemField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subProblemField.setText("");
                    subProblemField.setKeyListener(null);
                    openSubProblemDialog(subProblemField);
                }
            }
        });
        // Refocusing the main problem clears the sub-problem, since a sub-problem belongs to a
        // particular main problem.
        problemField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subProblemField.setText("");
                    openProblemDialog(problemField);
                }
            }
        });

        // Click and focus both open the client search dialog, so the client can be chosen
        // whichever way the field is reached.
        clientNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        clientNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSearchDialog();
                }
            }
        });
        // Enter moves focus along a fixed chain: client, project, part name, job number, phone,
        // customer, address, contact, machine, add-serial, date. Returning true consumes the key
        // so no newline is typed.
        clientNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    projectField.requestFocus();
                    clientNameField.clearFocus();
                    return true;
                }
                return false;
            }
        });
        projectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDialog();
            }
        });
        projectField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showProjectDialog();
                }
            }
        });
        projectField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    projectField.clearFocus();
                    partNameField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        partNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    partNameField.clearFocus();
                    jobNumberField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        jobNumberField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    jobNumberField.clearFocus();
                    phoneField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        phoneField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    phoneField.clearFocus();
                    customerField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        customerField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    customerField.clearFocus();
                    addressField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        addressField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    addressField.clearFocus();
                    contactNameField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        contactNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    contactNameField.clearFocus();
                    machineNameField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Unlike the earlier handlers, this checks only the key code, so both key-down and key-up
        // trigger it. It returns false, so the key still reaches the field.
        machineNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    machineNameField.clearFocus();
                    addSerialView.requestFocus();
                }
                return false;
            }
        });
        // Focus opens the time picker in start-time mode. The listener writes the picked time into
        // startTimeField.
        startTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timeFieldType = 1;
                    TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                    timeDialog.show();
                }
            }
        });
        // End and stop share timeFieldType 0. isEndTime tells the time listener which of the two
        // to fill.
        endTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timeFieldType = 0;
                    isEndTime = true;
                    TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                    timeDialog.show();
                }
            }
        });
        stopTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timeFieldType = 0;
                    isEndTime = false;
                    TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                    timeDialog.show();
                }
            }
        });
        // The three boxes act as a radio group. Checking one clears the other two, whose own
        // listeners then see false and do nothing, so there is no back-and-forth. Unchecking
        // leaves none checked.
        incompleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partialCheckBox.setChecked(false);
                    completeCheckBox.setChecked(false);
                    // Any choice clears an error previously shown on the checkbox error view.
                    checkboxErrorView.setError(null);
                }

            }
        });
        partialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    completeCheckBox.setChecked(false);
                    incompleteCheckBox.setChecked(false);
                    checkboxErrorView.setError(null);
                }

            }
        });

        completeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partialCheckBox.setChecked(false);
                    incompleteCheckBox.setChecked(false);
                    checkboxErrorView.setError(null);
                }

            }
        });
        // Each tap appends one more description row, wrapped in a vertical LinearLayout. Rows here
        // have no count limit.
        addProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Inflated with a null parent, so layout params on the row's XML root are not
                // applied.
                View descriptionView = inflater.inflate(R.layout.additional_servicereport_description, null);
                linearLayout.addView(descriptionView);
                EditText descriptionField = descriptionView.findViewById(R.id.adSevrDescription);
                // The new row's description field opens the same machine-dependent sub-problem
                // list as the fixed description field.
                descriptionField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            openSubProblemList(descriptionField);
                        }
                    }
                });
                problemContainer.addView(linearLayout);
            }
        });
        // Rows are refused once serialContainer already holds more than 6 children, so at most 7
        // can exist. With 7 present, the next tap only shows the Snackbar.
        addSerialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View serialView = inflater.inflate(R.layout.additional_servicereport_serial, null);
                if (serialContainer.getChildCount() > 6) {
                    Snackbar.make(getView(), "Maximam Limit Exist for Serial Number", Snackbar.LENGTH_LONG).show();
                } else {
                    linearLayout.addView(serialView);
                    serialContainer.addView(linearLayout);
                }
            }
        });
        addSerialView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    addSerialView.clearFocus();
                    dateField.requestFocus();
                }
                return false;
            }
        });
        // Loads the machine names from resources before the dialog opens. showMachineListDialog
        // builds its adapter from machineNames, so this load must come first.
        machineNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    machineNames = getResources().getStringArray(R.array.machines);
                    showMachineListDialog();
                }
            }
        });
        // The fixed description field also opens the sub-problem list on focus, and needs a
        // machine chosen first.
        descriptionField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSubProblemList(descriptionField);
                }
            }
        });
    }

    /**
     * Only acts when the result is RESULT_OK (-1); a cancel (0) or any other code is ignored. It
     * then routes by request code to the gallery or camera handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == galleryRequestCode) {
                    try {
                        handleGalleryResult(data);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == cameraRequestCode) {
                    handleCameraResult(data);
                }
            }
        }
    }

    /**
     * Shows the camera thumbnail from the "data" extra in the front or back image view, chosen by
     * isFrontPhoto. A result without extras would fail at getExtras.
     */
    public final void handleCameraResult(Intent data) {
        Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Scaling to the bitmap's own width and height yields a same-size copy with filtering. The
        // Matrix rotation is not applied to it.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cameraBitmap, cameraBitmap.getWidth(), cameraBitmap.getHeight(), true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        if (isFrontPhoto) {
            frontPhotoView.setImageBitmap(scaledBitmap);
        } else {
            backPhotoView.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Dispatches clicks from the views registered with this fragment. Each branch sets the routing
     * flags before opening a dialog, so the dialog's result lands in the right field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.srBackSideframePhoto:
                // The flag must be set before the options dialog, because the camera or gallery
                // result arrives later and reads it.
                isFrontPhoto = true;
                showPhotoOptions();
                break;
            case R.id.srBackSideBackFramePhoto:
                isFrontPhoto = false;
                showPhotoOptions();
                break;
            case R.id.srBackSideDateField:
                selectedDate = Calendar.getInstance();
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), dateSetListener, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
                break;
            case R.id.srFrontSideStarTime:
                timeFieldType = 1;
                TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                timeDialog.show();
                break;
            case R.id.srBackSideEndTime:
                timeFieldType = 0;
                isEndTime = true;
                TimePickerDialog endDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                endDialog.show();
                break;
            case R.id.srStopTimeField:
                timeFieldType = 0;
                isEndTime = false;
                TimePickerDialog defaultDialog = new TimePickerDialog(getActivity(), timeSetListener, hourOfDay, minuteOfHour, false);
                defaultDialog.show();
                break;
            // Submit validates, opens ClientDetailFragment and gathers rows in submitForm.
            case R.id.mPhotoSelectButton:
                submitForm();
                break;
            case R.id.srDescription:
                openSubProblemList(descriptionField);
                break;
            case R.id.srFrontSideMachineName:
                showMachineListDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The labels shown here are matched as strings in onPhotoOptionSelected, so renaming one needs
     * the same change there.
     */
    public final void showPhotoOptions() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        //setting an array of photo options
        builder.setItems(options, (dialog, item) -> onPhotoOptionSelected(options, dialog, item));
        builder.show();
    }

    /**
     * Camera permission is checked for both camera and gallery. When it is not granted, nothing is
     * launched, but photoSource is still recorded.
     */
    private void onPhotoOptionSelected(CharSequence[] options, DialogInterface dialog, int item) {
        boolean permission = PermissionDialogs.checkCameraPermission(getActivity());
        if (options[item].equals("Take Photo")) {
            photoSource = "Take Photo";
            if (permission) {
                launchCamera();
            }
        } else if (options[item].equals("Choose from Library")) {
            photoSource = "Choose from Library";
            if (permission) {
                pickFromGallery();
            }
        } else if (options[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    /**
     * Formats the picked 24-hour time as 12-hour text with AM or PM, then writes it into start,
     * end or stop time according to timeFieldType and isEndTime.
     */
    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
            // Stored in 24-hour form before the conversion below changes hour, so the next picker
            // reopens at this exact time.
            hourOfDay = hour;
            minuteOfHour = min;
            String time;
            // Examples: 13 becomes 1 PM, 0 becomes 12 AM, 12 stays 12 PM, and 9 stays 9 AM.
            if (hour > 12) {
                hour = hour - 12;
                time = "PM";

            } else if (hour == 0) {
                hour += 12;
                time = "AM";

            } else if (hour == 12) {
                time = "PM";
            } else {
                time = "AM";
            }

            String minute = "";
            // Minutes under ten get a leading zero: 5 becomes "05". minuteOfHour was just set to
            // min, so both give the same digits.
            if (min < 10) {
                minute = "0" + minuteOfHour;
            } else {
                minute = String.valueOf(min);
            }

            // Example: hour 13 and min 5 give "1:05 PM". The hour itself is never zero-padded.
            String finalString = hour + ":" + minute + " " + time;

            if (timeFieldType == 1) {
                startTimeField.setText(finalString);
            } else {
                if (isEndTime) {
                    endTimeField.setText(finalString);
                } else {
                    stopTimeField.setText(finalString);
                }
            }
        }
    };

    /**
     * Handles both gallery result shapes. With ClipData, every selected image is decoded into the
     * same target view in turn, so the last one stays visible. Otherwise the single data Uri is
     * loaded.
     */
    public final void handleGalleryResult(Intent data) throws FileNotFoundException {
        Bitmap bitmap = null;
        if (data != null) {
            if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int ids = 0; ids < clipData.getItemCount(); ids++) {
                    ClipData.Item item = clipData.getItemAt(ids);
                    Uri uri = item.getUri();
                    // openInputStream can throw FileNotFoundException, which leaves this method
                    // through its throws clause and is caught in onActivityResult.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                    try (InputStream stream = inputStream) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) {
                        continue;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    if (isFrontPhoto) {
                        frontPhotoView.setImageBitmap(bitmap);
                    } else {
                        backPhotoView.setImageBitmap(bitmap);
                    }
                }
            } else {
                try {
                    // An IOException here is logged, and bitmap stays null, so the compress call
                    // below is skipped.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                    if (isFrontPhoto) {
                        frontPhotoView.setImageBitmap(bitmap);
                    } else {
                        backPhotoView.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                }
            }
        }
    }

    /**
     * Lists machineNames in a dialog. The tapped row's index is kept in selectedMachineIndex,
     * which openSubProblemList uses to choose its list.
     */
    public final void showMachineListDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, machineNames);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Machine")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The row index, not the name, is stored, so the order of the machines
                        // resource array must match the index mapping in openSubProblemList.
                        selectedMachineIndex = item;
                        machineNameField.setText(machineNames[item].toString());
                        machineNameField.setError(null);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Picks the sub-problem list for the chosen machine and lets the user fill textView from it.
     * With no machine chosen it only shows a Snackbar and returns.
     */
    public final void openSubProblemList(final TextView textView) {
        String title = "";
        if (selectedMachineIndex == -1) {
            Snackbar.make(getView(), "please select Machine first", Snackbar.LENGTH_LONG).show();
            return;
        }
        // Indexes 0 through 8 each map to one resource array and a dialog title. These follow the
        // order of the machines array loaded for showMachineListDialog.
        if (selectedMachineIndex == 0) {
            subProblemNames = getResources().getStringArray(R.array.ECO_MACHINE);
            title = "Eko Machine";
        } else if (selectedMachineIndex == 1) {
            subProblemNames = getResources().getStringArray(R.array.Sttirer);
            title = "Sttirer";
        } else if (selectedMachineIndex == 2) {
            subProblemNames = getResources().getStringArray(R.array.DataProcessorUnit);
            title = "Data Processor Unit";
        } else if (selectedMachineIndex == 3) {
            subProblemNames = getResources().getStringArray(R.array.ExternalDisplayWithTranformer);
            title = "External Display with Transformer";
        } else if (selectedMachineIndex == 4) {
            subProblemNames = getResources().getStringArray(R.array.ElectronicWeighingScale);
            title = "Electronic Weighing Scale";
        } else if (selectedMachineIndex == 5) {
            subProblemNames = getResources().getStringArray(R.array.SolarController);
            title = "Contoso Solar Controller";
        } else if (selectedMachineIndex == 6) {
            subProblemNames = getResources().getStringArray(R.array.Printer);
            title = "Printer";
        } else if (selectedMachineIndex == 7) {
            subProblemNames = getResources().getStringArray(R.array.Battery);
            title = "Battery";
        } else if (selectedMachineIndex == 8) {
            subProblemNames = getResources().getStringArray(R.array.ups);
            title = "UPS";
        } else {
            Snackbar.make(getView(), "please select Machine first", Snackbar.LENGTH_LONG).show();
            title = "";
        }
        // Building and showing the dialog is wrapped so that any exception is logged and no dialog
        // appears.
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, subProblemNames);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select " + title)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The first entry of each list turns on free typing: it restores a
                            // default KeyListener, clears the field and shows the cursor.
                            if (item == 0) {
                                EditText editText = new EditText(getActivity());
                                KeyListener mkeylistener = editText.getKeyListener();
                                textView.setKeyListener(mkeylistener);
                                textView.requestFocus();
                                textView.setText("");
                                textView.setCursorVisible(true);
                            } else {
                                textView.setKeyListener(null);
                                textView.setText(subProblemNames[item].toString());
                            }
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared search dialog layout with its cancel label reading "Select Solution" and a
     * search hint. Tapping that label dismisses the dialog.
     */
    public void setDataSolutionOfProblem(EditText problemField) {
        View layout = layoutInflater.inflate(R.layout.login_dialoge_box, null, false);
        dialogBuilder.setView(layout);

        final String field = AppConstants.fieldType;
        final TextView dialogCancleButton = (TextView) layout.findViewById(R.id.loginDialogTextViewCancle);
        dialogCancleButton.setText("Select Solution");
        final EditText dialogEditText = (EditText) layout.findViewById(R.id.loginDialogEditTextClientId);
        dialogEditText.setHint("search here");

        final ListView lv = (ListView) layout.findViewById(R.id.loginDialogeListView);

        // create must follow setView, so the dialog gets this freshly inflated layout and not the
        // previous dialog's.
        final AlertDialog alertDialog = dialogBuilder.create();
        dialogEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();
        dialogCancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sets a one-second fade as the hosting activity window's exit transition. Window transitions
     * need API 21, which is why the NewApi lint check is suppressed.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }

    /**
     * Same shared dialog layout as the solution dialog, titled for the main problem, with a cancel
     * label that dismisses it.
     */
    public final void openProblemDialog(final EditText problemField) {
        View layout = layoutInflater.inflate(R.layout.login_dialoge_box, null, false);
        dialogBuilder.setView(layout);

        final String field = AppConstants.fieldType;
        final TextView dialogCancleButton = (TextView) layout.findViewById(R.id.loginDialogTextViewCancle);
        dialogCancleButton.setText("Select Promblem");
        final EditText dialogEditText = (EditText) layout.findViewById(R.id.loginDialogEditTextClientId);
        dialogEditText.setHint("search here");

        final ListView lv = (ListView) layout.findViewById(R.id.loginDialogeListView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        dialogCancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialogEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                new ArrayList<String>();
            }
        });
    }

    /**
     * Same shared dialog layout again, labelled for the sub-problem, with a cancel label that
     * dismisses it.
     */
    public final void openSubProblemDialog(final EditText problemField) {
        View layout = layoutInflater.inflate(R.layout.login_dialoge_box, null, false);
        dialogBuilder.setView(layout);

        final String field = AppConstants.fieldType;
        final TextView dialogCancleButton = (TextView) layout.findViewById(R.id.loginDialogTextViewCancle);
        dialogCancleButton.setText("Select Sub Problem");
        final EditText dialogEditText = (EditText) layout.findViewById(R.id.loginDialogEditTextClientId);
        dialogEditText.setHint("search here");

        final ListView lv = (ListView) layout.findViewById(R.id.loginDialogeListView);

        final AlertDialog alertDialog = dialogBuilder.create();
        dialogEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                new ArrayList<String>();

            }
        });
        alertDialog.show();
        dialogCancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Decides how the project field is filled from the client field and projectCode. An empty
     * client blocks it, "Other" (exact case) or projectCode 135 allow free typing, and otherwise
     * typing is locked and a selection dialog opens.
     */
    public final void showProjectDialog() {
        Log.e("str", clientNameField.getText().toString());
        // With no client, the project field is made non-typeable and the user is prompted by
        // Snackbar.
        if (clientNameField.getText().toString().equals("")) {
            projectField.setKeyListener(null);
            Snackbar.make(contentContainer, "Please Select Project Name First ", Snackbar.LENGTH_LONG).show();
        } else if (clientNameField.getText().toString().equals("Other")) {
            EditText editText = new EditText(getActivity());
            KeyListener mkeylistener = editText.getKeyListener();
            projectField.setKeyListener(mkeylistener);
        } else if (projectCode == 135) {
            EditText editText = new EditText(getActivity());
            KeyListener mkeylistener = editText.getKeyListener();
            projectField.setKeyListener(mkeylistener);
        } else {
            projectField.setKeyListener(null);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View layout = layoutInflater.inflate(R.layout.login_dialoge_box, null, false);
                    dialogBuilder.setView(layout);
                    final String field = AppConstants.fieldType;
                    // projectCode is copied at the moment the dialog is built, so later changes to
                    // the static field do not affect this dialog.
                    final int proCode = projectCode;
                    final TextView dialogCancleButton = (TextView) layout.findViewById(R.id.loginDialogTextViewCancle);
                    final EditText dialogEditText = (EditText) layout.findViewById(R.id.loginDialogEditTextClientId);
                    final ListView lv = (ListView) layout.findViewById(R.id.loginDialogeListView);

                    final AlertDialog alertDialog = dialogBuilder.create();
                    dialogCancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    dialogEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            new ArrayList<String>();
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Opens the client search dialog on the UI thread. The hint asks for at least two characters,
     * matching submitForm's minimum client name length.
     */
    public final void showSearchDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View layout = layoutInflater.inflate(R.layout.login_dialoge_box, null, false);
                dialogBuilder.setView(layout);
                final String field = AppConstants.fieldType;

                final TextView dialogCancleButton = (TextView) layout.findViewById(R.id.loginDialogTextViewCancle);
                final EditText dialogEditText = (EditText) layout.findViewById(R.id.loginDialogEditTextClientId);
                dialogEditText.setHint("Enter Atleast 2 Characters");
                final ListView lv = (ListView) layout.findViewById(R.id.loginDialogeListView);
                final AlertDialog alertDialog = dialogBuilder.create();
                dialogCancleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                dialogEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        editable.length();
                    }
                });
                // Clearing the project ensures a project picked for a previous client is not kept
                // when the client is searched again.
                projectField.setText("");
                alertDialog.show();
            }
        });
    }

    /**
     * Writes selectedDate into the field in the same yyyy-MM-dd format used for the default date
     * in findId, and removes the date error that submitForm may have shown.
     */
    public final void updateDateDisplay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateField.setText(dateFormat.format(selectedDate.getTime()));
        dateInputLayout.setError(null);
    }

    /**
     * Builds a new ClientDetailFragment with the same transaction sequence used in submitForm,
     * with fade animators and R.id.container as the target.
     */
    public final void navigateToClientDetail() {
        ClientDetailFragment clientDetailFragment = new ClientDetailFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        fragmentTransaction.replace(R.id.container, clientDetailFragment);
        fragmentTransaction.commit();
    }
}
