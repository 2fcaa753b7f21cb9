/*
 * Backs up the app's local data to a remote FTP server while showing a status dialog.
 * onViewCreated reads the FTP settings, stored as JSON in preferences, into ftpModel and then
 * starts BackupTask. The task zips the files under the app's databases and shared_prefs
 * directories into a timestamped archive in the cache directory, uploads it and deletes the local
 * copy. Back on the UI thread it dismisses the dialog and shows a toast. The string "SUCCESS" is
 * the only result that counts as success; a null result means something failed.
 */
package in.galtetro.servicesupport.backup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.model.FTPModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import unnamed.AppConstants;
import unnamed.CustomToast;
import unnamed.FtpUploader;
import unnamed.PrefsReader;
import unnamed.PreferenceUtils;
import unnamed.ZipUtils;

public class BackupDialog extends DialogFragment {
    public TextView statusView;
    /**
     * Replaced in onViewCreated by the parsed preference value. If the stored JSON is null, Gson
     * returns null here, and the task skips the upload and reports an error.
     */
    public FTPModel ftpModel = new FTPModel();
    public static BackupDialog getInstance() {
        return new BackupDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alert_fetching_data_layout, container);

        statusView = rootView.findViewById(R.id.statusView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView.setText("Backup data...");
        Gson gson = new Gson();
        ftpModel = gson.fromJson(PreferenceUtils.getStringPreference(ServiceSupportApplication.getInstance().getApplicationContext(),
                "ftpDetails"), FTPModel.class);
        // Started only after the view exists, so statusView and ftpModel are set before the task
        // and its callbacks use them.
        new BackupTask().execute();
    }

    public class BackupTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... voids) {
            String result = null;
            File zip_file = null;
            try {
                FtpUploader ftpUploader = null;
                // Fourteen digits from year to second make each archive name distinct, e.g.
                // "<dbname>-<14 digits>.zip".
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                File db_file = new File(ServiceSupportApplication.getInstance().getApplicationInfo().dataDir +
                        "/databases/");
                zip_file = new File(ServiceSupportApplication.getInstance().getCacheDir()+
                        "/"+PrefsReader.getStringValue(getActivity(),AppConstants.DB_NAME) +"-"+timeStamp+".zip");
                ArrayList<String> listOfFiles = new ArrayList<>();
                // If there is no databases directory, nothing is zipped or uploaded and the result
                // stays null. The shared_prefs files are also added only inside this branch.
                if (db_file.isDirectory()) {
                    // listFiles returns null on an I/O error; requireNonNull then throws, and the
                    // catch below turns that into an error result.
                    for (File file : Objects.requireNonNull(db_file.listFiles())) {
                        listOfFiles.add(file.getAbsolutePath());
                    }
                    db_file = new File(ServiceSupportApplication.getInstance().getApplicationInfo().dataDir +
                            "/shared_prefs/");
                    if (db_file.isDirectory()) {
                        for (File f : Objects.requireNonNull(db_file.listFiles())) {
                            listOfFiles.add(f.getAbsolutePath());
                        }
                    }
                    // A null or empty returned list is taken as a successful zip; any entries in
                    // it stop the upload.
                    ArrayList<String> status = ZipUtils.zipFilesWithPassword(listOfFiles, zip_file.getAbsolutePath(), "");
                    if(status == null || status.isEmpty()){
                        ftpUploader = new FtpUploader();
                        if(getFtpModel(BackupDialog.this) != null) {

                            // A port that is not numeric makes parseInt throw
                            // NumberFormatException, which is caught below as a failed backup.
                            ftpUploader.connect(getFtpModel(BackupDialog.this).getHost(),Integer.parseInt(getFtpModel(BackupDialog.this).getPort()));
                            ftpUploader.login(getFtpModel(BackupDialog.this).getUsername(), getFtpModel(BackupDialog.this).getPassword());
                            ftpUploader.setTransferMode(2);
                            String remoteDir = getFtpModel(BackupDialog.this).getPath();
                            ftpUploader.setRemoteDirectory(remoteDir);
                            ftpUploader.upload(zip_file);
                            // Set only after connect, login and upload all return without
                            // throwing.
                            result = "SUCCESS";
                        }


                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception is logged and sent to Crashlytics, and result stays null so the
                // user sees the error toast.
                FirebaseCrashlytics.getInstance().recordException(ex);
            } finally {
                // Runs on every path, so an archive is not left in the cache whether or not the
                // upload succeeded.
                if (zip_file != null && zip_file.exists()) {
                    zip_file.delete();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog may already be gone if the fragment was dismissed or detached. Allowing
            // state loss avoids a crash when this runs after the activity has saved its state.
            if (getDialog() != null && getDialog().isShowing()) {
                dismissAllowingStateLoss();
            }

            // Calling the method on the constant handles a null result, which falls to the error
            // branch.
            if ("SUCCESS".equalsIgnoreCase(result)) {
                showToast("Backup taken successfully");
            } else {
                showToast("Error occurred!");
            }
        }
        public void showToast(String message){

            CustomToast customToast = new CustomToast(getActivity());
            customToast.showMessage(message);
            customToast.setDuration(Toast.LENGTH_SHORT);
            customToast.show();

        }


    }

    /**
     * Static accessor the inner task uses to read the fragment's current FTP settings.
     */
    public static FTPModel getFtpModel(BackupDialog backupDialog) {
        return backupDialog.ftpModel;
    }
}
