/*
 * Shows the complaint list, refreshed from the server when a network is available and otherwise
 * read from the local database. onResume picks the path. callMaster sends the request,
 * saveComplaints writes each returned complaint with its detail and assignment rows, and
 * loadComplaintsFromDb reads the table back into the RecyclerView. Both the request error path and
 * the save path end in loadComplaintsFromDb, which then shows either the list or the empty text.
 * The complaints list it fills is shared with onQueryTextChange, which filters it by project name
 * using the projects loaded in onCreateView. setClick wires the two date filters and the add
 * button, whose target screen depends on stored preferences.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceComplaintBiAdd;
import in.galtetro.servicesupport.ServiesComplainAdd;
import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainAssignment;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.ProjectModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AssignmentWriter;
import unnamed.AssignmentWriterImpl;
import unnamed.ComplainDaoImpl;
import unnamed.ComplainDetailsService;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplainWriter;
import unnamed.ComplaintListAdapter;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;

public class ServicesListFragmnet extends BaseFragment implements
		SearchView.OnQueryTextListener {

	public RecyclerView recyclerView;
	public TextView emptyText, fromDateText, toDateText;

	public FloatingActionButton addButton;

	public LinearLayout toDateLayout, fromDateLayout;

	public ProgressBar progressBar;

	public ComplaintListAdapter complaintAdapter;

	/**
	 * Reset to today each time a date picker opens, then set to the chosen day for formatting.
	 */
	public Calendar selectedDate;

	/**
	 * Loaded once in onCreateView and used only to match search text against project names.
	 */
	public List<ProjectModel> projects;
	/**
	 * Rows from tbl_complaint as loaded by loadComplaintsFromDb; filteredComplaints is rebuilt
	 * from them on every search change.
	 */
	public ArrayList<HashMap<String, String>> complaints;
	public ArrayList<HashMap<String, String>> filteredComplaints;

	/**
	 * Calling Complaint list api
	 */
	public void callMaster(String complaintCode) {
		// Hides both the list and the empty text while the request runs; the callbacks and the
		// reload decide what becomes visible afterwards.
		progressBar.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);

		// create new api http request client object
		HttpRequestClient client = new HttpRequestClient();

		ArrayList<Object> params = new ArrayList<>();
		Map<String, Object> map = new HashMap<>();


		// Writes the session constant into preferences before each request.
		PreferenceUtils.putStringPreference(getActivity(),AppConstants.PREF_SESSION_KEY,AppConstants.PREF_SESSION_VALUE);

		// With an empty code the map stays empty; otherwise it carries complaintCode.
		if (!complaintCode.equalsIgnoreCase(""))
			map.put("complaintCode",complaintCode);

		client.send(map, new HttpCallback() {
			@Override
			public void onError(String errorMessage) {
				// On failure the list falls back to the complaints already stored locally.
				progressBar.setVisibility(View.GONE);
				loadComplaintsFromDb();
			}

			@Override
			public void onSuccess(HttpResponseList responseList) {
				try {
					// This catch covers only reading the data and handing it over; saveComplaints
					// does its work in later posted tasks, so failures during saving are not
					// caught here.
					List<Map<String, Object>> list = responseList.getData();
					Log.e("Master List",""+responseList.getData());
					saveComplaints(list);
				} catch (Exception e) {
					e.printStackTrace();
					progressBar.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Saving All Complaints in Database
	 */
	public final void saveComplaints(final List<Map<String, Object>> complaintMaps) {

		// The three writers are created once and shared by every complaint in the batch.
		final ComplainWriter complainWriter = new ComplainDaoImpl();
		final ComplainDetailsService complainDetailService = new ComplainDetailsWriterImpl();
		final AssignmentWriter assignmentWriter = new AssignmentWriterImpl();

		// The worker thread only posts to the main looper. The Handler created inside that task
		// therefore also binds to the main looper, so mapping and all database writes run on the
		// main thread. The save task is queued before loadComplaintsFromDb queues its own, so the
		// reload runs only after every complaint has been written.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Handler backgroundHandler = new Handler();
						backgroundHandler.post(new Runnable() {
							@Override
							public void run() {
								ObjectMapper mapper = new ObjectMapper();
								for (Map complaintMap : complaintMaps) {
									Complain mComplain = new Complain();
									mComplain.setComplaintCode(complaintMap.get(
											"complaintCode").toString());
									mComplain.setProjectCode(complaintMap.get(
											"projectCode").toString());
									mComplain.setOrgMasterCode(complaintMap
											.get("orgMasterCode").toString());
									mComplain.setComplaintStatus(complaintMap
											.get("complaintStatus").toString());
									mComplain.setLocationCode(complaintMap
											.get("locationCode").toString());
									mComplain.setComplaintDatetime(complaintMap
											.get("complaintDatetime")
											.toString());
									mComplain.setComplaintRemarks(complaintMap.get("complaintRemarks") != null ? complaintMap.get("complaintRemarks").toString() : "");
									mComplain.setContactPerson(complaintMap.get("contactPerson") != null ? complaintMap.get("contactPerson").toString() : "");
									mComplain
											.setContactPersonNo(complaintMap
													.get("contactPersonNo")
													.toString());
									mComplain.setLocationDetail(complaintMap
											.get("locationDetail").toString());
									// complaintRemarks, contactPerson, other1, other2, vlccName
									// and vlccCode may be missing and then become empty strings;
									// the other keys are read with toString directly.
									mComplain.setOther1(complaintMap.get("other1") != null ? complaintMap.get("other1").toString() : "");
									mComplain.setOther2(complaintMap.get("other2") != null ? complaintMap.get("other2").toString() : "");
									mComplain.setVlccName(complaintMap.get("vlccName") != null ? complaintMap.get("vlccName").toString() : "");
									mComplain.setVlccCode(complaintMap.get("vlccCode") != null ? complaintMap.get("vlccCode").toString() : "");

									// If saving a complaint fails, its details and assignments are
									// skipped and the loop moves on to the next complaint.
									try {
										complainWriter.saveComplain(mComplain);
										List<Map<String, Object>> complainDetails = (List<Map<String, Object>>) complaintMap
												.get("detailData");
										// Jackson converts each detail map into the model by
										// matching property names; a failed insert is logged and
										// the remaining details are still tried.
										for (Map complainDetail : complainDetails) {
											ComplainDetailsModel mComplainDetail = mapper
													.convertValue(
															complainDetail,
															ComplainDetailsModel.class);
											try {
												complainDetailService
														.insertComplain(mComplainDetail);

											} catch (Exception e) {
												e.printStackTrace();
											}


										}

										// Assignments follow the same pattern: each is converted
										// in turn, and a failed save is logged without stopping
										// the rest.
										List<Map<String,Object>> complainAssignments = (List<Map<String,Object>>) complaintMap.get("assignmentData");
										for (Map assignments : complainAssignments) {
											ComplainAssignment complainAssignment = mapper.convertValue(assignments, ComplainAssignment.class);
											try {
												assignmentWriter.save(complainAssignment);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						// This reload is queued on the main looper behind the save task, so it
						// reads the table after the writes.
						try {
							// Loading Complaints From DB
							loadComplaintsFromDb();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
			}
		}).start();

	}

	/**
	 * Loading All Complaints From Database
	 */
	public final void loadComplaintsFromDb() {

		// Posted to the main looper so the views can be updated even when this is called from the
		// network callbacks.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {

					ComplainWriter complainWriter = new ComplainDaoImpl();

					// Newest complaints first, ordered by complaint_datetime.
					complaints = complainWriter
							.query("select * from tbl_complaint ORDER BY complaint_datetime DESC");

					// A null or empty result shows the empty text; otherwise a new adapter and
					// layout manager replace the old ones.
					if (complaints != null && complaints.size() > 0) {
						complaintAdapter = new ComplaintListAdapter(complaints,
								getActivity(), progressBar);

						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
								getActivity());
						recyclerView.setLayoutManager(linearLayoutManager);
						recyclerView.setAdapter(complaintAdapter);
						complaintAdapter.notifyDataSetChanged();

						recyclerView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					} else {
						emptyText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any failure while reading or binding falls back to the empty state.
					e.printStackTrace();
					emptyText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		});

	}


	/**
	 * Setting Date in TextField From DatePickerDialog
	 */
	public final void showDatePicker(final TextView mTextField) {

		// Starts from today; the chosen year, month and day overwrite it while the time of day
		// stays as it is, and the yyyy-MM-dd format drops that time.
		selectedDate = Calendar.getInstance();
		DatePickerDialog dpd = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						selectedDate.set(Calendar.YEAR, year);
						selectedDate.set(Calendar.MONTH, monthOfYear);
						selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						// Locale.US keeps the digits ASCII; month index 0 and day 7 format as
						// "-01-07" after the year.
						String format = "yyyy-MM-dd";
						SimpleDateFormat sdf = new SimpleDateFormat(format,
								Locale.US);
						mTextField.setText(sdf.format(selectedDate.getTime()));
					}
				}, selectedDate.get(Calendar.YEAR),
				selectedDate.get(Calendar.MONTH),
				selectedDate.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	/**
	 * Finding view By id From Layout
	 */
	public final void findId(View view) {
		// Binds the list views; setClick and the loaders use these fields, so this must run first.
		progressBar = view.findViewById(R.id.progressBar);
		recyclerView = view.findViewById(R.id.recyclerView);
		toDateLayout = view.findViewById(R.id.layout_little_toDate);
		fromDateLayout = view.findViewById(R.id.layout_little_fromDate);
		fromDateText = view.findViewById(R.id.tv_little_fromDateText);
		toDateText = view.findViewById(R.id.tv_little_toDateText);
		emptyText = view.findViewById(R.id.emptyText);
		addButton = view.findViewById(R.id.servces_add);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Requests an options menu so that onCreateOptionsMenu adds the search entry.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);

		// The helper is given this fragment, which implements SearchView.OnQueryTextListener.
		PermissionDialogs.setupSearchMenu(menu, this, getActivity());

		super.onCreateOptionsMenu(menu, inflater);

	}

	@SuppressLint("RestrictedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragement_servies_list, container,
				false);

		findId(view);
		setupWindowAnimations();

		// Both lists start empty, so a search before the first load has nothing to filter.
		complaints = new ArrayList<>();
		filteredComplaints = new ArrayList<>();

		ProjectRepository projectRepository = new ProjectRepository();
		projects = projectRepository.findAll();

		setClick();

		// The BI module type hides the add button entirely.
		if(PreferenceUtils.getStringPreference(getActivity(),AppConstants.PREF_MODULE_TYPE).equalsIgnoreCase("BI"))
			addButton.setVisibility(View.GONE);


		return view;
	}

	@Override
	public boolean onQueryTextChange(String searchTerm) {

		// A search before any complaints are loaded changes nothing.
		if (complaints != null && complaints.size() > 0) {
			filteredComplaints.clear();

			// Empty search text restores the full list.
			if (searchTerm.equalsIgnoreCase("")) {
				complaintAdapter.updateList(complaints);

			} else {
				// A complaint matches when a project whose name contains the term, ignoring case,
				// has the same code as the complaint's project_code; the complaint's own fields
				// are not searched. For example, "north" matches a project named "North Plant"
				// with code P1 and keeps every complaint whose project_code is P1 in any letter
				// case.
				for (HashMap<String, String> complaintMap : complaints) {
					for (ProjectModel project : projects) {
						if (project.getProjectName()
								.toLowerCase()
								.contains(searchTerm.toLowerCase())) {
							if (project.getProjectCode().equalsIgnoreCase(
									complaintMap.get("project_code").toString())) {
								filteredComplaints.add(complaintMap);
							}
						}
					}
				}
				complaintAdapter.updateList(filteredComplaints);
			}
		}
		// Returning false leaves the SearchView's own handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		// Submitting does nothing extra, because filtering already happens as the text changes.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// When online, a non-empty code argument is sent with the request, and a missing or empty
		// one sends none; when offline, only the stored rows are shown.
		if (PermissionDialogs.isNetworkAvailable(getActivity())) {
			Bundle bundle = getArguments();
			if (bundle!=null && bundle.getString("code")!=null && !bundle.getString("code").equalsIgnoreCase("")) {
				callMaster(bundle.getString("code"));
			}else {
				callMaster("");
			}
		} else {
			loadComplaintsFromDb();
		}

		// The BI module gets its title from a string resource; every other module gets the fixed
		// title.
		if(PreferenceUtils.getStringPreference(getActivity(),AppConstants.PREF_MODULE_TYPE).equalsIgnoreCase("BI"))
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(R.string.title_complaint_service);
		else
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle("Complaint");

		// Marks the fifth navigation menu item as checked, and is skipped when the navigation view
		// is not set.
		if (MainActivity.navigationView != null) {
			MainActivity.navigationView.getMenu().getItem(4).setChecked(true);
		}
	}

	/**
	 * Attaches the listeners for the date filters and the add button; findId must have run first.
	 */
	public void setClick(){
		/**
		 * Calling Function On FromDate
		 */
		fromDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(fromDateText);
			}
		});
		/**
		 * Calling Function On ToDate
		 */
		toDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(toDateText);
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String isAllowed = PreferenceUtils.getStringPreference(getActivity(),"allowComplaintCreate");

				// Creation is allowed only when the stored flag is exactly "1.0"; "1" or any other
				// text shows the refusal toast.
				if (isAllowed.equals("1.0")) {

					Intent intent;
					// The OTHER module type opens ServiceComplaintBiAdd and every other type opens
					// ServiesComplainAdd, both with a slide transition.
					if (PreferenceUtils.getStringPreference(getActivity(), AppConstants.PREF_MODULE_TYPE).equalsIgnoreCase("OTHER")) {
						intent = new Intent(getActivity(), ServiceComplaintBiAdd.class);
					} else {
						intent = new Intent(getActivity(), ServiesComplainAdd.class);
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				} else {
					showToast(getString(R.string.allowComplaintCreate));
				}
			}
		});
	}

	/**
	 * Sets a one-second fade as the exit transition of the host activity's window.
	 */
	@SuppressLint("NewApi")
	public final void setupWindowAnimations() {
		Transition fade = new Fade();
		fade.setDuration(1000);
		getActivity().getWindow().setExitTransition(fade);
	}
}
