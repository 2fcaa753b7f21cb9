/*
 * Finishes a photo pick once its date is chosen. The picked day, at midnight, is written as
 * yyyy-MM-dd into the fragment's currentPhoto. The stored result intent then goes straight to
 * handleCameraResult or, for a gallery pick, through PhotoDateWorker on a new thread that returns
 * to the UI thread. A request code that matches neither field is not handled.
 */
package in.galtetro.servicesupport.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PhotoDateListener implements DatePickerDialog.OnDateSetListener {
    public final TravelFragment fragment;
    public final Calendar calendar;
    public final int requestCode;
    public final Intent intent;

    public PhotoDateListener(TravelFragment travelFragment, Calendar calendar, int requestCode, Intent data) {
        this.fragment = travelFragment;
        this.calendar = calendar;
        this.requestCode = requestCode;
        this.intent = data;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.calendar.set(year, month, dayOfMonth, 0, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.fragment.currentPhoto.put("date", simpleDateFormat.format(this.calendar.getTime()).toString());
        this.fragment.photoAdapter.notifyDataSetChanged();
        if (requestCode == fragment.requestCodeGallery) {
            new Thread(new PhotoDateWorker(this)).start();
        } else if (requestCode == fragment.requestCodeCamera) {
            fragment.handleCameraResult(this.intent);
        }
    }
}
