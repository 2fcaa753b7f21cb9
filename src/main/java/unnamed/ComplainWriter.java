/*
 * The tbl_complaint store, filled by ComplainDaoImpl. insert, insertComplain and saveComplain are one operation.
 */
package unnamed;

import in.galtetro.servicesupport.model.Complain;

import java.util.List;

public interface ComplainWriter extends HashMapQuery {

    List<Complain> query(Class<Complain> modelClass, String where, String orderBy);

    boolean insert(Complain complain);

    boolean insertComplain(Complain complain);

    boolean saveComplain(Complain complain);

    boolean update(Complain complain);
}
