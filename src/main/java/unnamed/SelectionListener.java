/*
 * Receives the row picked in the searchable master-list dialog (MasterListAdapter). getId gets
 * the row's code and a second value that depends on the table (empty, or the parent id);
 * mainId gets the code of the row's parent level; isSerial gets the row's is_serial_no flag.
 */
package unnamed;

public interface SelectionListener {
    void getId(String id, String name);

    void isSerial(String isSerial);

    void mainId(String mainId);
}
