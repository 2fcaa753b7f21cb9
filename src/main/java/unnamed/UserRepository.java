/*
 * Raw-SQL reads over the user table, filled by UserQuery.
 */
package unnamed;

import java.util.HashMap;

public interface UserRepository extends HashMapQuery {

    HashMap<String, String> queryOne(String sql);
}
