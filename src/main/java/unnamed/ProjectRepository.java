/*
 * Gives SQL access to project rows through a SqliteEntityRepository held in a public Database
 * field. Raw queries return rows as string-keyed maps, findAll maps rows to ProjectModel, and
 * replaceAll turns generic maps into ProjectModel objects before passing them to the database in
 * one batch.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.model.ProjectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectRepository implements DbQuery {

    public Database<ProjectModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public boolean replaceAll(List<Map<String, Object>> projectList) {
        try {
            ObjectMapperWrapper<ProjectModel> oMapper = new ObjectMapperWrapper<>();
            // The delete statement for tbl_project goes to batchReplace along with the converted
            // list. A JsonParseException while converting the maps returns false before the
            // database is called.
            return database.batchReplace(oMapper.fromMapList(projectList, ProjectModel.class), "delete from tbl_project");
        } catch (JsonParseException e) {
            return false;
        }
    }

    @Override
    public HashMap<String, String> queryOne(String sql) {
        return database.selectFirstRow(sql);
    }

    @Override
    public List<ProjectModel> findAll() {
        return database.selectAll(ProjectModel.class);
    }
}
