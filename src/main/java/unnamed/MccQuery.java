/*
 * Raw reads of tbl_mcc (the installation screen's pickers).
 */
package unnamed;

import in.galtetro.servicesupport.model.MccModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MccQuery implements HashMapQuery {

    public Database<MccModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
