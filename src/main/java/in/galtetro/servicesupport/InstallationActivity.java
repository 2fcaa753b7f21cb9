/*
 * Drives a data-entry screen for an installation record. Each lookup field opens a searchable list
 * dialog filled from a local table query, and the date-time field chains a date picker into a time
 * picker. An add label appends photo attachment rows, each with its own machine-type picker. All
 * list dialogs share one AlertDialog.Builder and one LayoutInflater, and each call rebuilds the
 * dialog view and hands the dialog and its target field to a list adapter. A camera result is
 * drawn into whatever image the shared photoView field points to at that moment, and both adding
 * rows and resetting images move that reference. Submit runs validateForm and, once every
 * checked field is filled, resetContainerImages, and with no network it also returns to MainActivity.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.GeneralMasterRepository;
import unnamed.DistrictListAdapter;
import unnamed.DistrictQuery;
import unnamed.InstallationRepository;
import unnamed.MachineListAdapter2;
import unnamed.MccListAdapter;
import unnamed.MccQuery;
import unnamed.PermissionDialogs;
import unnamed.PlantListAdapter;
import unnamed.PlantQuery;
import unnamed.ProjectPickerAdapter;
import unnamed.ProjectRepository;
import unnamed.StateListAdapter;
import unnamed.StateQuery;
import unnamed.UserListAdapter2;
import unnamed.UserQuery;

/**
 * Implements View.OnClickListener so a view whose listener is this activity is routed through
 * onClick at the end of the class, which only handles the back button id.
 */
public class InstallationActivity extends BaseActivity implements View.OnClickListener{
    //Variables
    String photoAction;
    /**
     * Holds the date part chosen in the date picker until the time picker completes and appends
     * the time. It is public and stays the empty string until a date is set.
     */
    public String dateText = "";
    ImageView backButton,listButton;
    Button submitButton;
    /**
     * Seeded from the current clock each time showTimePicker runs, then overwritten with the
     * picked hour and minute in onTimeSet.
     */
    int timeHour;
    int timeMinute;
    /**
     * Filled from the current calendar in showDatePicker only to seed the picker's initial date.
     * The picked date itself goes into dateText, not back into these fields.
     */
    int dateYear, dateMonth, dateDay;
    //Camera variables
    int photoRequestCode = 20;

    //Declare View Variables
    private EditText projectEditText,stateEditText,plantEditText,mccEditText,vlccEditText;
    private EditText contactPersonEditText,dateTimeEditText,districtEditText,unusedEditText;
    private EditText extraEditText;
    private LinearLayout containerLayout;
    private ProgressBar progressBar;
    private TextView addLabel;
    /**
     * The listeners on these boxes are set in bindViews, and they are the only writers of
     * firstCheckValue and secondCheckValue.
     */
    CheckBox firstCheckBox, secondCheckBox;
    private LayoutInflater inflater;
    /**
     * Each holds "yes" or "no" after its checkbox is first toggled, and stays null until then.
     */
    public String firstCheckValue, secondCheckValue;
    /**
     * Shared reference that onActivityResult draws the camera image into. It is reassigned every
     * time a row is added, on every pass of resetContainerImages, and to the tapped image when a
     * row's image is tapped.
     */
    CircleImageView photoView;
    /**
     * One builder is reused by every list dialog. Each show method calls setView with a freshly
     * inflated layout before create, so a dialog never carries over the previous dialog's view.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * Builds the screen and wires every listener. bindViews must run first, because each later
     * step reads the fields it assigns, and the inflater must be set before any dialog method can
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installation_layout);
        bindViews();
        inflater = LayoutInflater.from(this);
        //On window loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread one second after onCreate, because the Handler is made
                // there. It hides the loading spinner no matter whether anything has finished
                // loading.
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
        setupWindowAnimations();
        dialogBuilder = new AlertDialog.Builder(this);

        //Project
        projectEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showProjectDialog();
                }
            }
        });
        // The focus listener above catches the first tap, which only gives focus to the field.
        // This click listener catches later taps while the field already has focus, so the dialog
        // opens either way. The same pair is repeated for each lookup field below.
        projectEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDialog();
            }
        });

        //list button
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the installation list with NEW_TASK and CLEAR_TOP, then finishes this
                // screen. Any unsaved input on the form is dropped.
                Intent intent = new Intent(InstallationActivity.this,InstallationListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        stateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showStateDialog();
                }
            }
        });
        stateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });

        //district show
        districtEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    showDistrictDialog();
                }
            }
        });
        districtEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistrictDialog();
            }
        });

        //plant show
        plantEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    showPlantDialog();
                }
            }
        });
        plantEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlantDialog();
            }
        });

        //mcc show
        mccEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    showMccDialog();
                }
            }
        });
        mccEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMccDialog();
            }
        });

        //constact person show dialog
        contactPersonEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    showUserDialog();
                }
            }
        });
        contactPersonEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserDialog();
            }
        });

        //Datetime picker
        dateTimeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
        dateTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        //Add label
        addLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each attachment row is the inflated row layout wrapped in its own vertical
                // LinearLayout. resetContainerImages relies on this shape when it looks up views
                // inside each child of the container.
                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Inflates with containerLayout as parent but attachToRoot false, so the row gets
                // the container's layout params without being added twice. The wrapper is what
                // gets added below.
                final View childLayout =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.image_attachment_layout,containerLayout,false);
                linearLayout.addView(childLayout);
                final LinearLayout inputContainer = (LinearLayout)childLayout.findViewById(R.id.linearLayout);
                final EditText machineView = (EditText)childLayout.findViewById(R.id.textviewTitle);
                // Moves the shared photoView to this new row's image. Tapping a row's image moves
                // it to that row, so a later camera result lands in the tapped row.
                photoView = (CircleImageView)childLayout.findViewById(R.id.image);
                final EditText fileExtensionView = (EditText)childLayout.findViewById(R.id.file_extension);
                final TextView machineTypeView = (TextView)childLayout.findViewById(R.id.machine_type);
                photoView.setImageDrawable(getResources().getDrawable(R.drawable.picture));
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoView = (CircleImageView)view;

                        // The option text is compared by equals below, so renaming an entry here
                        // also changes which branch it reaches.
                        final CharSequence[] options = {"Take Photo","Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(InstallationActivity.this);
                        builder.setTitle("Add Photo!");
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // The permission check runs for both options, even Cancel. On
                                // "Take Photo" the camera only starts when the check returned
                                // true, while photoAction is recorded either way.
                                boolean result= PermissionDialogs.checkCameraPermission(InstallationActivity.this);
                                if (options[item].equals("Take Photo"))
                                {
                                    photoAction = "Take Photo";
                                    if(result){
                                        startCameraIntent();
                                    }
                                }
                                else if (options[item].equals("Cancel")) {

                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                });

                // At most seven attachment rows are added
                try {
                    // A count above 6 skips the add. For example, counts 0 through 6 each add a
                    // row, and once the count is 7 further taps add nothing. The listeners below
                    // are still wired on the row that was not added.
                    if(containerLayout == null){
                        containerLayout.addView(linearLayout);
                    }else if(containerLayout.getChildCount() > 6){

                    }
                    else {
                        containerLayout.addView(linearLayout);
                    }
                }catch (Exception e){
                    containerLayout.addView(linearLayout);
                }

                //show machine type
                machineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The row's title, type and extension views are passed in so the
                            // machine dialog writes into this row and not into another one.
                            showMachineDialog(machineView,machineTypeView,fileExtensionView);
                        }
                    }
                });
                machineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMachineDialog(machineView,machineTypeView,fileExtensionView);
                    }
                });
            }
        });

        //Setup Submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before validation, so error popups and the next screen
                // are not covered by it.
                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The two branches differ only after validation. Online the user stays on the
                // form, while offline a toast is shown and the activity moves to MainActivity with
                // a fade and finishes.
                if(PermissionDialogs.isNetworkAvailable(getApplicationContext())){
                    validateForm();
                    if(isFormFilled()){
                        resetContainerImages();
                    }
                }else{
                    // Offline, the move to MainActivity below happens only when every checked
                    // field is filled, so a field error keeps the user on the form.
                    validateForm();
                    if(isFormFilled()){
                        resetContainerImages();
                        showToast("Insert offline data !!!");
                        Intent intent = new Intent(InstallationActivity.this,MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Reads every project row once per call, shows them in a searchable list, and leaves the
     * picking to ProjectPickerAdapter, which gets the dialog and projectEditText. The other show
     * methods follow the same pattern with their own table, key and adapter.
     */
    public void showProjectDialog(){
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        // Replaces the shared builder's view before create, so the dialog made below shows this
        // layout.
        dialogBuilder.setView(dialogView);
        ProjectRepository projectRepository = new ProjectRepository();
        // Each row map is expected to carry a project_name key, because the search filter below
        // calls toLowerCase on that value.
        final ArrayList<HashMap<String,String>> arrayList = projectRepository.query("select project_code,project_name from tbl_project");
        Log.d("morvin",arrayList.toString());
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        headerText.setText("Select Project");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The adapter gets the dialog and the target field, so it has what it needs to fill
        // projectEditText and close the dialog when a row is chosen.
        ProjectPickerAdapter assetListAdapter = new ProjectPickerAdapter(arrayList, getApplicationContext(),dialog,projectEditText);
        listView.setAdapter(assetListAdapter);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                // Matching is a case-insensitive substring test on project_name. For example,
                // typing "AB" matches a name "Lab One", since both sides are lowercased to "ab"
                // and "lab one".
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("project_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        ProjectPickerAdapter assetListAdapterTemp = new ProjectPickerAdapter(temp, getApplicationContext(),dialog,projectEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    ProjectPickerAdapter assetListAdapterTemp1 = new ProjectPickerAdapter(arrayList, getApplicationContext(), dialog, projectEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        // The field is cleared right after the dialog opens. A previous choice is therefore wiped
        // even if the user closes the dialog without picking.
        dialog.show();
        projectEditText.setText("");
    }

    //State Dialog show method
    private void showStateDialog() {
        // Same flow as showProjectDialog, reading state_code and state_name from tbl_states and
        // filtering on state_name.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        StateQuery stateQuery = new StateQuery();
        final ArrayList<HashMap<String,String>> arrayList = stateQuery.query("select state_code,state_name from tbl_states");
        Log.d("morvin",arrayList.toString());
        final TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        headerText.setText("Select State");
        StateListAdapter assetListAdapter = new StateListAdapter(arrayList, getApplicationContext(),dialog,stateEditText);
        listView.setAdapter(assetListAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("state_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        StateListAdapter assetListAdapterTemp = new StateListAdapter(temp, getApplicationContext(),dialog,stateEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    StateListAdapter assetListAdapterTemp1 = new StateListAdapter(arrayList, getApplicationContext(),dialog,stateEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        stateEditText.setText("");
    }

    //Date-Time Picker show method
    private void showDatePicker() {
        // Seeds the picker with today's date. The listener then builds dateText and chains
        // straight into the time picker.
        final Calendar calendar = Calendar.getInstance();
        dateYear = calendar.get(Calendar.YEAR);
        dateMonth = calendar.get(Calendar.MONTH);
        dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. For example, day 5 with monthOfYear 0
                // gives "5-1-" followed by the year. Day and month are not zero-padded.
                dateText = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                // Opening the time picker from inside onDateSet makes the date always come first.
                // dateTimeEditText is only written once a time is also set.
                showTimePicker();
            }
        }, dateYear, dateMonth, dateDay);
        datePickerDialog.show();
    }

    //District Show Dialog method...
    private void showDistrictDialog() {
        // Same flow as showProjectDialog, over tbl_district and filtering on district_name. The
        // chosen value goes to districtEditText, which is bound to the countryName view id.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        DistrictQuery districtQuery = new DistrictQuery();
        final ArrayList<HashMap<String,String>> arrayList = districtQuery.query("select district_code,district_name from tbl_district");
        Log.d("morvin",arrayList.toString());
        final TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        headerText.setText("Select District");
        DistrictListAdapter assetListAdapter = new DistrictListAdapter(arrayList, getApplicationContext(),dialog,districtEditText);
        listView.setAdapter(assetListAdapter);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("district_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        DistrictListAdapter assetListAdapterTemp = new DistrictListAdapter(temp, getApplicationContext(),dialog,districtEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    DistrictListAdapter assetListAdapterTemp1 = new DistrictListAdapter(arrayList, getApplicationContext(),dialog,districtEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        districtEditText.setText("");
    }

    //Plant show dialog Method..
    private void showPlantDialog() {
        // Same flow as showProjectDialog, over tbl_plant and filtering on plant_name, with the
        // result going to plantEditText.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        PlantQuery plantQuery = new PlantQuery();
        final ArrayList<HashMap<String,String>> arrayList = plantQuery.query("select plant_code,plant_name from tbl_plant");
        Log.d("morvin",arrayList.toString());
        final TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        headerText.setText("Select Zone");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PlantListAdapter assetListAdapter = new PlantListAdapter(arrayList, getApplicationContext(),dialog,plantEditText);
        listView.setAdapter(assetListAdapter);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("plant_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        PlantListAdapter assetListAdapterTemp = new PlantListAdapter(temp, getApplicationContext(),dialog,plantEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    PlantListAdapter assetListAdapterTemp1 = new PlantListAdapter(arrayList, getApplicationContext(),dialog,plantEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        plantEditText.setText("");
    }

    //User show Dialog method
    private void showUserDialog() {
        // Same flow as showProjectDialog, over tbl_user, searching user_name and filling
        // contactPersonEditText through UserListAdapter2.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        UserQuery userQuery = new UserQuery();
        final ArrayList<HashMap<String,String>> arrayList = userQuery.query("select user_id,user_name from tbl_user");
        Log.d("morvin",arrayList.toString());
        final TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        headerText.setText("Select Contact Person");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        UserListAdapter2 assetListAdapter = new UserListAdapter2(arrayList, getApplicationContext(),dialog,contactPersonEditText);
        listView.setAdapter(assetListAdapter);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("user_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        UserListAdapter2 assetListAdapterTemp = new UserListAdapter2(temp, getApplicationContext(),dialog,contactPersonEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    UserListAdapter2 assetListAdapterTemp1 = new UserListAdapter2(arrayList, getApplicationContext(),dialog,contactPersonEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        contactPersonEditText.setText("");
    }

    //Time Picker show method
    private void showTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeMinute = calendar.get(Calendar.MINUTE);
        // The last argument false asks for a 12-hour picker face, yet onTimeSet still receives
        // hourOfDay in the 0–23 range.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timeHour = hourOfDay;
                timeMinute = minute;
                // Joins the stored date with the time, and the minute is not padded. For example,
                // dateText "5-1-" plus a year, with hour 14 and minute 5, ends in " 14:5".
                dateTimeEditText.setText(dateText + " " + hourOfDay + ":" + minute);
            }
        }, timeHour, timeMinute, false);
        timePickerDialog.show();
    }

    private boolean isFormFilled(){
        EditText[] fields = {projectEditText,stateEditText,districtEditText,plantEditText,mccEditText,vlccEditText,dateTimeEditText,contactPersonEditText};
        for(EditText field : fields){
            if(field.getText().toString().length()==0){
                return false;
            }
        }
        return true;
    }

    //Method to validate forms
    private void validateForm(){
        // Checks run in this fixed order and stop at the first empty field, so only one error is
        // shown per submit. requestFocus on a lookup field also fires its focus listener and opens
        // that field's picker, which clears the field. vlccEditText has no such listener.
        if(projectEditText.getText().toString().length()==0){
            projectEditText.requestFocus();
            projectEditText.setError("Please Enter Valid ProjectName");
        }else if(stateEditText.getText().toString().length()==0)
        {
            stateEditText.setError("Please Enter Valid StateName");
            stateEditText.requestFocus();
        }else if(districtEditText.getText().toString().length()==0)
        {
            districtEditText.setError("Please Enter Valid DistrictName");
            districtEditText.requestFocus();
        }
        else if(plantEditText.getText().toString().length()==0)
        {
            plantEditText.setError("Please Enter Valid plantName");
            plantEditText.requestFocus();
        }
        else if(mccEditText.getText().toString().length()==0)
        {
            mccEditText.setError("Please Enter Valid MccName");
            mccEditText.requestFocus();
        }
        else if(vlccEditText.getText().toString().length()==0)
        {
            vlccEditText.setError("Please Enter Valid VlccName");
            vlccEditText.requestFocus();
        }else if(dateTimeEditText.getText().toString().length()==0)
        {
            dateTimeEditText.setError("Please Enter Valid dateTime");
            dateTimeEditText.requestFocus();
        }
        else if(contactPersonEditText.getText().toString().length()==0)
        {
            contactPersonEditText.setError("Please Enter Valid ContactPersonName");
            contactPersonEditText.requestFocus();
        }else{
            // Reached only when every checked field is non-empty. This branch builds an
            // InstallationRepository, logs the size of findAll, and prints any exception instead
            // of passing it on.
            try {
                InstallationRepository installationRepository = new InstallationRepository();
                Log.e("after instert ",installationRepository.findAll().size()+"");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //If machine type show dialog method
    private void showMachineDialog(EditText machineView,TextView machineTypeView,TextView fileExtensionView) {
        // Same searchable-list flow as the other dialogs, but it targets one attachment row.
        // machineView and machineTypeView go to MachineListAdapter2 so the choice is written into
        // that row's own views.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        // Reads only general-master rows whose master_type is machine_type, ordered by
        // field_value. The search below filters on that same field_value key.
        final ArrayList<HashMap<String,String>> arrayList = generalMasterRepository.query("select * from tbl_general_master where master_type = 'machine_type' order by field_value");
        Log.d("morvin",arrayList.toString());
        final TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        headerText.setText("Select Machine");
        MachineListAdapter2 assetListAdapter2 = new MachineListAdapter2(arrayList, getApplicationContext(),dialog,machineView,machineTypeView);
        listView.setAdapter(assetListAdapter2);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        HashMap<String,String> listMap = arrayList.get(p);
                        System.out.println(p + ": " + arrayList.get(p));
                        if (listMap.get("field_value").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        MachineListAdapter2 assetListAdapterTemp = new MachineListAdapter2(temp, getApplicationContext(),dialog,machineView,machineTypeView);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    MachineListAdapter2 assetListAdapterTemp1 = new MachineListAdapter2(arrayList, getApplicationContext(),dialog,machineView,machineTypeView);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        // Clears both the title and the type text of the row once the dialog is shown, so an
        // earlier machine choice does not stay paired with a new one.
        machineView.setText("");
        machineTypeView.setText("");
    }

    /**
     * Looks up every view from the installation layout. It must finish before onCreate wires
     * listeners, and the field names do not always match the view ids, for example
     * districtEditText reads countryName and mccEditText reads fileName.
     */
    private void bindViews(){
        projectEditText = (EditText)findViewById(R.id.projectName);
        stateEditText = (EditText)findViewById(R.id.stateName);
        districtEditText = (EditText)findViewById(R.id.countryName);
        plantEditText = (EditText)findViewById(R.id.plantName);
        mccEditText = (EditText)findViewById(R.id.fileName);
        vlccEditText = (EditText)findViewById(R.id.vlccName);
        dateTimeEditText = (EditText)findViewById(R.id.dateTime);
        // TYPE_NULL stops the soft keyboard from typing into these two fields, so their text only
        // comes from the pickers. The other lookup fields keep their default input type.
        dateTimeEditText.setInputType(InputType.TYPE_NULL);
        districtEditText.setInputType(InputType.TYPE_NULL);
        unusedEditText = (EditText)findViewById(R.id.machine);
        contactPersonEditText = (EditText)findViewById(R.id.contactPerson);
        extraEditText = (EditText)findViewById(R.id.extras);
        addLabel = (TextView)findViewById(R.id.addLabel);
        containerLayout = (LinearLayout)findViewById(R.id.containerLayout);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        submitButton = (Button)findViewById(R.id.submit);
        backButton = (ImageView)findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        listButton = (ImageView)findViewById(R.id.addButton);
        firstCheckBox = (CheckBox) findViewById(R.id.firstCheckbox);
        secondCheckBox = (CheckBox) findViewById(R.id.secondCheckbox);
        // Each checkbox maps its checked state to "yes" or "no" in its string field. A box the
        // user never touches leaves its value null.
        firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    firstCheckValue = "yes";
                }else{
                    firstCheckValue = "no";
                }
            }
        });
        secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    secondCheckValue = "yes";
                }else{
                    secondCheckValue = "no";
                }
            }
        });
    }

    //Mcc Show Dialog Method
    private void showMccDialog() {
        // Same flow as showProjectDialog, over tbl_mcc and filtering on mcc_name, with
        // MccListAdapter filling mccEditText.
        View dialogView = inflater.inflate(R.layout.show_dialog_layout,null,false);
        dialogBuilder.setView(dialogView);
        MccQuery mccQuery = new MccQuery();
        final ArrayList<HashMap<String,String>> arrayList = mccQuery.query("select mcc_code,mcc_name from tbl_mcc");
        Log.d("morvin",arrayList.toString());
        final TextView headerText = (TextView)dialogView.findViewById(R.id.showText);
        final TextView searchTextView = (EditText)dialogView.findViewById(R.id.searchText);
        final ListView listView = (ListView)dialogView.findViewById(R.id.listView);
        final AlertDialog dialog = dialogBuilder.create();
        TextView closeButton = (TextView)dialogView.findViewById(R.id.popupCloseButton);
        headerText.setText("Select Mcc");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        MccListAdapter assetListAdapter = new MccListAdapter(arrayList, getApplicationContext(),dialog,mccEditText);
        listView.setAdapter(assetListAdapter);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<HashMap<String,String>> temp = new ArrayList<>();
                if(s.length() > 0){
                    for(int p = 0; p < arrayList.size(); p++) {
                        if (arrayList.get(p).get("mcc_name").toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(arrayList.get(p));
                        }
                        MccListAdapter assetListAdapterTemp = new MccListAdapter(temp, getApplicationContext(),dialog,mccEditText);
                        listView.setAdapter(assetListAdapterTemp);
                    }
                }else {
                    MccListAdapter assetListAdapterTemp1 = new MccListAdapter(arrayList, getApplicationContext(),dialog,mccEditText);
                    listView.setAdapter(assetListAdapterTemp1);
                }
            }
        });
        dialog.show();
        mccEditText.setText("");
    }

    /**
     * Shared exit path for the back key and the back button. It starts MainActivity with NEW_TASK
     * and CLEAR_TOP, then finishes this activity so it leaves the back stack.
     */
    private void goBackToMain(){
        Intent intent = new Intent(InstallationActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //Method to reset container images
    private void resetContainerImages() {
        // Walks every attachment row and puts the placeholder picture back on its image. The other
        // views are looked up but left unchanged.
        int childuh = containerLayout.getChildCount();
        for(int javaup = 0; javaup < childuh; javaup++){
            View ujava = containerLayout.getChildAt(javaup);
            try {
                // Each child is the wrapper LinearLayout added by the add label. Any exception in
                // a row is swallowed so the loop goes on to the next child.
                LinearLayout inputContainer = (LinearLayout) ujava.findViewById(R.id.linearLayout);
                EditText machineView = (EditText) inputContainer.findViewById(R.id.textviewTitle);
                // Reassigns the shared photoView on each pass, so after the loop it points at the
                // last row's image, or keeps its old target if there are no rows.
                photoView = (CircleImageView) inputContainer.findViewById(R.id.image);
                EditText fileExtensionView = (EditText) inputContainer.findViewById(R.id.file_extension);
                TextView machineTypeView = (TextView) inputContainer.findViewById(R.id.machine_type);
                photoView.setImageDrawable(getResources().getDrawable(R.drawable.picture));
            }catch (Exception e){

            }
        }
    }

    /**
     * Handles only results tagged with photoRequestCode and RESULT_OK. Other request codes and
     * cancelled captures leave the images as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(photoRequestCode == requestCode){
            if(resultCode == RESULT_OK){
                // ACTION_IMAGE_CAPTURE with no output URI returns a thumbnail bitmap in the "data"
                // extra, which Glide loads into the current photoView.
                Glide.with(InstallationActivity.this).load(data.getExtras().get("data")).placeholder(ContextCompat.getDrawable(InstallationActivity.this,R.drawable.photo_placeholder)).into(photoView);
            }
        }
    }

    private void startCameraIntent() {
        // No output file is given, so the camera app returns only the thumbnail that
        // onActivityResult reads from the extras.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, photoRequestCode);
    }

    @SuppressLint("NewApi")
    public void setupWindowAnimations() {
        // Sets a one-second fade as the exit transition for this window. The NewApi lint warning
        // is suppressed because this transition API needs a newer platform level.
        Fade fade = new Fade();
        fade.setDuration(1000);
        getWindow().setExitTransition(fade);
    }

    @Override
    public void onClick(View v) {
        // Only the backButton id is acted on. Clicks from any other view reaching this listener do
        // nothing.
        int vid = v.getId();
        if(vid == R.id.backButton){
            goBackToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour instead of calling super, so back always goes to
        // MainActivity through goBackToMain and never just pops this screen.
        goBackToMain();
    }
}
