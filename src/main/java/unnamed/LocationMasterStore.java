/*
 * Reads of tbl_location, and its replacement by the project-location master download.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.model.LocationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationMasterStore implements LocationQuery {

    public Database<LocationModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public boolean replaceAll(List<Map<String, Object>> masterList) {
        try {
            ObjectMapperWrapper<LocationModel> oMapper = new ObjectMapperWrapper<>();
            // The old rows are deleted and the new ones written in one transaction.
            return database.batchReplace(oMapper.fromMapList(masterList, LocationModel.class), "delete from tbl_location");
        } catch (JsonParseException e) {
            return false;
        }
    }
}
