/*
 * The tbl_sync queue store, filled by SyncRepository. execRawSql runs the given statement (callers pass DELETEs).
 */
package unnamed;

import in.galtetro.servicesupport.model.Sync;

import java.util.List;
import java.util.Map;

public interface SyncDatabase {

    List<Map<String, Object>> queryMaps(String sql);

    boolean insert(Sync sync);

    List<Sync> getAll();

    boolean execRawSql(String sql);
}
