/*
 * An entry of a spinner: a key (code) kept for saving and a value (label) shown to the user.
 * GeneralMasterModel implements it; ComplaintProcessActivity reads its spinners' selected items
 * through it.
 */
package unnamed;

public interface SpinnerItem {
    String getKey();

    String getValue();
}
