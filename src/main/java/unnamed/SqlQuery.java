/*
 * Runs one raw select and returns its rows as column-to-value maps, or null when there are none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class SqlQuery {

    public Database<Object> database = new SqliteEntityRepository<>();

    public ArrayList<HashMap<String, String>> execute(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
