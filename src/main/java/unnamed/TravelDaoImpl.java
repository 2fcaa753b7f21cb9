/*
 * Stores Travel records by passing each operation to its own SqliteEntityRepository instance.
 */
package unnamed;

import in.galtetro.servicesupport.model.Travel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelDaoImpl implements TravelDao {

    public Database<Travel> store = new SqliteEntityRepository<>();

    @Override
    public boolean insert(Travel travel) {
        // Insert uses replaceEntity, so an existing matching record is replaced instead of added
        // again.
        return store.replaceEntity(travel);
    }


    @Override
    public List<Travel> query(Class<Travel> tClass, String fields, String where) {
        // The fields and where strings go to the repository unchanged.
        return store.selectWhere(tClass, fields, where);
    }

    @Override
    public boolean update(Travel travel) {
        return store.updateEntity(travel);
    }

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return store.rawSelectArrayList(sql);
    }

    @Override
    public boolean delete(Travel travel) {
        return store.updateEntity(travel);
    }

}
