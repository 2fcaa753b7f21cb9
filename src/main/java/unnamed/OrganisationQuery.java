/*
 * Reads of tbl_organisation_master, and its replacement by the organisation master download.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.model.OraganizationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganisationQuery implements OrganisationRepository {

    public Database<OraganizationModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public boolean replaceAll(List<Map<String, Object>> masterList) {
        try {
            ObjectMapperWrapper<OraganizationModel> oMapper = new ObjectMapperWrapper<>();
            // The old rows are deleted and the new ones written in one transaction.
            return database.batchReplace(oMapper.fromMapList(masterList, OraganizationModel.class), "delete from tbl_organisation_master");
        } catch (JsonParseException e) {
            return false;
        }
    }
}
