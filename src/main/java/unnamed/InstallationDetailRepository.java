/*
 * The tbl_installation_detail store: the products of an installation.
 */
package unnamed;

import in.galtetro.servicesupport.model.installationDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class InstallationDetailRepository implements DetailRepository {

    public Database<installationDetail> database = new SqliteEntityRepository<>();

    @Override
    public boolean insert(installationDetail detail) {
        return database.insertEntity(detail);
    }

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }
}
