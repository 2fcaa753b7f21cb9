/*
 * Raw reads of tbl_district (the installation screen's pickers).
 */
package unnamed;

import in.galtetro.servicesupport.model.DistrictModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DistrictQuery implements HashMapQuery {

    public Database<DistrictModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
