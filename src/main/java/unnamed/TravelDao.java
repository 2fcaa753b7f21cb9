/*
 * The tbl_travel store, filled by TravelDaoImpl. delete closes a record by updating it.
 */
package unnamed;

import in.galtetro.servicesupport.model.Travel;

import java.util.List;

public interface TravelDao extends HashMapQuery {

    boolean insert(Travel travel);

    List<Travel> query(Class<Travel> tClass, String where, String orderBy);

    boolean update(Travel travel);

    boolean delete(Travel travel);
}
