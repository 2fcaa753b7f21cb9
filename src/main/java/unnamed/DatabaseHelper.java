/*
 * Raw-SQL reads plus typed tbl_general_master reads, filled by GeneralMasterRepository.
 */
package unnamed;

import in.galtetro.servicesupport.model.GeneralMasterModel;

import java.util.HashMap;
import java.util.List;

public interface DatabaseHelper extends HashMapQuery {

    HashMap<String, String> queryOne(String sql);

    List<GeneralMasterModel> queryByFilter(Class<GeneralMasterModel> model, String whereCondition, String orderBy);

    List<GeneralMasterModel> query(Class<GeneralMasterModel> model, String whereCondition, String orderBy);
}
