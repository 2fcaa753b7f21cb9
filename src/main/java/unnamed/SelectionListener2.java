/*
 * Receives the rows of a check-list dialog (ExpenseAdapter2, TravelAdapter) when the user
 * confirms: every row with its "isCheck" value.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public interface SelectionListener2 {
    void onItemsSelected(List<HashMap<String, String>> items);
}
