/*
 * Item click listener of PhotoAdapter rows (TravelFragment); the name is the one its callers use.
 */
package unnamed;

public interface Repository {

    void onItemClick(int position);
}
