/*
 * Raw reads of tbl_plant (the installation screen's pickers).
 */
package unnamed;

import in.galtetro.servicesupport.model.PlantModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PlantQuery implements HashMapQuery {

    public Database<PlantModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
