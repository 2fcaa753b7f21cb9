/*
 * Wraps a SqliteEntityRepository for GeneralMasterModel rows. Raw SQL lookups return string-keyed
 * rows, filtered selects return models, and replaceAll converts generic maps to models before
 * making one batchReplace call.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.model.GeneralMasterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralMasterRepository implements DatabaseHelper, GeneralMasterDao {

    public Database<GeneralMasterModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }


    @Override
    public List<GeneralMasterModel> queryByFilter(Class<GeneralMasterModel> model, String whereCondition, String orderByColumns) {
        // whereCondition and orderByColumns are passed to selectWhere unchanged.
        return database.selectWhere(model, whereCondition, orderByColumns);
    }

    @Override
    public List<GeneralMasterModel> query(Class<GeneralMasterModel> model, String whereCondition, String orderByColumns) {
        return database.selectWhere(model, whereCondition, orderByColumns);
    }

    @Override
    public HashMap<String, String> queryOne(String sql) {
        return database.selectFirstRow(sql);
    }

    public boolean replaceAll(List<Map<String, Object>> masterList) {
        try {
            ObjectMapperWrapper<GeneralMasterModel> oMapper = new ObjectMapperWrapper<>();
            // The delete statement for tbl_general_master goes to batchReplace with the converted
            // list. A JsonParseException during conversion returns false without calling the
            // database.
            return database.batchReplace(oMapper.fromMapList(masterList, GeneralMasterModel.class), "delete from tbl_general_master");
        } catch (JsonParseException e) {
            return false;
        }
    }
}
