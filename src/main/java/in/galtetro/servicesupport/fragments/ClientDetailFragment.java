/*
 * Shows a client details form where the user signs, takes a photo and answers two radio questions,
 * then leaves by restarting MainActivity. onCreate takes a string list and a form map from the
 * fragment arguments. onCreateView inflates the layout, and findId binds the views and makes this
 * fragment their click listener. A tap on the signature image starts CaptureSignature with request
 * code 1, and a tap on the photo opens a dialog that can launch the camera with request code 2.
 * onActivityResult routes both results by that code back into the two image views.
 */
package in.galtetro.servicesupport.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.CaptureSignature;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AssetDatabaseHelper;
import unnamed.PermissionDialogs;

public class ClientDetailFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Kept so the submit branch can look up the checked radio buttons by id within this layout.
     */
    private View rootView;

    private ImageView signatureImage, photoImage;
    private RadioGroup satisfyGroup, providerGroup;
    private EditText addressEdit, remarksEdit, phoneEdit,nameEdit;
    private Button submitButton;
    private ProgressBar progressBar;
    private RelativeLayout containerLayout;
    /**
     * imageBase64 holds the image string returned by the signature screen and is what Glide loads;
     * selectedPhotoOption records the last photo dialog choice.
     */
    private String imageBase64 = "", selectedPhotoOption;
    /**
     * Map received under the "hashmap" argument; submitting adds the "Satisfy" and
     * "ServiceProvider" keys to it in place.
     */
    private HashMap<String, Object> formData;
    private ArrayList<String> stringArgs;
    private AssetDatabaseHelper dbHelper;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.client_signature_image:
                Intent intent = new Intent(getActivity(), CaptureSignature.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.submitButton:
                // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById of
                // that id yields null, which the checks below turn into an empty string.
                int satifyId = satisfyGroup.getCheckedRadioButtonId();
                RadioButton clientSatisfy = rootView.findViewById(satifyId);

                int providerId = providerGroup.getCheckedRadioButtonId();
                RadioButton serviceProvider = rootView.findViewById(providerId);

                if (clientSatisfy != null) {
                    formData.put("Satisfy", clientSatisfy.getText().toString());
                } else {
                    formData.put("Satisfy", "");
                }

                if (serviceProvider != null) {
                    formData.put("ServiceProvider", serviceProvider.getText().toString());
                } else {
                    formData.put("ServiceProvider", "");
                }

                // Clears the four text fields, then starts MainActivity with NEW_TASK and
                // CLEAR_TASK, which replaces the current task so Back does not return to this
                // form.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remarksEdit.setText("");
                        addressEdit.setText("");
                        phoneEdit.setText("");
                        nameEdit.setText("");
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                break;
            case R.id.client_Photo_image:
                showPhotoDialog();
                break;

            default:
                break;
        }
    }
    /**
     * Request code for the camera; in onActivityResult a parameter of the same name shadows this
     * field, so that method compares against the literal 2 instead.
     */
    private final int requestCode = 2;
    private void showPhotoDialog() {
        final CharSequence[] items = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission is checked on every tap, including Cancel, but only the "Take
                // Photo" branch uses the result: the camera is launched only when it is true.
                boolean result = PermissionDialogs.checkCameraPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                    selectedPhotoOption = "Take Photo";
                    if (result)
                        launchCamera();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, requestCode);
    }

    private void setPhotoFromIntent(Intent intent) {
        try {
            // ACTION_IMAGE_CAPTURE started without an output location returns a small bitmap in
            // the "data" extra; missing extras or a missing bitmap throw and end in the toast
            // below.
            Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Scaling to the bitmap's own width and height yields an image of the same size.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbnail, thumbnail.getWidth(), thumbnail.getHeight(), true);
            photoImage.setImageBitmap(scaledBitmap);
        } catch (Exception ex) {
            showToast("something went wrong  !! please upload pictuire via gallary...");
        }
    }

    private void findId(View v) {
        // Must run before any click, since it is what makes this fragment the listener of the
        // signature image, the submit button and the photo image.
        signatureImage = (ImageView) v.findViewById(R.id.client_signature_image);
        signatureImage.setOnClickListener(this);

        satisfyGroup = (RadioGroup) v.findViewById(R.id.rd_is_satisfied);
        addressEdit = (EditText) v.findViewById(R.id.et_detail_address);
        providerGroup = (RadioGroup) v.findViewById(R.id.rd_is_serviceProvide);
        remarksEdit = (EditText) v.findViewById(R.id.et_detail_remarks);
        phoneEdit = (EditText) v.findViewById(R.id.et_detail_phone);
        nameEdit = (EditText) v.findViewById(R.id.et_detail_name);


        submitButton = (Button) v.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        containerLayout = (RelativeLayout) v.findViewById(R.id.client_detail_container);

        photoImage = (ImageView) v.findViewById(R.id.client_Photo_image);
        photoImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String status = bundle.getString("status");
                // Only a result whose "status" extra equals "done", ignoring case, replaces the
                // signature image; any other status keeps the previous image and string.
                if (status.equalsIgnoreCase("done")) {
                    imageBase64 = bundle.getString("image");
                    Log.d("Client ", "base 64 image :" + imageBase64);
                    Glide.with(this)
                            .load(imageBase64)
                            .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.default_img))
                            .into(signatureImage);


                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                photoImage.requestFocus();
                setPhotoFromIntent(data);
            } else {
                // Any result other than RESULT_OK, including the user backing out of the camera,
                // ends here.
                showToast("NO PHOTO CAPTURE");
            }
        }

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, stringArgs, formData and dbHelper all stay null.
        if (bundle != null) {
            stringArgs = bundle.getStringArrayList("array");
            formData = (HashMap<String, Object>) bundle.getSerializable("hashmap");
            dbHelper = new AssetDatabaseHelper(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_client_detail, container, false);
        final View view = rootView;
        // Called from the main thread, runOnUiThread runs the action at once, so the views are
        // bound before onCreateView returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findId(view);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on every resume, so it is set again each time this screen comes
        // back to the front.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Client Details Form");
    }

}
