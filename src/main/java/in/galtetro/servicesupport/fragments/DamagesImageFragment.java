/*
 * Lets the user add a damage photo from the camera or the gallery, on a screen with a preview
 * image, buttons and an image list. onCreateView looks up the views and then runs init a moment
 * later through a Handler; init opens AssetDatabaseHelper and connects the add button to the photo
 * dialog. The chosen source starts an activity for a result, and onActivityResult sends the
 * returned Intent by request code to handleCameraResult or handleGalleryResult. A key listener on
 * the root view adds up key codes and closes the database once the total reaches exactly 4.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.AssetDatabaseHelper;
import unnamed.AppConstants;
import unnamed.PermissionDialogs;

public class DamagesImageFragment extends Fragment implements View.OnClickListener {
    /**
     * Running total of the key codes seen by the root view's key listener. It is never reset.
     */
    int keyPressCount = 0;
    Boolean hasImage = false;
    Boolean hasSelection = false;
    String selectedOption;
    ProgressBar progressBar;
    ImageView previewImage;
    Button removeButton, submitButton, addPhotoButton, secondaryButton;
    AssetDatabaseHelper imageDatabase;
    RecyclerView imageList;
    TextView emptyText;
    RelativeLayout emptyLayout, contentLayout;
    String noImageMessage = "No Image Found";
    String noImageTitle = "No Image Found";
    /**
     * Request codes passed to startActivityForResult and compared again in onActivityResult to
     * tell camera results from gallery results.
     */
    private int requestCamera = 1, requestGallery = 2;

    /**
     * Moves a calendar three days back from the current date, formats it as dd/MM/yyyy, and then
     * calls loadDefaultConfig.
     */
    private void prepareDateFilter() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -3);
        Date c = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.format(c);
        String categoryName = AppConstants.CATEGORY_NAME;
        loadDefaultConfig();
    }

    private void loadDefaultConfig() {
        String categoryName = AppConstants.CATEGORY_NAME;
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in the Intent's ClipData
        // instead of a single data Uri.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestGallery);
    }

    private void findId(View view) {
        progressBar = view.findViewById(R.id.progress);

        // The add photo button uses the R.id.submit id, which is the id onClick looks for.
        addPhotoButton = view.findViewById(R.id.submit);
        secondaryButton = view.findViewById(R.id.secondary_submit);
        imageList = view.findViewById(R.id.image_list);
        this.previewImage = (ImageView) view.findViewById(R.id.image);
        // INVISIBLE keeps the preview's space in the layout, while the empty layout below is set
        // to GONE and takes no space.
        previewImage.setVisibility(View.INVISIBLE);
        contentLayout = view.findViewById(R.id.main_content);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        removeButton = view.findViewById(R.id.remove);
        submitButton = view.findViewById(R.id.only_submit);
        emptyText = view.findViewById(R.id.empty_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.image_damage_list, container, false);
        findId(view);
        progressBar.setVisibility(View.VISIBLE);

        // The Handler is bound to the main looper, so init runs on the UI thread about 10 ms after
        // the view is returned. runOnUiThread therefore hides the progress bar at once.
        android.os.Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                init();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }, 10);

        setupWindowAnimations();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Key codes are summed up; the database is closed once the sum reaches 4
                keyPressCount = keyPressCount + i;
                // Since each event adds its whole key code, the total can pass 4 without ever
                // equalling it; in that case the database is never closed.
                if (keyPressCount == 4) {
                    imageDatabase.close();
                }
                // Returning false leaves every key event unconsumed, so normal key handling, such
                // as back, still goes ahead.
                return false;
            }
        });
        return view;
    }

    /**
     * The database helper has to exist before the key listener can close it, and the click
     * listener is attached only here, so the add button does nothing until this delayed call has
     * run.
     */
    private void init() {
        imageDatabase = new AssetDatabaseHelper(getActivity());
        prepareDateFilter();
        addPhotoButton.setOnClickListener(this);
        loadDefaultConfig();
    }

    private void showPickerDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The camera permission check gates both capture and gallery. When it fails, no
                // activity is started from the dialog.
                boolean result = PermissionDialogs.checkCameraPermission(getActivity());
                if (options[i].equals("Take Photo")) {
                    selectedOption = "Take Photo";
                    if (result)
                        startCamera();
                } else if (options[i].equals("Choose from Library")) {
                    selectedOption = "Choose from Library";
                    if (result)
                        openGallery();
                } else if (options[i].equals("Cancel")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCamera);
    }


    /**
     * With multiple selection the images come back in ClipData and each one is decoded from a
     * content stream. A single pick comes back as data.getData() and is loaded through MediaStore.
     */
    private void handleGalleryResult(Intent data) throws FileNotFoundException {
        if (data != null) {
            Bitmap bitmap = null;
            Uri uri = null;
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    uri = item.getUri();
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (hasSelection) {
                    } else {
                    }
                }
            } else {
                try {
                    bitmap = MediaStore.Images.Media
                            .getBitmap(getActivity().getContentResolver(), data.getData());
                    if (hasSelection) {
                    } else {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // If getBitmap threw, bitmap is still null at this point and compress is skipped.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick is dropped here before the request code is checked.
        if (resultCode != Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == requestGallery) {
                    try {
                        handleGalleryResult(data);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == requestCamera) {
                    handleCameraResult(data);
                }
            }
        }
    }

    /**
     * With ACTION_IMAGE_CAPTURE and no output Uri, the camera returns a small preview bitmap under
     * the "data" extra, and that extra is what this method checks for.
     */
    private void handleCameraResult(Intent data) {
        final Intent intent = data;
        Bundle extras = intent.getExtras();
        if (extras.containsKey("data")) {
            Bitmap photo = (Bitmap) extras.get("data");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri tempUri = data.getData();
                    HashMap<String, String> item = new HashMap<>();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(new Date());
                    Calendar cal = Calendar.getInstance();
                    // The asset date is stored as dd/MM/yyyy under AppConstants.ASSET_DATE, which
                    // differs from the yyyy-MM-dd pattern used for formattedDate.
                    SimpleDateFormat dft = new SimpleDateFormat("dd/MM/yyyy");
                    String assetDate = dft.format(cal.getTime());
                    item.put(AppConstants.ASSET_DATE, assetDate);
                    Log.d("damage date time ;", item.toString());
                }
            });

        }
    }

    /**
     * Gives how many columns of about 180 dp fit across the screen. For example, 1080 pixels at
     * density 2.625 is about 411 dp, and 411 / 180 truncates to 2. Any screen narrower than 180 dp
     * gives 0.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int scalingFactor = 180;
        return (int) (dpWidth / scalingFactor);
    }


    @Override
    public void onClick(View view) {
        // Only the add photo button is handled. Clicks from any other view this listener is
        // attached to are ignored.
        switch (view.getId()) {
            case R.id.submit:
                showPickerDialog();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Damage Images");
    }

    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }

}
