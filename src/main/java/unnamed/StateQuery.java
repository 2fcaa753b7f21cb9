/*
 * Raw reads of tbl_states (the installation screen's pickers).
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class StateQuery implements HashMapQuery {

    public Database<Object> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
