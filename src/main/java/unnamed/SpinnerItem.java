/*
 * A key/value pair shown in a spinner; GeneralMasterModel is one.
 */
package unnamed;

public interface SpinnerItem {

    String getKey();

    String getValue();
}
