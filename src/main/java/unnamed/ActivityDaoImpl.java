/*
 * The tbl_complaint_activity store: each action taken on a complaint detail.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainActivityModel;

public class ActivityDaoImpl implements ActivityDao {

    public Database<ComplainActivityModel> database = new SqliteEntityRepository<>();

    @Override
    public boolean save(ComplainActivityModel activity) {
        return database.insertEntity(activity);
    }

    @Override
    public boolean insertActivity(ComplainActivityModel activity) {
        return save(activity);
    }
}
