/*
 * Raw-SQL reads plus the tbl_project list, filled by ProjectRepository.
 */
package unnamed;

import in.galtetro.servicesupport.model.ProjectModel;

import java.util.HashMap;
import java.util.List;

public interface DbQuery extends HashMapQuery {

    HashMap<String, String> queryOne(String sql);

    List<ProjectModel> findAll();
}
