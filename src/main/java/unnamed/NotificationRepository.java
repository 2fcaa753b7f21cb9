/*
 * The tbl_notification store behind NotificationService: deleteRecords deletes the rows
 * matching its second argument (a WHERE clause), fetchNotifications selects with a WHERE clause
 * and an ORDER BY.
 */
package unnamed;

import in.galtetro.servicesupport.model.Notification;

import java.util.List;

public class NotificationRepository implements NotificationService {

    public Database<Notification> database = new SqliteEntityRepository<>();

    @Override
    public boolean deleteRecords(String unused, String where) {
        return database.deleteRecords(Notification.class, where);
    }

    @Override
    public List<Notification> fetchNotifications(Class<Notification> notificationClass, String where, String orderBy) {
        return database.selectWhere(notificationClass, where, orderBy);
    }
}
