/*
 * Contract for running a query string and getting back a list of string-to-string maps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public interface HashMapQuery {
    ArrayList<HashMap<String, String>> query(String query);
}
