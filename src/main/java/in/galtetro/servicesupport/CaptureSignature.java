/*
 * Signature pad. The user signs with a finger; Save writes the drawing as a PNG into the screen's
 * picture folder and returns RESULT_OK with extras "status" = "done" and "image" = the file's
 * path. Clear wipes the pad. Cancel, or leaving with Back, returns RESULT_CANCELED with "status" =
 * "cancel", so callers always find the status extra.
 */
package in.galtetro.servicesupport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureSignature extends BaseActivity {

    public SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_signature);
        signaturePad = new SignaturePad(this);
        FrameLayout holder = findViewById(R.id.signature_pad);
        holder.addView(signaturePad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setResult(RESULT_CANCELED, new Intent().putExtra("status", "cancel"));

        findViewById(R.id.signature_clear).setOnClickListener(v -> signaturePad.clear());
        findViewById(R.id.signature_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.signature_save).setOnClickListener(v -> save());
    }

    public final void save() {
        try {
            File file = File.createTempFile(current, ".png", outFile);
            try (FileOutputStream out = new FileOutputStream(file)) {
                signaturePad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent result = new Intent();
            result.putExtra("status", "done");
            result.putExtra("image", file.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            showToast("Signature not saved: " + e.getMessage());
        }
    }

    /** Draws the finger's strokes in black on white. */
    public static class SignaturePad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        public void clear() {
            path.reset();
            invalidate();
        }

        /** The pad as it looks now, background included. */
        public Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
