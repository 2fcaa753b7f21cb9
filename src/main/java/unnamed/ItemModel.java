/*
 * One entry of ItemListAdapter's list: a title and a subtitle, shown together on one line.
 */
package unnamed;

public class ItemModel {
    public String title;
    public String subtitle;
}
