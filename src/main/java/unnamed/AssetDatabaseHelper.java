/*
 * Ships a prebuilt SQLite database inside the app's assets and exposes it through one shared
 * SQLiteOpenHelper. initialize first checks whether the file at the app's database path can be
 * opened read-only. If it cannot, initialize copies the asset byte for byte into place, and only
 * then creates the shared helper, so the framework finds an existing file. Callers go through
 * getInstance and then openDatabase, which also keeps the last opened handle in the database
 * field. When the file's stored version is below 11, onUpgrade adds columns one version step at a
 * time.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the most recent handle returned by openDatabase; it stays null until that method is
     * first called.
     */
    public SQLiteDatabase database;
    public Context mContext;
    /**
     * Shared helper created lazily by initialize and never reset here, so the context passed on
     * the first call is the one the helper keeps.
     */
    public static AssetDatabaseHelper instance = null;
    /**
     * Raising this number makes the framework call onUpgrade on the next open, passing the file's
     * stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 11;
    /**
     * Used both as the asset file name and as the file name under the app's database directory, so
     * the two must match.
     */
    private static final String DATABASE_NAME = "AcmeFieldCare.sqlite";

    public AssetDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Opens read-only so the probe never creates a file. If the open throws SQLiteException the
     * reference stays null and false is returned; otherwise the handle is closed at once and true
     * is returned.
     */
    public static boolean databaseExists(Context context) {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = getDatabasePath2(context);
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return checkDB != null;
    }

    /**
     * Overwrites any file at the target path. An IOException from opening the asset or from
     * writing propagates to the caller, after any opened streams are closed here.
     */
    public static void copyDatabaseFromAssets(Context context) throws IOException {
        // Open the bundled db in the assets as the input stream
        InputStream myInput =  context.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = null;
        try {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        String outFileName = contextWrapper.getDatabasePath(DATABASE_NAME).getAbsolutePath();

        // Open the database file as the output stream
        myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer a
        // 5000-byte asset is written in five chunks, the last of 904 bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0,length);
        }

        //Close the streams
        myOutput.flush();
        } finally {
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } finally {
                myInput.close();
            }
        }

    }
    public static String getDatabasePath2(Context context){
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File file = contextWrapper.getDatabasePath(DATABASE_NAME);
        return file.getAbsolutePath();
    }
    public static AssetDatabaseHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }
    // Copies the bundled database from the assets on first use if it cannot be opened yet
    public static void initialize(Context context) {
        if (instance == null) {
            // A failed copy is rethrown unchecked before the shared helper is created, so it never
            // opens an empty database made without the schema; the next call tries the copy again.
            if (!databaseExists(context)) {
                try {
                    copyDatabaseFromAssets(context);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            instance = new AssetDatabaseHelper(context);
        }
        getDatabasePath2(context);
    }

    /**
     * true gives getReadableDatabase and false gives getWritableDatabase; either call runs the
     * framework's version check, and so onUpgrade when the stored version is lower.
     */
    public SQLiteDatabase openDatabase(boolean isReadable) {
        database = isReadable ? getReadableDatabase() : getWritableDatabase();
        return database;
    }

    /**
     * The schema comes from the copied asset, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DB Version",oldVersion + " to "+newVersion);
        // Runs only when the upgrade target is exactly version 3, removing that table's row from
        // tbl_sync.
        if (newVersion == 3) {
            db.execSQL("delete from tbl_sync where table_name = 'tbl_complaint_activity'");
        }

        // The blocks are cumulative: each runs when the stored version is below the one that
        // introduced its columns. A file at version 5 runs the blocks for 6 through 11 in order,
        // while one at version 10 only adds user.is_active. This first block applies only to
        // versions 2 and 3.
        if (oldVersion > 1 && oldVersion < 4) {
            db.execSQL("ALTER TABLE tbl_complaint ADD COLUMN complaint_sub_type");
            db.execSQL("Alter TABLE tbl_location ADD COLUMN lat_long");
            db.execSQL("Alter TABLE tbl_location ADD COLUMN location_type");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN email");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN amount");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN received");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN old_pass");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN new_pass");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN email");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN amount");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN received");
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN vlcc_code");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN vlcc_code");
            db.execSQL("Alter TABLE tbl_employee_attendance ADD COLUMN in_sync");
            db.execSQL("Alter TABLE tbl_employee_attendance ADD COLUMN out_sync");
        }
        if (oldVersion < 5){
            db.execSQL("Alter TABLE tbl_expense_detail ADD COLUMN expense_date");
        }
        if (oldVersion < 6) {
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN complaint_at");
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN updated_at");
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN updated_by");
            db.execSQL("Alter TABLE tbl_complaint_transaction ADD COLUMN old_pass");
            db.execSQL("Alter TABLE tbl_complaint_transaction ADD COLUMN new_pass");

        }
        if (oldVersion < 7) {
            db.execSQL("Alter TABLE tbl_expense_detail ADD COLUMN taxable_amount");
            db.execSQL("Alter TABLE tbl_expense_detail ADD COLUMN cgst_amount");
            db.execSQL("Alter TABLE tbl_expense_detail ADD COLUMN sgst_amount");
            db.execSQL("Alter TABLE tbl_expense_detail ADD COLUMN igst_amount");
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN approval_status");
            db.execSQL("Alter TABLE tbl_complaint ADD COLUMN approval_remarks");
            // Only this column and spare_require declare a type; the others are added untyped.
            db.execSQL("ALTER TABLE tbl_general_master ADD COLUMN is_serial_no INTEGER");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN complaint_type");
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN complaint_sub_type");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN location");
            db.execSQL("Alter TABLE tbl_travel ADD COLUMN is_selected");
            db.execSQL("Alter TABLE tbl_installation ADD COLUMN location_code");

        }


        if (oldVersion < 8) {
            db.execSQL("Alter TABLE tbl_complaint_detail ADD COLUMN spare_require INTEGER");
        }
        if (oldVersion < 9) {
            db.execSQL("Alter TABLE tbl_general_master ADD COLUMN item_code");
        }

        if (oldVersion<10){

            db.execSQL("Alter TABLE tbl_complaint_transaction ADD COLUMN new_grep_no");
            db.execSQL("Alter TABLE tbl_complaint_transaction ADD COLUMN old_grep_no");
            db.execSQL("Alter TABLE tbl_complaint_transaction ADD COLUMN user_code");
        }
        // Matches DATABASE_VERSION, so it is the last block; a higher version needs its own block
        // after this one.
        if (oldVersion<11){
            db.execSQL("Alter TABLE user ADD COLUMN is_active");
        }
    }

}
