/*
 * Records a new service complaint on the device. The user picks a project, location, company,
 * party, plant, MCC, complaint type and sub type from searchable lists built from local tables,
 * and adds machine rows through a dialog. Each pick feeds the query of the next list and moves
 * focus to the next field, whose focus listener opens that list, so the pickers run as a chain.
 * Every organisation-level pick overwrites selectedOrgCode. On submit, validateAndSave checks the
 * required fields and that at least one machine row exists. saveData then builds the complaint,
 * assignment and activity records, writes the complaint, details and assignments, and closes the
 * screen.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainAssignment;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.util.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AssetDatabaseHelper;
import unnamed.AppConstants;
import unnamed.AssignmentWriter;
import unnamed.AssignmentWriterImpl;
import unnamed.ComplainDaoImpl;
import unnamed.ComplainDetailsAdapter;
import unnamed.ComplainDetailsService;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplainWriter;
import unnamed.DataSaver;
import unnamed.GeneralMasterRepository;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.SelectionListener;

/**
 * Fields are public because the machine dialog classes in this package read and write them
 * directly, for example recyclerViewComplain, complainDetailsList, machineCode, headerLayout and
 * addMachineLayout.
 */
public class UserComplainAdd extends BaseActivity {
    public EditText edProjectName;
    public EditText edComplainType;
    public EditText edEmail;
    public EditText edNumber;
    public EditText edMccName;
    public EditText edComplainSubType;
    public EditText edRemark;
    public EditText edContactPersonName;
    public EditText edContactPersonNo;
    public EditText edCompany;
    public AlertDialog.Builder alertDialogBuilder;
    public EditText edPlant;
    public EditText edVlccName;
    public LayoutInflater inflater;
    public FrameLayout progressBarHolder;
    public EditText edComplainLocation;
    /**
     * The selection codes start as "0" and keep that value until their list is used. A dependent
     * query opened early therefore filters on '0', so opening the location list before any project
     * yields rows whose projectCode is '0'.
     */
    public String projectId = "0";
    public String projectCode = "0";
    public String plantCode = "0";
    public String mccCode = "0";
    public String complainTypeCode = "0";
    public String complainSubTypeCode = "0";
    /**
     * Holds the machine type from the last pick in the machine dialog. addArrayComplainDetails
     * copies it into each new row, and SerialNumberChecker compares candidate rows against it.
     */
    public String machineCode = "0";
    public String companyCode = "0";
    public String locationCode = "0";
    public EditText edParty;
    public EditText edLocation;
    public RecyclerView recyclerViewComplain;
    /**
     * Grows by one row for each accepted machine and is not cleared on this screen.
     * validateAndSave requires it to be non-empty, and saveData writes every entry in it.
     */
    public List<ComplainDetailsModel> complainDetailsList = new ArrayList<>();
    public List<ComplainAssignment> complainAssignmentList = new ArrayList<>();
    public List<ComplainActivityModel> complainActivityList = new ArrayList<>();
    public List<Complain> complainList = new ArrayList<>();
    // code of the last selected project, location or organisation
    public String selectedOrgCode;
    public ImageView imgAddMachine;
    public LinearLayout headerLayout;
    public LinearLayout addMachineLayout;
    public ImageView ivBack;
    public Button btnSubmit;
    public String partyCode = "0";

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. It must
     * also run before setClick, which attaches listeners to these fields and would hit nulls
     * otherwise.
     */
    public final void initViews() {
        this.edProjectName = (EditText) findViewById(R.id.edPROJECTNAME);
        this.edComplainType = (EditText) findViewById(R.id.edtComplain);
        this.edComplainLocation = (EditText) findViewById(R.id.edtComplain_LOCATION);
        this.edCompany = (EditText) findViewById(R.id.ed_Customer);
        this.edEmail = (EditText) findViewById(R.id.ed_c_e_mail_mail);
        this.edNumber = (EditText) findViewById(R.id.ed_c_e_number);
        this.edParty = (EditText) findViewById(R.id.ed_c_e_p_engineer);
        this.edLocation = (EditText) findViewById(R.id.edt_contact_location);
        this.edComplainSubType = (EditText) findViewById(R.id.ed_c_complaint_sub_type);
        this.edPlant = (EditText) findViewById(R.id.ed_c_e_p_autocompletetextview);
        this.edMccName = (EditText) findViewById(R.id.ed_c_e_p_mccName);
        this.ivBack = (ImageView) findViewById(R.id.ivBack);
        this.edVlccName = (EditText) findViewById(R.id.ed_c_p_enginnerVlccName);
        this.edRemark = (EditText) findViewById(R.id.ed_c_e_p_RemarkMsg);
        this.edContactPersonName = (EditText) findViewById(R.id.ed_c_e_p_contact_person_name);
        this.edContactPersonNo = (EditText) findViewById(R.id.ed_c_e_p_contact_person_no);
        this.imgAddMachine = (ImageView) findViewById(R.id.imgAddComplainMachine);
        this.headerLayout = (LinearLayout) findViewById(R.id.headerCompl);
        this.progressBarHolder = (FrameLayout) findViewById(R.id.progressBarHolder);
        this.btnSubmit = (Button) findViewById(R.id.button_Add_Machine);
        this.recyclerViewComplain = (RecyclerView) findViewById(R.id.recyclerViewComplain);
    }

    /**
     * Both the click and focus listeners of the sub type field call this method. Making the field
     * unclickable for 1000 ms stops a second tap within that second from opening another list on
     * top of the first.
     */
    public final void setComplainSubTypeDialog() {
        this.edComplainSubType.setClickable(false);
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserComplainAdd.this.edComplainSubType.setClickable(true);
            }
        }, 1000L);

        try {
            // Sub types are limited to children of the chosen complaint type through parent_id.
            // With no type chosen yet, complainTypeCode is "0" and the list holds only rows whose
            // parent is '0'.
            ArrayList<HashMap<String, String>> complainSubTypeList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'complaint_sub_type' and parent_id ='" + complainTypeCode + "' order by field_value");
            PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, this, edComplainSubType, complainSubTypeList, "SUB COMPLAINT TYPE", new SelectionListener() {
                @Override
                public void getId(String id, String name) {
                    // Focus moves to the free-text contact name. setClick gives that field no
                    // listener, so the picker chain ends here.
                    complainSubTypeCode = id;
                    edContactPersonName.requestFocus();
                }

                @Override
                public void mainId(String mainId) {
                }

                @Override
                public void isSerial(String isSerial) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every complaint type, sorted by field_value. A query or dialog failure is only
     * printed, and the field stays as it was.
     */
    public final void setComplainTypeDialog() {
        try {
            ArrayList<HashMap<String, String>> complainMasterList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'complaint_type' order by field_value");
            PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, this, edComplainType, complainMasterList, "COMPLAIN TYPE", new SelectionListener() {
                @Override
                public void getId(String id, String name) {
                    // Requesting focus on the sub type field fires its focus listener, which at
                    // once opens the sub type list filtered by the code stored just above.
                    complainTypeCode = id;
                    edComplainSubType.requestFocus();

                }

                @Override
                public void mainId(String mainId) {
                }

                @Override
                public void isSerial(String isSerial) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's own machine-name field is passed in, so the list fills that field rather than
     * one on the activity. Unlike the other pickers, this method has no try/catch, so an exception
     * reaches the calling listener.
     */
    public final void setMachineDialog(final EditText ed) {
        ArrayList<HashMap<String, String>> machineMasterList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'machine_type' order by field_value");
        PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, this, ed, machineMasterList, "MACHINE NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                machineCode = id;
            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });
    }

    /**
     * Builds one detail row from the current machineCode and the dialog's serial and remark. It
     * appends the row, then gives the RecyclerView a new adapter and layout manager over the whole
     * list, so every row, including the new one, is shown again.
     */
    public void addArrayComplainDetails(EditText serialNumber, EditText remark) {
        ArrayList<HashMap<String, String>> generalMasterList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");
        ComplainDetailsModel complainDetailsModel = new ComplainDetailsModel();
        complainDetailsModel.setMachineCode(machineCode);
        complainDetailsModel.setMachineSrNo(serialNumber.getText().toString());
        // The row status is the master_code of the first complaint_status row when sorted by
        // field_value. saveData uses the second row of the same query for the assignment.
        complainDetailsModel.setComplaintStatus(generalMasterList.get(0).get("master_code"));
        complainDetailsModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        complainDetailsModel.setComplaintDetailCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainDetailsModel.setComplaintResolvedType("");
        // Position is read from GPSTracker when the row is added, not at submit time, and is
        // stored as "latitude,longitude".
        complainDetailsModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        complainDetailsModel.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
        complainDetailsModel.setUserCode("");
        complainDetailsModel.setIsApproved("1");
        complainDetailsModel.setRemarks(remark.getText().toString());
        this.complainDetailsList.add(complainDetailsModel);
        ComplainDetailsAdapter complainDetailsAdapter = new ComplainDetailsAdapter(this.complainDetailsList, getApplicationContext(), this.progressBarHolder);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        this.recyclerViewComplain.setLayoutManager(mLayoutManager1);
        this.recyclerViewComplain.setAdapter(complainDetailsAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complain_add);
        initViews();
        // The returned helper is discarded; the call is made only for its effect before any
        // repository query runs.
        AssetDatabaseHelper.getInstance(this);
        alertDialogBuilder = new AlertDialog.Builder(this);
        // inflater and alertDialogBuilder are set before setClick, because the picker methods that
        // the listeners call pass inflater to the list dialog.
        inflater = LayoutInflater.from(getApplicationContext());
        setClick();
        // Whatever progressBarHolder shows from the layout is hidden one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBarHolder.setVisibility(View.GONE);
            }
        }, 1000);
        setupWindowAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }

    /**
     * The checks run in order, and the first failing one shows its toast and stops. A contact
     * number shorter than 10 characters is rejected, so "98765" fails while any 10 or more
     * characters pass, with no digit or upper-bound check. Email, number, company, party, plant,
     * MCC and location are not checked.
     */
    public final void validateAndSave() {
        try {
            if (edProjectName.getText().toString().length() == 0) {
                showToast("Please add project name");
            } else if (edVlccName.getText().toString().length() == 0) {
                showToast("Please add VLCC name");
            } else if (edComplainType.getText().toString().length() == 0) {
                showToast("Please add complain type");
            } else if (edContactPersonName.getText().toString().length() == 0) {
                showToast("Please add contact person name");
            } else if (edContactPersonNo.getText().toString().length() == 0) {
                showToast("Please add contact person number");
            } else if (edContactPersonNo.getText().toString().length() < 10) {
                showToast("Contact number is not valid");
            } else if (complainDetailsList == null || complainDetailsList.size() == 0) {
                showToast("Please add machine details");
            } else {
                // The submit button goes to btnDisableEnable before the save starts.
                btnDisableEnable(btnSubmit);
                saveData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* for save Data*/
    public void saveData() {
        try {

            progressBarHolder.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
//                        Complain
                    complainList = new ArrayList<>();
                    Complain main = new Complain();
                    // This timestamp id is the complaint code that links the detail and assignment
                    // rows written below.
                    main.setComplaintCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    main.setComplaintRemarks(edRemark.getText().toString());
                    main.setProjectCode(projectCode);
                    main.setLocationCode(locationCode);
                    // Holds whichever organisation-level pick happened last. If the user picks
                    // project, location, company, party, plant and then MCC, the MCC code is
                    // stored; reopening the company list afterwards makes it the company code. If
                    // no such pick was made, the field is still null.
                    main.setOrgMasterCode(selectedOrgCode);
                    Log.e("MAIN_SELECTED_ID", "" + selectedOrgCode);
                    main.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    main.setVlccName(edVlccName.getText().toString());
                    // If GPSTracker throws while reading position or address, the complaint gets
                    // "0.0,0.0" and "No location Found" instead.
                    try {
                        main.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                        main.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, getApplicationContext()));
                    } catch (Exception e) {
                        main.setLatLong("0.0" + "," + "0.0");
                        main.setLocationDetail("No location Found");
                    }
                    // The optional email and number fields are stored in the generic other1 and
                    // other2 slots.
                    main.setOther1(edEmail.getText().toString());
                    main.setOther2(edNumber.getText().toString());
                    main.setComplaintDatetime(PermissionDialogs.currentDateTimeEnglish());
                    main.setComplaintType(complainTypeCode);
                    main.setComplaintStatus("");
                    main.setComplaintSubType(complainSubTypeCode);
                    main.setContactPerson(edContactPersonName.getText().toString());
                    main.setContactPersonNo(edContactPersonNo.getText().toString());
                    complainList.add(main);
                    // The assignment status below is the master_code at index 1 of this sorted
                    // list, while detail rows use index 0.
                    ArrayList<HashMap<String, String>> generalMasterList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");

                    //complain assignment
                    ComplainAssignment complainAssignment = new ComplainAssignment();
                    // Each buildTimestampId call here makes its own id. The assignment's detail
                    // code is therefore new and is not taken from any entry in
                    // complainDetailsList.
                    complainAssignment.setComplaintAssignmnetCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complainAssignment.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    complainAssignment.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
                    complainAssignment.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.USER_CODE));
                    complainAssignment.setUpdatedAt("");
                    complainAssignment.setUpdatedBy("");
                    complainAssignment.setComplaintStatus(generalMasterList.get(1).get("master_code"));
                    complainAssignment.setComplaintDetailCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complainAssignment.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.USER_CODE));
                    complainAssignment.setRemarks(edRemark.getText().toString());
                    complainAssignmentList.add(complainAssignment);

                    //complain Activity
                    ComplainActivityModel complainActivity = new ComplainActivityModel();
                    complainActivity.setActivityType("Complaint assign");
                    complainActivity.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    complainActivity.setComplaintActivityCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complainActivity.setComplaintDetailCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complainActivity.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    complainActivity.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.USER_CODE));
                    complainActivity.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.USER_CODE));
                    complainActivity.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    complainActivity.setRemarks(edRemark.getText().toString());
                    complainActivity.setUpdatedAt(PermissionDialogs.currentDateTimeEnglish());
                    complainActivity.setUpdatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.USER_CODE));
                    complainActivity.setNarration("");
                    complainActivityList.add(complainActivity);

                    //saving

                    //complain save
                    for (Complain complainItem : complainList) {
                        ComplainWriter complainWriter = new ComplainDaoImpl();
                        Complain complainNew = new ObjectMapper().convertValue(complainItem, Complain.class);
                        complainWriter.saveComplain(complainNew);
                        new DataSaver<Complain>().save(complainNew);
                    }
                    //complain detail save
                    for (ComplainDetailsModel complainDetailsModel : complainDetailsList) {
                        ComplainDetailsService complainDetailsService = new ComplainDetailsWriterImpl();
                        ComplainDetailsModel complainDetailsModel1 = new ObjectMapper().convertValue(complainDetailsModel, ComplainDetailsModel.class);
                        complainDetailsModel1.setIsApproved("1");
                        complainDetailsModel1.setComplaintCode(complainList.get(0).getComplaintCode());
                        complainDetailsService.deleteComplain(complainDetailsModel1);
                        new DataSaver<ComplainDetailsModel>().save(complainDetailsModel1);
                    }
                    //complain assignment detail save
                    for (ComplainAssignment assignmentItem : complainAssignmentList) {
                        AssignmentWriter assignmentWriter = new AssignmentWriterImpl();
                        ComplainAssignment complainAssignmentNew = new ObjectMapper().convertValue(assignmentItem, ComplainAssignment.class);
                        complainAssignmentNew.setComplaintCode(main.getComplaintCode());
                        assignmentWriter.saveAssignment(complainAssignmentNew);
                        new DataSaver<ComplainAssignment>().save(complainAssignmentNew);
                    }

                    // The activity closes only after all three loops finish, and the user sees the
                    // toast first.
                    showToast("Inserted Successfully");
                    progressBarHolder.setVisibility(View.GONE);
                    finish();

                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Most picker fields get both a focus and a click listener that call the same method. Focus
     * covers the first tap and the requestFocus calls that each pick makes. Click covers a second
     * tap on a field that already has focus. Picking a project, for example, focuses location,
     * which opens the location list, and that pick focuses company. The add-machine icon gets a
     * MachineDialogOpener bound to this activity.
     */
    public void setClick() {
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        this.edComplainSubType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setComplainSubTypeDialog();
                }
            }
        });

        this.edComplainSubType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplainSubTypeDialog();
            }
        });

        this.edProjectName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setProjectDialog();
                }
            }
        });
        this.edProjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProjectDialog();
            }
        });
        this.edLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationDialog();
            }
        });
        this.edLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLocationDialog();
                }
            }
        });
        this.edCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setComplayDialog();
                }
            }
        });

        this.edCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplayDialog();
            }
        });
        this.edParty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setPartyDialog();
                }
            }
        });
        this.edParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPartyDialog();
            }
        });
        this.edPlant.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setPlantDialog();
                }
            }
        });
        this.edPlant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlantDialog();
            }
        });
        this.edMccName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMccDialog();
                }
            }
        });
        this.edMccName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMccDialog();
            }
        });
        this.edComplainType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setComplainTypeDialog();
                }
            }
        });
        this.edComplainType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplainTypeDialog();
            }
        });

        //Add Machine

        this.imgAddMachine.setOnClickListener(new MachineDialogOpener(this));

        // Hides the keyboard, then continues only when checkAndRequestPermissions reports success.
        // validateAndSave runs whether or not isNetworkAvailable reports a connection. If
        // permissions are missing they are requested again and nothing is saved, so the user has
        // to tap again.
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (PermissionDialogs.checkAndRequestPermissions(UserComplainAdd.this)) {
                    if (PermissionDialogs.isNetworkAvailable(getApplicationContext())) {
                        validateAndSave();
                    } else {
                        validateAndSave();
                    }
                } else {
                    PermissionDialogs.checkAndRequestPermissions(UserComplainAdd.this);
                }
            }
        });
    }

    /**
     * Lists COMPANY organisations whose org_master_code equals projectId, the id that the project
     * list gives through getId, not projectCode.
     */
    public final void setComplayDialog() {
        ArrayList<HashMap<String, String>> customerList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' where org.org_master_code='" + projectId + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, edCompany, customerList, "COMPANY NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                companyCode = id;
                selectedOrgCode = companyCode;
                edParty.requestFocus();

            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });
    }

    /**
     * Lists PARTY organisations whose parent_code_1 is the chosen companyCode.
     */
    public final void setPartyDialog() {
        ArrayList<HashMap<String, String>> partyList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' where org.parent_code_1='" + companyCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, edParty, partyList, "PARTY NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {

                partyCode = id;
                selectedOrgCode = partyCode;
                edPlant.requestFocus();
            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });
    }

    /**
     * Lists MCC organisations under the chosen plant. Picking one moves focus to the free-text
     * VLCC name, which validateAndSave requires.
     */
    public final void setMccDialog() {
        ArrayList<HashMap<String, String>> mCcList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'MCC' where org.parent_code_1='" + plantCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, edMccName, mCcList, "MCC NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                mccCode = id;
                selectedOrgCode = mccCode;
                edVlccName.requestFocus();
            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });


    }

    /**
     * Lists PLANT organisations under the chosen party; the list dialog is titled "ZONE".
     */
    public final void setPlantDialog() {
        ArrayList<HashMap<String, String>> plantList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PLANT' where org.parent_code_1 = '" + partyCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, edPlant, plantList, "ZONE", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                plantCode = id;
                selectedOrgCode = plantCode;
                edMccName.requestFocus();
            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });

    }

    /**
     * The project list reports two values. getId gives projectId, which the company query uses,
     * and mainId gives projectCode, which the location query uses and the complaint stores. Both
     * callbacks move focus to location.
     */
    public final void setProjectDialog() {
        ArrayList<HashMap<String, String>> projectList = new ProjectRepository().query("select * from tbl_project order by project_name");
        PermissionDialogs.showSearchableListDialog("tbl_project", inflater, this, edProjectName, projectList, "PROJECT NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                projectId = id;

                selectedOrgCode = projectId;
                edLocation.requestFocus();
            }

            @Override
            public void mainId(String mainId) {
                projectCode = mainId;
                edLocation.requestFocus();
            }

            @Override
            public void isSerial(String isSerial) {

            }
        });
    }

    public final void setLocationDialog() {
        // Locations are filtered by projectCode, the value from mainId, not by projectId.
        ArrayList<HashMap<String, String>> locationList = new ProjectRepository().query("select * from tbl_location where projectCode='" + projectCode + "' order by locationName");
        PermissionDialogs.showSearchableListDialog("tbl_location", inflater, this, edLocation, locationList, "LOCATION NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                locationCode = id;
                selectedOrgCode = locationCode;
                edCompany.requestFocus();
            }

            @Override
            public void mainId(String mainId) {
            }

            @Override
            public void isSerial(String isSerial) {
            }
        });
    }

    /**
     * Window exit transitions need API 21, hence the lint suppression. The fade lasts 1000 ms when
     * this activity leaves.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {

        Fade fade = new Fade();
        fade.setDuration(1000);


        getWindow().setExitTransition(fade);

    }

}
