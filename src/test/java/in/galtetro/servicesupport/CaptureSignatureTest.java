package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureSignatureTest {

  static CaptureSignature open() {
    CaptureSignature activity = Robolectric.buildActivity(CaptureSignature.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  static void touch(CaptureSignature.SignaturePad pad, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    pad.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test public void aSavedStrokeComesBackAsDoneWithTheImageFile() {
    CaptureSignature activity = open();
    CaptureSignature.SignaturePad pad = activity.signaturePad;
    assertTrue(pad.getWidth() > 0 && pad.getHeight() > 0);
    touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
    touch(pad, MotionEvent.ACTION_MOVE, 60, 40);
    touch(pad, MotionEvent.ACTION_UP, 90, 80);

    activity.findViewById(R.id.signature_save).performClick();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("done", result.getStringExtra("status"));
    File image = new File(result.getStringExtra("image"));
    assertTrue(image.isFile() && image.length() > 0);
  }

  @Test public void leavingWithoutSavingStillGivesAStatus() {
    CaptureSignature activity = open();
    activity.onBackPressed();

    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals("cancel", shadowOf(activity).getResultIntent().getStringExtra("status"));
  }
}
