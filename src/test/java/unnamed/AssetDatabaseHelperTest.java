package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseHelperTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Before public void freshHelper() {
    AssetDatabaseHelper.instance = null;
  }

  static boolean hasColumn(SQLiteDatabase db, String table, String column) {
    try (Cursor c = db.rawQuery("select * from " + table + " limit 0", null)) {
      return c.getColumnIndex(column) >= 0;
    }
  }

  @Test public void freshInstallCopiesTheAssetAndRunsNoUpgrade() {
    assertTrue(!AssetDatabaseHelper.databaseExists(context));
    SQLiteDatabase db = AssetDatabaseHelper.getInstance(context).openDatabase(false);
    assertEquals(11, db.getVersion());
    // columns that onUpgrade would add are already there
    assertTrue(hasColumn(db, "user", "is_active"));
    assertTrue(hasColumn(db, "tbl_complaint_detail", "spare_require"));
    assertTrue(hasColumn(db, "tbl_sync", "operationType"));
  }

  @Test public void failedCopyThrowsAndLeavesNoHelper() {
    // a directory where the database file goes: the copy cannot write it
    assertTrue(context.getDatabasePath("AcmeFieldCare.sqlite").mkdirs());
    assertThrows(IllegalStateException.class, () -> AssetDatabaseHelper.getInstance(context));
    assertNull(AssetDatabaseHelper.instance);
  }

  @Test public void olderFileIsUpgradedInPlace() {
    File file = context.getDatabasePath("AcmeFieldCare.sqlite");
    file.getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    old.execSQL("create table tbl_general_master (master_code)");
    old.execSQL("create table tbl_complaint_transaction (complaint_transaction_code)");
    old.execSQL("create table user (user_code, name)");
    old.execSQL("insert into user values ('U1', 'Asha')");
    old.setVersion(8);
    old.close();

    SQLiteDatabase db = AssetDatabaseHelper.getInstance(context).openDatabase(false);
    assertEquals(11, db.getVersion());
    assertTrue(hasColumn(db, "tbl_general_master", "item_code"));
    assertTrue(hasColumn(db, "tbl_complaint_transaction", "new_grep_no"));
    assertTrue(hasColumn(db, "user", "is_active"));
    // the existing file was kept, not replaced by the asset
    try (Cursor c = db.rawQuery("select name from user", null)) {
      assertTrue(c.moveToFirst());
      assertEquals("Asha", c.getString(0));
    }
  }
}
