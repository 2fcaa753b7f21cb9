/*
 * Declares checking a service user's credentials and fetching a list of Notification objects from
 * a base endpoint and a notification endpoint.
 */
package unnamed;

import in.galtetro.servicesupport.model.Notification;

import java.util.List;

public interface NotificationService {

    public boolean verifyCredentials(String serviceUserName, String servicePassWord);

    public List<Notification> fetchNotifications(Class<Notification> notificationClass, String baseEndPoint, String notificationEndPoint);
}
