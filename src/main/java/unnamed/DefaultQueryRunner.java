/*
 * GeneralMasterRepository under the QueryRunner names: fetchRow is queryOne and fetchRows is query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultQueryRunner extends GeneralMasterRepository implements QueryRunner {

    @Override
    public HashMap<String, String> fetchRow(String sql) {
        return queryOne(sql);
    }

    @Override
    public ArrayList<HashMap<String, String>> fetchRows(String sql) {
        return query(sql);
    }
}
