/*
 * The tbl_installation store: installations saved on the device and raw reads over them.
 */
package unnamed;

import in.galtetro.servicesupport.model.Installation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallationRepository implements QueryExecutor, InstallationDao {

    public Database<Installation> database = new SqliteEntityRepository<>();

    @Override
    public boolean insert(Installation installation) {
        return database.insertEntity(installation);
    }

    @Override
    public List<Installation> findAll() {
        return database.selectAll(Installation.class);
    }

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public ArrayList<HashMap<String, String>> runQuery(String sql) {
        return query(sql);
    }
}
