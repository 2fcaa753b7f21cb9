/*
 * DatabaseHelper with fetchRow/fetchRows, the names HomeFragment reads counts and settings by.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public interface QueryRunner extends DatabaseHelper {

    HashMap<String, String> fetchRow(String sql);

    ArrayList<HashMap<String, String>> fetchRows(String sql);
}
