/*
 * OCR capture: takes one camera picture (the camera app writes it through the FileProvider),
 * runs the text recogniser over it and adds each recognised line to ServiceComplaintBiAdd.ocrTexts.
 * It returns RESULT_OK with the extra "result" = 1 when texts were found (the callers then open the
 * list to pick a serial number), 0 when none were; a cancelled capture returns RESULT_CANCELED.
 */
package in.galtetro.servicesupport.ocr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import in.galtetro.servicesupport.BaseActivity;
import in.galtetro.servicesupport.ServiceComplaintBiAdd;

import java.io.File;
import java.util.List;

public class OcrCaptureActivity extends BaseActivity {

    public static final int REQUEST_CAPTURE = 1;
    public File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("picture") != null) {
            pictureFile = new File(savedInstanceState.getString("picture"));
            return;
        }
        pictureFile = new File(outFile, current + "ocr.jpg");
        Uri uri = FileProvider.getUriForFile(this, "in.galtetro.servicesupport.provider", pictureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            Toast.makeText(this, "No camera available", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picture", pictureFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<String> texts = new TextRecognizer().recognize(pictureFile);
        ServiceComplaintBiAdd.ocrTexts.addAll(texts);
        if (texts.isEmpty()) {
            Toast.makeText(this, "No text recognised", Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_OK, new Intent().putExtra("result", texts.isEmpty() ? 0 : 1));
        finish();
    }
}
