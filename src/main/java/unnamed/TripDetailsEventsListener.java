/*
 * Row events of the trip lists (TripListAdapter, TripDetailsAdapter): a row tapped, its edit
 * icon tapped, or its delete icon tapped, each with the row position and the tapped view.
 */
package unnamed;

import android.view.View;

public interface TripDetailsEventsListener {
    void OnTripDeleteOrganizationClick(int position, View view);

    void OnTripItemClick(int position, View view);

    void onTripDetailsEdit(int position, View view);
}
