/*
 * Builds a travel-expense form in which checkboxes show or hide groups of fields. Two date pickers
 * fill in the start and end dates and check their order. The distance field is recomputed from the
 * opening and closing kilometre readings whenever either one is typed. Photos live in the photos
 * list, shown by a horizontal RecyclerView: tapping an item offers camera or gallery,
 * onActivityResult opens a date picker that stamps currentPhoto, and PhotoDateListener then calls
 * handleCameraResult or handleGalleryResult to append the path. findId binds views in
 * onCreateView, while init runs a moment later on the UI thread and must finish before any photo,
 * checkbox or kilometre event, since it creates the lists and attaches every listener.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.PermissionDialogs;
import unnamed.PhotoAdapter;
import unnamed.Repository;

public class TravelFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created empty in init, so it stays null until init has run.
     */
    public HashMap<String, Object> requestParams;
    public EditText editTextTitle, editTextCity, editTextHotel, editTextMode, editTextFare, editTextTax,
            editTextMeal, editTextToll, editTextParking, editTextTotalAmount, editTextNotes;
    public RelativeLayout contentLayout;
    public Button submitButton;
    /**
     * Replaced with a fresh Calendar each time showDatePicker opens, then set to the picked day by
     * that picker's listener.
     */
    public Calendar dateCalendar;
    public ProgressBar progressBar;
    public CheckBox checkBoxTaxi, checkBoxAir, checkBoxLocal, checkBoxOutstation;
    public TextInputLayout layoutMode, layoutFare, layoutDetails, layoutAir;
    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    /**
     * Each entry is a map with optional "date" and "path" keys; init seeds it with one empty map,
     * and picked photos are appended after it.
     */
    public ArrayList<HashMap<String, String>> photos;
    public String selectedSource;
    /**
     * The photo being added: onActivityResult replaces it with an empty map, PhotoDateListener
     * adds "date", and the result handlers add "path" before appending it, or a copy of it, to
     * photos.
     */
    public HashMap<String, String> currentPhoto;

    public TextView startDateText, endDateText;
    public LinearLayout startDateLayout, endDateLayout;
    public EditText editTextPurpose;
    public EditText editTextOpeningKm, editTextClosingKm, editTextDistance, editTextAmount;
    public EditText editTextRemarks, editTextDescription, editTextTotal;

    public Repository photoClickListener;
    /**
     * Passed to startActivityForResult; PhotoDateListener compares the returned code with this
     * field and requestCodeGallery to pick the handler.
     */
    public int requestCodeCamera = 1;

    public int requestCodeGallery = 2;

    public final void findId(View v) {
        contentLayout = v.findViewById(R.id.containerLayout);
        // Kept hidden until the delayed runnable in onCreateView shows it, which happens only
        // after init has attached its listeners.
        contentLayout.setVisibility(View.GONE);
        progressBar = v.findViewById(R.id.progress_bar);
        submitButton = v.findViewById(R.id.submit_btn);
        editTextTitle = v.findViewById(R.id.editTextTravelTitle);
        editTextCity = v.findViewById(R.id.editTextTravelCity);
        editTextHotel = v.findViewById(R.id.editTextTravelHotel);
        editTextMode = v.findViewById(R.id.editTextTravelMode);
        editTextFare = v.findViewById(R.id.editTextTravelFare);
        editTextTax = v.findViewById(R.id.editTextTravelTax);
        editTextMeal = v.findViewById(R.id.editTextTravelMeal);
        editTextToll = v.findViewById(R.id.editTextTravelToll);
        editTextParking = v.findViewById(R.id.editTextTravelParking);
        editTextTotalAmount = v.findViewById(R.id.editTextTravelTotalAmount);
        editTextNotes = v.findViewById(R.id.editTextTravelNotes);
        checkBoxTaxi = v.findViewById(R.id.check_box_taxi);
        checkBoxAir = v.findViewById(R.id.check_box_air);
        checkBoxLocal = v.findViewById(R.id.check_box_local);
        checkBoxOutstation = v.findViewById(R.id.check_box_outstation);
        recyclerView = v.findViewById(R.id.recyclerView);

        editTextPurpose = v.findViewById(R.id.editTextPurpose);
        editTextOpeningKm = v.findViewById(R.id.editTextOpeningKm);
        editTextClosingKm = v.findViewById(R.id.editTextClosingKm);
        editTextDistance = v.findViewById(R.id.editTextDistance);
        editTextAmount = v.findViewById(R.id.editTextAmount);
        editTextRemarks = v.findViewById(R.id.editTextRemarks);
        editTextDescription = v.findViewById(R.id.editTextDescription);
        editTextTotal = v.findViewById(R.id.editTextTotal);


        layoutFare = v.findViewById(R.id.layout_fare);
        layoutMode = v.findViewById(R.id.layout_mode);
        layoutDetails = v.findViewById(R.id.layout_details);
        layoutAir = v.findViewById(R.id.layout_air);


        // Every optional group starts hidden; onCheckedChanged shows them as the matching
        // checkboxes are ticked.
        layoutDetails.setVisibility(View.GONE);
        layoutAir.setVisibility(View.GONE);
        layoutMode.setVisibility(View.GONE);
        layoutFare.setVisibility(View.GONE);


        startDateText = v.findViewById(R.id.startDate);
        endDateText = v.findViewById(R.id.endDate);
        startDateLayout = v.findViewById(R.id.startDateLayout);
        endDateLayout = v.findViewById(R.id.endDateLayout);
    }

    public final void init() {
        requestParams = new HashMap<>();
        submitButton.setOnClickListener(this);
        photos = new ArrayList<>();
        // Seeding one empty map means the list is not empty before any photo is picked; clicking
        // any item opens showPhotoOptions.
        HashMap<String, String> emptyItem = new HashMap<>();
        photos.add(emptyItem);
        photoClickListener = new Repository() {
            @Override
            public void onItemClick(int position) {
                showPhotoOptions();
            }
        };
        photoAdapter = new PhotoAdapter(photos, photoClickListener, getActivity());
        // Horizontal with reverseLayout true, so position 0 is drawn at the end edge and later
        // entries run back from it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(photoAdapter);

        checkBoxTaxi.setOnCheckedChangeListener(this);
        checkBoxAir.setOnCheckedChangeListener(this);
        checkBoxLocal.setOnCheckedChangeListener(this);
        checkBoxOutstation.setOnCheckedChangeListener(this);


        editTextOpeningKm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: opening 100 with closing 150 gives "50.0", since String.valueOf on a
                // Double keeps the decimal, while opening 200 with closing 150 gives "0". If
                // opening is cleared, the closing value is copied in as though opening were zero,
                // and "0" is shown when both are empty.
                try {
                    if (s.toString().equals("")) {
                        if (!editTextClosingKm.getText().toString().equals("")) {
                            editTextDistance.setText("");
                            editTextDistance.setText(editTextClosingKm.getText().toString());
                        } else
                            editTextDistance.setText("0");
                    } else {
                        // Throws NumberFormatException when closing is empty or not a number, and
                        // the catch then shows a distance of "0".
                        Double closing = Double.valueOf(editTextClosingKm.getText().toString());
                        Double opening = Double.valueOf(s.toString());
                        if (closing >= opening) {
                            Double result = closing - opening;
                            editTextDistance.setText(String.valueOf(result));
                        } else {
                            editTextDistance.setText("0");
                        }
                    }
                } catch (NumberFormatException e) {
                    editTextDistance.setText("0");
                }
            }
        });
        editTextClosingKm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are parsed first, so an empty or non-numeric value in either one
                // throws and the catch writes "0.0"; a closing reading below the opening one also
                // gives "0.0".
                try {
                    Double opening = Double.valueOf(editTextOpeningKm.getText().toString());
                    Double closing = Double.valueOf(s.toString());
                    if (closing >= opening) {
                        Double result = closing - opening;
                        editTextDistance.setText(String.valueOf(result));
                    } else if (s.toString().equals("")) {
                        editTextDistance.setText("0.0");

                    } else {
                        editTextDistance.setText("0.0");
                    }
                } catch (Exception e) {
                    editTextDistance.setText("0.0");
                    e.printStackTrace();
                }
            }
        });


        // Both date rows open the same picker but pass their own TextView, which receives the
        // formatted date.
        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDateText);
            }
        });
        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endDateText);
            }
        });

    }

    /**
     * With no output URI supplied, the camera app returns only a small Bitmap in the "data" extra,
     * which is what handleCameraResult reads.
     */
    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCodeCamera);

    }

    public final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Allows several images in one pick; those arrive as ClipData, which handleGalleryResult
        // walks item by item.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCodeGallery);
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI, and returns "Not found" when
     * there is no cursor, no row or a null value.
     */
    public final String getPathFromUri(Context context, Uri uri) {
        String selectedImagePath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri,
                filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                selectedImagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        if (selectedImagePath == null) {
            selectedImagePath = "Not found";
        }
        return selectedImagePath;
    }

    /**
     * Takes the second colon-separated part of the document id, so "image:42" gives "42", and
     * looks that _ID up among external images to read its DATA path; an empty string is returned
     * when no row matches. Exceptions such as an id with no colon reach the caller, whose catch
     * handles them.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String wholeID = DocumentsContract.getDocumentId(contentUri);
        String id = wholeID.split(":")[1];

        String[] column = { MediaStore.Images.Media.DATA };
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, sel, new String[]{ id }, null);
        String filePath = "";
        int columnIndex = cursor.getColumnIndex(column[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }


    /**
     * Saves the camera thumbnail into MediaStore, reads the DATA path of the new row and appends
     * currentPhoto with that path. Any failure along the way, such as a missing extra or a null
     * insert result, ends in the toast and appends nothing.
     */
    public final void handleCameraResult(Intent data) {
        try {
            Bitmap thumbnail = (Bitmap) (data.getExtras().get("data"));
            Uri tempUri = data.getData();
            Calendar cal = Calendar.getInstance();
            // The image title is the millisecond field of the current time, a number from 0 to
            // 999.
            String imageName = String.valueOf(cal.get(Calendar.MILLISECOND));
            Uri mongoUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), thumbnail, imageName, null));

            Cursor cursor = getActivity().getContentResolver().query(mongoUri, null, null, null, null);
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            currentPhoto.put("path", cursor.getString(idx));
            cursor.close();

            photos.add(currentPhoto);
            photoAdapter.notifyDataSetChanged();
        } catch (Exception exception) {
            showToast("something went wrong with your camera ! Please Select Image from Gallary ");
        }
    }

    /**
     * Runs only after PhotoDateListener has put the chosen date into currentPhoto. A multi-select
     * result carries ClipData, while a single pick arrives through getData.
     */
    public final void handleGalleryResult(Intent data) {
        if (data != null) {
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    try {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String path = getRealPathFromURI(uri);
                        // Each selected image gets its own entry, keeping the chosen date
                        HashMap<String, String> photo = new HashMap<>(currentPhoto);
                        photo.put("path", path);
                        photos.add(photo);
                    } catch (Exception exception) {
                        // If one item fails, the result's single getData URI is tried instead and
                        // currentPhoto itself is appended, so this fallback can run once for each
                        // failing item.
                        try {
                            String path = getRealPathFromURI(data.getData());
                            currentPhoto.put("path", path);
                            photos.add(currentPhoto);
                        } catch (Exception e) {
                            exception.printStackTrace();
                            showToast("Not Able to catch photo");
                        }
                    }
                }
            } else {
                try {
                    String path = getRealPathFromURI(data.getData());
                    // A single pick fills currentPhoto directly rather than a copy, because only
                    // one entry is added.
                    currentPhoto.put("path", path);
                    photos.add(currentPhoto);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    showToast("Not Able to catch photo");
                }
            }
        } else {
            try {

                Uri sel = data.getData();
                String path = getPathFromUri(getActivity().getApplicationContext(), sel);
                currentPhoto.put("path", path);
                photos.add(currentPhoto);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The camera permission check runs for every choice, Cancel included; when it returns false
     * the choice is still recorded in selectedSource but neither picker opens.
     */
    public final void showPhotoOptions() {
        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = PermissionDialogs.checkCameraPermission(getActivity());
                if (items[ item ].equals("Take Photo")) {
                    selectedSource = "Take Photo";
                    if (result)
                        openCamera();
                } else if (items[ item ].equals("Choose from Library")) {
                    selectedSource = "Choose from Library";
                    if (result)
                        openGallery();
                } else if (items[ item ].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is ignored; any other code with RESULT_OK starts a new photo entry.
        if (requestCode != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                // A fresh map for each result, so a new photo never shares its date or path with
                // the previous one.
                currentPhoto = new HashMap<>();
                final Calendar calendar = Calendar.getInstance();

                // The picker opens on today's date, and handling of the returned intent waits for
                // a date to be chosen in PhotoDateListener; if the dialog is dismissed without a
                // date, the result is dropped.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new PhotoDateListener(this, calendar, requestCode, data), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The details group stays visible while any of taxi, local or outstation is ticked and
        // hides only when the last of the three is cleared; for example, unticking taxi while
        // local is ticked leaves it shown. Air toggles its three groups together.
        switch (buttonView.getId()) {
            case R.id.check_box_taxi:
                if (isChecked)
                    layoutDetails.setVisibility(View.VISIBLE);
                else {
                    if (!checkBoxOutstation.isChecked() && !checkBoxLocal.isChecked())
                        layoutDetails.setVisibility(View.GONE);
                }
                break;
            case R.id.check_box_air:
                if (isChecked) {
                    layoutAir.setVisibility(View.VISIBLE);
                    layoutFare.setVisibility(View.VISIBLE);
                    layoutMode.setVisibility(View.VISIBLE);
                } else {
                    layoutAir.setVisibility(View.GONE);
                    layoutFare.setVisibility(View.GONE);
                    layoutMode.setVisibility(View.GONE);
                }
                break;
            case R.id.check_box_local:
                if (isChecked)
                    layoutDetails.setVisibility(View.VISIBLE);
                else {
                    if (!checkBoxOutstation.isChecked() && !checkBoxTaxi.isChecked()) {
                        layoutDetails.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.check_box_outstation:
                if (isChecked)
                    layoutDetails.setVisibility(View.VISIBLE);
                else {
                    if (!checkBoxLocal.isChecked() && !checkBoxTaxi.isChecked()) {
                        layoutDetails.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        // A one-second fade set as the host window's exit transition; Fade needs API 21, which the
        // NewApi suppression covers.
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_travel, null, false);
        // Must run first, because the key listeners below and init read the fields it sets.
        findId(view);
        setupWindowAnimations();
        editTextRemarks.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter only drops focus from the remarks field and is consumed; every other
                    // key falls through to default handling.
                    editTextRemarks.clearFocus();
                    return true;
                }
                return false;
            }
        });
        editTextPurpose.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter moves focus from the purpose field straight to the total field.
                    editTextPurpose.clearFocus();
                    editTextTotal.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The background thread only posts to the UI thread, where init runs because it touches
        // views. The Handler created there posts to the main looper, so the form is revealed one
        // second after init.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        init();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);

                            }
                        }, 1000);

                    }
                });
            }
        });
        t.start();
        return view;
    }

    @Override
    public void onResume() {
        // Assumes the host is an AppCompatActivity with a support action bar; the title is set
        // again on every resume.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Traveling Expense");
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateCalendar.set(Calendar.YEAR, year);
            dateCalendar.set(Calendar.MONTH, monthOfYear);
            dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            storeDateFormat();
        }
    };

    /**
     * Opens on today's date. On a pick, the zero-based month from the dialog is stored in
     * dateCalendar and formatted back to two-digit dd-MM-yyyy text in the given TextView, and then
     * both dates are checked.
     */
    public final void showDatePicker(final TextView view) {
        dateCalendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                dateCalendar.set(Calendar.YEAR, year);
                dateCalendar.set(Calendar.MONTH, monthOfYear);
                dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                view.setText(sdf.format(dateCalendar.getTime()));
                validateDates();
            }
        }, dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(
            Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Runs after every pick, so the message shows while either field is still empty. Once both are
     * set, the end must be strictly later, so equal days also trigger the message; text that fails
     * to parse is only logged.
     */
    public final void validateDates() {
        if (startDateText.getText().toString().equals("") ||
                endDateText.getText().toString().equals("")) {
            Snackbar.make(getView(), "Please Select END Date", Snackbar.LENGTH_LONG).show();
        } else {
            // Compare as dates; the "dd-MM-yyyy" text does not sort chronologically
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                if (!sdf.parse(endDateText.getText().toString()).after(sdf.parse(startDateText.getText().toString()))) {
                    Snackbar.make(getView(), "Start Date Bigger than End Date", Snackbar.LENGTH_LONG).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public final void storeDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.US);
        requestParams.put("date", sdf);
    }
}
