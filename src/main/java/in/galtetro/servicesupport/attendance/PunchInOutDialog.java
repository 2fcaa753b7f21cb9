/*
 * Shows a yes/no style dialog for an attendance punch in or out, with its mode taken from the
 * "IN_OUT" argument in onViewCreated. Long-pressing the logo sends a GET through ApiClient
 * carrying the punch type, the current coordinates and an address. The reply comes back through
 * onResponse under the "PUNCH_IN" tag and goes to handlePunchResponse. That method writes a Travel
 * record locally through both TravelDao and DataSaver, then dismisses the dialog. punchType must
 * be set before a request goes out, because it picks both the request parameter and the local
 * bookkeeping branch.
 */
package in.galtetro.servicesupport.attendance;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Travel;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.CustomToast;
import unnamed.DataSaver;
import unnamed.DateFormatUtil;
import unnamed.AppConstants;
import unnamed.PermissionDialogs;
import unnamed.PrefsReader;
import unnamed.TravelDao;
import unnamed.TravelDaoImpl;

public class PunchInOutDialog extends DialogFragment implements ApiClient.ApiCallback {

  public TextView statusText;
  public TextView dateText;
  public Button punchButton;
  public ImageView logoImage;
  /**
   * Starts empty; onViewCreated sets it to "in" or "out" before the long-press listener exists,
   * and handlePunchResponse treats anything other than "in" as a punch-out.
   */
  public String punchType = "";
  /**
   * Only stored by setOnDismissListener; this class never calls back through it.
   */
  public DismissListener dismissListener;

  public static void triggerPunch(PunchInOutDialog punchInOutDialog) {
    punchInOutDialog.sendPunchRequest();
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  public static PunchInOutDialog getInstance() {
    return new PunchInOutDialog();
  }

  /**
   * Overwrites every field of the passed record to make a finished punch-out. It gets a new
   * timestamp-based code, the same current time and position for start and end, job id "9999" and
   * remarks "Punch Out". The record is then inserted into both stores.
   */
  public final void savePunchOut(TravelDao travelDao, DataSaver saver, Travel travel) {
    travel.setTravelCode(PermissionDialogs.buildTimestampId(getActivity()));
    travel.setDeviceId(PermissionDialogs.getAndroidId(getActivity()));
    travel.setStartDateTime(PermissionDialogs.currentDateTimeEnglish());
    travel.setUserCode(PrefsReader.getString(getActivity(), AppConstants.USER_CODE));
    travel.setStartLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
    travel.setJobId("9999");
    travel.setJobType("");
    travel.setEndLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
    travel.setEndDateTime(PermissionDialogs.currentDateTimeEnglish());
    travel.setRemarks("Punch Out");

    try {
      travelDao.insert(travel);
      saver.insert(travel);
    } catch (Exception e) {
    }
  }

  /**
   * Acts only when the status is "SUCCESS" (any case) and data is non-null; otherwise nothing is
   * stored and the dialog stays open.
   */
  public final void handlePunchResponse(HttpResponse httpResponse) {
    Travel travel = new Travel();
    TravelDao travelDao = new TravelDaoImpl();
    DataSaver dataSaver = new DataSaver();
    if ("SUCCESS".equalsIgnoreCase(httpResponse.getStatus())
        && httpResponse.getData() != null) {
      // A punch-in stores an open record with empty end time, end position, job id and job type.
      // The punch-out branch below uses those empty job fields to recognise it.
      if (punchType.equals("in")) {
        showToast("Punch In Successfully");
        travel.setTravelCode(PermissionDialogs.buildTimestampId(getActivity()));
        travel.setDeviceId(PermissionDialogs.getAndroidId(getActivity()));
        travel.setStartDateTime(PermissionDialogs.currentDateTimeEnglish());
        travel.setUserCode(PrefsReader.getString(getActivity(), AppConstants.USER_CODE));
        travel.setStartLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        travel.setJobId("");
        travel.setJobType("");

        travel.setEndDateTime("");
        travel.setEndLatLong("");
        travel.setRemarks("");
        try {
          travelDao.insert(travel);
          dataSaver.insert(travel);
        } catch (Exception e) {
        }
      } else {
        showToast("Punch Out Successfully");
        // Fetches just the newest record by start_datetime.
        final List<Travel> travels =
            travelDao.query(Travel.class, "", "start_datetime DESC LIMIT  1");
        if (travels != null && travels.size() != 0) {
          Travel remainingTravel = travels.get(0);

          // Close the latest record if it is an open punch-in, otherwise store a new punch-out
          if (!TextUtils.isEmpty(remainingTravel.getTravelCode())
              && TextUtils.isEmpty(remainingTravel.getJobId())
              && TextUtils.isEmpty(remainingTravel.getJobType())) {
            // Job id "9999" is the same marker savePunchOut writes for a punch-out.
            remainingTravel.setJobId("9999");
            remainingTravel.setJobType("");
            remainingTravel.setEndLatLong(
                GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
            remainingTravel.setEndDateTime(PermissionDialogs.currentDateTimeEnglish());
            remainingTravel.setRemarks("Punch Out");
            travelDao.delete(remainingTravel);
            dataSaver.delete(remainingTravel);
          } else {
            // The newest record is not an open punch-in, so that object is reused and rewritten as
            // a new punch-out.
            savePunchOut(travelDao, dataSaver, remainingTravel);
          }
        } else {
          // No local records at all: the empty Travel created above becomes the punch-out record.
          savePunchOut(travelDao, dataSaver, travel);
        }
      }
      // Dismisses only while a Dialog is attached to this fragment.
      if (getDialog() != null) {
        dismiss();
      }
    }
  }

  /**
   * The tag is "PUNCH_IN" for both directions because onResponse routes on it; the real direction
   * travels in the punchType parameter.
   */
  public final void sendPunchRequest() {
    ApiClient apiRequestHelper = new ApiClient();
    apiRequestHelper.setListener(this);
    apiRequestHelper.setTag("PUNCH_IN");
    Map<String, Object> params = new HashMap<>();
    params.put("punchType", punchType);
    params.put("latLong", GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
    Location location = GPSTracker.lastLocation;
    // The address is looked up only when GPSTracker holds a last location; otherwise an empty
    // description is sent.
    String address = location != null ? GPSTracker.getAddress(location, getActivity()) : "";
    params.put("desc", address);
    apiRequestHelper.sendGet(params, "realtime-services/create-employee-attendance");
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.dialog_punch, viewGroup, false);
    statusText = view.findViewById(R.id.status);
    dateText = view.findViewById(R.id.date);
    dateText.setText(DateFormatUtil.formatDisplay(new Date()));
    punchButton = view.findViewById(R.id.btnPunch);
    logoImage = view.findViewById(R.id.icon);

    return view;
  }

  @Override
  public void onError(String message, String tag) {
    showToast(message);
  }

  @Override
  public void onResponse(HttpResponse httpResponse, String tag) {
    // Only the "PUNCH_IN" tag is handled, and a null response is dropped without any message.
    switch (tag) {
      case "PUNCH_IN":
        if (httpResponse != null) {
          handlePunchResponse(httpResponse);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Only an "IN_OUT" argument equal to "out" selects punch-out and shows the button. Missing
    // arguments or any other value fall back to "in".
    if (getArguments() != null
        && getArguments().get("IN_OUT") != null
        && getArguments().get("IN_OUT").equals("out")) {
      punchType = "out";
      statusText.setText(getString(R.string.do_you_want_to_punch_out));
      punchButton.setVisibility(View.VISIBLE);
    } else {
      punchType = "in";
    }
    // The button only closes the dialog; the punch itself is sent from the logo long-press below.
    punchButton.setOnClickListener(this::onCancelClick);
    logoImage.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view1) {
            triggerPunch(PunchInOutDialog.this);
            // Returning false leaves the long press unconsumed.
            return false;
          }
        });
  }

  public void setOnDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void showToast(String message) {
    CustomToast toast = new CustomToast(getActivity());
    toast.showMessage(message);
    toast.setDuration(0);
    toast.show();
  }

  public interface DismissListener {}
}
