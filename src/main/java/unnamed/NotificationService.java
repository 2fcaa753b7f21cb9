/*
 * Declares deleting the notification rows that match a WHERE clause (the first argument of
 * deleteRecords is not used) and fetching a list of Notification objects with a WHERE clause and an
 * ORDER BY.
 */
package unnamed;

import in.galtetro.servicesupport.model.Notification;

import java.util.List;

public interface NotificationService {

    public boolean deleteRecords(String unused, String where);

    public List<Notification> fetchNotifications(Class<Notification> notificationClass, String where, String orderBy);
}
