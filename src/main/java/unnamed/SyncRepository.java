/*
 * SyncDatabase backed by a SqliteEntityRepository typed to Sync. Raw SQL reads come back as lists
 * of maps, while inserts and full reads go through the entity methods.
 */
package unnamed;

import in.galtetro.servicesupport.model.Sync;

import java.util.List;
import java.util.Map;

public class SyncRepository implements SyncDatabase {
    public Database<Sync> syncStore = new SqliteEntityRepository<>();

    @Override
    public List<Map<String, Object>> queryMaps(String s) {
        return syncStore.rawSelectList(s);
    }

    @Override
    public boolean insert(Sync sync) {
        return syncStore.insertEntity(sync);

    }

    @Override
    public List<Sync> getAll() {
        return syncStore.selectAll(Sync.class);
    }

    @Override
    public boolean execRawSql(String s) {
        // Runs the given string through execRawSql and returns that call's boolean.
        return syncStore.execRawSql(s);
    }
}
