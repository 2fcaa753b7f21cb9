/*
 * Declares the complaint operations a data layer offers: insert, update and delete of a
 * ComplainDetailsModel, each reporting success as a boolean, plus a parameterised request to a URL
 * and two list fetches.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ComplainDetailsService {

    boolean insertComplain(ComplainDetailsModel complain);
    boolean insertComplainDetails(ComplainDetailsModel complain);
    boolean updateComplain(ComplainDetailsModel complain);
    boolean deleteComplain(ComplainDetailsModel complain);
    boolean sendRequest(String url, HashMap<String,Object> params, String method, String[] keyValueArray);
    List<ComplainDetailsModel> getComplainList(Class<ComplainDetailsModel> modelClass,String arg);
    ArrayList<HashMap<String,String>> getMccList(String api);
}
