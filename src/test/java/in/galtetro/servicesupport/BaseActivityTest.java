package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

  private final BaseActivity activity = Robolectric.buildActivity(CaptureSignature.class).setup().get();

  @Test public void aGuardedButtonIgnoresTapsForTwoSeconds() {
    Button button = activity.findViewById(R.id.signature_save);
    activity.btnDisableEnable(button);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    assertFalse(button.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(button.isEnabled());
  }

  @Test public void statusCodesComeFromTheirOwnMasterType() {
    AssetDatabaseHelper.instance = null;
    SQLiteDatabase db = AssetDatabaseHelper.getInstance(activity).openDatabase(false);
    db.execSQL("insert into tbl_general_master (master_code, master_type, field_value) values"
        + " ('CS-1', 'complaint_status', 'Created'), ('TS-1', 'trip_status', 'Created'),"
        + " ('CS-2', 'complaint_status', 'Processing')");

    assertEquals("CS-1", activity.getComplaintStatus("Created"));
    assertEquals("CS-2", activity.getComplaintStatus("Processing"));
    assertEquals("TS-1", activity.getApprovalStatus("Created"));
    assertNull(activity.getApprovalStatus("Processing"));
  }
}
