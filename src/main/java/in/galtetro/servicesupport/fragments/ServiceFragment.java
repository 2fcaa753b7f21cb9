/*
 * Builds a service entry form whose date, machine and spare fields open pickers instead of taking
 * typed input. onCreateView inflates the layout and binds every view through findId, then attaches
 * focus and click listeners that open the pickers. The date field chains a date picker into a time
 * picker. The two pickers pass the partly built text through selectedDate, and the time picker
 * writes the full value into the field. The machine and spare fields each load rows of one master
 * type from the general master table into a searchable list dialog built from the shared ald
 * builder. findId must run before any listener is attached, because the listeners use the fields
 * it fills.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.GeneralMasterAdapter;
import unnamed.GeneralMasterRepository;

public class ServiceFragment extends Fragment {
	/**
	 * Form inputs filled by findId; they stay null until onCreateView has run.
	 */
	public EditText codeEt, date,serialEt, machine,remarksEt,spare, quantity,location,extra;

	public LayoutInflater li, dialogLi;
	public Button btn_save;


	/**
	 * Each picker sets these to the current date or time when it opens and uses them as its
	 * starting value; onTimeSet then replaces hour and minute with the chosen time.
	 */
	public int year, month, dateOfMonth, hour, minute;
	/**
	 * Holds the day-month-year text between the date picker and the time picker; the time picker
	 * appends its part to it.
	 */
	public String selectedDate = "";

	public RadioGroup rg_type,rg_priority;
	public RadioButton rb_rmr, rb_dmr,rb_low,rb_high;
	/**
	 * One builder is shared by both list dialogs; each dialog method calls setView with a freshly
	 * inflated layout before create, so the dialogs never share content.
	 */
	public AlertDialog.Builder ald;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_service, container,
				false);

		li = inflater;
		// A second inflater from the view's context, used only for the list dialog layouts.
		dialogLi = LayoutInflater.from(view.getContext());
		findId(view);

		setHasOptionsMenu(true);

		setupWindowAnimations();

		ald = new AlertDialog.Builder(view.getContext());

		// Both focus and click are handled because the first tap on an unfocused EditText only
		// gives it focus; the click listener covers later taps while the field keeps focus.
		date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showDatePicker();
				}
			}
		});
		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});
		machine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMachineDialog();
			}
		});


		machine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b){
					showMachineDialog();
				}
			}
		});

		// Only a focus change opens the spare dialog, since no click listener is set; tapping
		// again while the field already has focus opens nothing.
		spare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b){
					showSpareDialog();
				}
			}
		});

		return view;
	}

	/**
	 * Sets the action bar title on every resume, which requires the host to be an
	 * AppCompatActivity with an action bar.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setTitle("Service Form");
	}

	/**
	 * Reads every master row of type machine_type, sorted by field_value, and shows them in a list
	 * dialog. The adapter receives that dialog and the machine field, so choosing a row and
	 * closing the dialog are left to the adapter.
	 */
	public final void showMachineDialog() {
		View view = dialogLi.inflate(R.layout.dialog_search_list, null, false);
		ald.setView(view);
		GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
		ArrayList<HashMap<String, String>> generalMasterList = generalMasterRepository.query("select * from tbl_general_master where master_type = 'machine_type' order by field_value");

		Log.d("sam",generalMasterList.toString());

		TextView tv_dialog_list_close = view
				.findViewById(R.id.tv_dialog_list_close);
		TextView tv_dialog_list_title = view
				.findViewById(R.id.tv_dialog_list_title);
		EditText et_dialog_list_text = view
				.findViewById(R.id.et_dialog_list_text);
		ListView lv_dialog_list = view.findViewById(R.id.lv_dialog_list);

		AlertDialog listDialog = ald.create();
		tv_dialog_list_title.setText("Select Machine");

		GeneralMasterAdapter generalMasterAdapter = new GeneralMasterAdapter(
				generalMasterList, getActivity(), listDialog, machine);

		lv_dialog_list.setAdapter(generalMasterAdapter);

		tv_dialog_list_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.dismiss();

			}
		});
		et_dialog_list_text.addTextChangedListener(new TextWatcher() {

			@Override

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override

			public void afterTextChanged(Editable s) {
				ArrayList<HashMap<String, String>> temp = new ArrayList<>();
				// A non-empty query keeps each row whose field_value contains it, ignoring case;
				// for example, typing "pu" keeps a row whose field_value is "Pump". The adapter is
				// rebuilt after each row, so once the loop ends the list shows every match.
				if (s.length() > 0) {
					for (int i = 0; i < generalMasterList.size(); i++) {
						HashMap<String, String> map = generalMasterList.get(i);
						System.out.println(i + ": " + generalMasterList.get(i));
						if (map.get("field_value").toLowerCase()
								.contains(s.toString().toLowerCase())) {
							temp.add(generalMasterList.get(i));
						}

						GeneralMasterAdapter adapter = new GeneralMasterAdapter(
								temp, getActivity(), listDialog, machine);

						lv_dialog_list.setAdapter(adapter);
					}
				} else {

					GeneralMasterAdapter ca = new GeneralMasterAdapter(generalMasterList,
							getActivity(), listDialog, machine);

					lv_dialog_list.setAdapter(ca);
				}
			}
		});

		listDialog.show();

		// Clears the machine field each time the dialog opens, so the earlier choice is gone until
		// a new row is picked.
		machine.setText("");

	}


	/**
	 * Binds all form views; onCreateView's listeners use these fields, so this must run first.
	 */
	public final void findId(View view) {
		codeEt = view.findViewById(R.id.et_service_code);
		date = view.findViewById(R.id.et_service_date);
		serialEt = view.findViewById(R.id.et_service_serial_number);
		machine = view.findViewById(R.id.et_service_machine);
		remarksEt = view.findViewById(R.id.et_service_remarks);
		spare = view.findViewById(R.id.et_service_spare);
		quantity = view.findViewById(R.id.et_service_quantity);
		location = view.findViewById(R.id.et_service_location);
		extra = view.findViewById(R.id.et_service_extra_remark);

		rg_type = view.findViewById(R.id.rg_service_type);
		rb_dmr = view.findViewById(R.id.rb_service_dmr);
		rb_rmr = view.findViewById(R.id.rb_service_rmr);

		rg_priority = view.findViewById(R.id.rg_service_priority);
		rb_high = view.findViewById(R.id.rb_service_high);
		rb_low = view.findViewById(R.id.rb_service_low);

		btn_save = view.findViewById(R.id.btn_save_service);


	}

	/**
	 * Same flow as showMachineDialog, over the spare_type rows of the general master table.
	 */
	public final void showSpareDialog() {
		View view = dialogLi.inflate(R.layout.dialog_search_list, null, false);
		ald.setView(view);
		GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
		ArrayList<HashMap<String, String>> spareList = generalMasterRepository.query("select * from tbl_general_master where master_type = 'spare_type' order by field_value");

		Log.d("sam",spareList.toString());

		TextView tv_dialog_list_close = view
				.findViewById(R.id.tv_dialog_list_close);
		TextView tv_dialog_list_title = view
				.findViewById(R.id.tv_dialog_list_title);
		EditText et_dialog_list_text = view
				.findViewById(R.id.et_dialog_list_text);
		ListView lv_dialog_list = view.findViewById(R.id.lv_dialog_list);

		AlertDialog projectDialog = ald.create();
		tv_dialog_list_title.setText("Select Spare");

		GeneralMasterAdapter generalMasterAdapter = new GeneralMasterAdapter(
				spareList, getActivity(), projectDialog, spare);

		lv_dialog_list.setAdapter(generalMasterAdapter);

		tv_dialog_list_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				projectDialog.dismiss();

			}
		});
		et_dialog_list_text.addTextChangedListener(new TextWatcher() {

			@Override

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override

			public void afterTextChanged(Editable s) {
				ArrayList<HashMap<String, String>> temp = new ArrayList<>();
				if (s.length() > 0) {
					for (int i = 0; i < spareList.size(); i++) {
						HashMap<String, String> map = spareList.get(i);
						System.out.println(i + ": " + spareList.get(i));
						if (map.get("field_value").toLowerCase()
								.contains(s.toString().toLowerCase())) {
							temp.add(spareList.get(i));
						}

						GeneralMasterAdapter adapter = new GeneralMasterAdapter(
								temp, getActivity(), projectDialog, spare);

						lv_dialog_list.setAdapter(adapter);
					}
				} else {

					GeneralMasterAdapter ca = new GeneralMasterAdapter(spareList,
							getActivity(), projectDialog, spare);

					lv_dialog_list.setAdapter(ca);
				}
			}
		});

		projectDialog.show();

		spare.setText("");

	}

	/**
	 * Opens a date picker set to today; once a date is confirmed it stores the date as
	 * day-month-year and goes straight to the time picker.
	 */
	public final void showDatePicker() {

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		dateOfMonth = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int month, int dayOfMonth) {

						// The picker's month is zero-based, hence the +1; day 5 with month index 2
						// gives "5-3-" followed by the year, with no zero padding.
						selectedDate = dayOfMonth + "-" + (month + 1) + "-"
								+ year;
						showTimePicker();

					}
				}, year, month, dateOfMonth);
		datePickerDialog.show();

	}

	/**
	 * Opens a time picker set to the current time in 12-hour display; once a time is confirmed the
	 * date field gets selectedDate followed by that time.
	 */
	public final void showTimePicker() {
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minut) {

						hour = hourOfDay;
						minute = minut;

						// hourOfDay is 0-23 whatever the display mode, and neither part is padded,
						// so 14 and 5 are written as "14:5".
						date.setText(selectedDate + " " + hour + ":"
								+ minute);

					}
				}, hour, minute, false);
		timePickerDialog.show();
	}

	/**
	 * Sets a one-second fade as the exit transition of the host activity's window; the lint
	 * suppression covers the newer transition API.
	 */
	@SuppressLint("NewApi")
	public final void setupWindowAnimations() {
		Transition fade = new Fade();
		fade.setDuration(1000);
		getActivity().getWindow().setExitTransition(fade);
	}
}
