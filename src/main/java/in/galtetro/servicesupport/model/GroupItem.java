/*
 * Groups one entry's identifying strings with lists of row maps and strings for display.
 */
package in.galtetro.servicesupport.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupItem {

    public String complaindetailsCode;
    public String userCode;
    public String serialNo;
    public String title;


    public String status;

    /**
     * Both lists start empty rather than null, though the public fields can be replaced.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> activitychildList = new ArrayList<>();
    public List<String> fragmentList = new ArrayList<String>();


}
