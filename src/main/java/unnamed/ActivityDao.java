/*
 * The tbl_complaint_activity store, filled by ActivityDaoImpl. save and insertActivity are one operation.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainActivityModel;

public interface ActivityDao {

    boolean save(ComplainActivityModel activity);

    boolean insertActivity(ComplainActivityModel activity);
}
