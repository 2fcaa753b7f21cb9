/*
 * The tbl_complaint store. insert, insertComplain and saveComplain write a complaint, replacing
 * the row with the same complaint code (lists fetched again from the server bring the same
 * complaints back); update rewrites the row with the complaint's code.
 */
package unnamed;

import in.galtetro.servicesupport.model.Complain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainDaoImpl implements ComplainWriter {

    public Database<Complain> database = new SqliteEntityRepository<>();

    @Override
    public List<Complain> query(Class<Complain> modelClass, String where, String orderBy) {
        return database.selectWhere(modelClass, where, orderBy);
    }

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public ArrayList<HashMap<String, String>> getComplaintList(String sql) {
        return query(sql);
    }

    @Override
    public boolean insert(Complain complain) {
        return database.replaceEntity(complain);
    }

    @Override
    public boolean insertComplain(Complain complain) {
        return insert(complain);
    }

    @Override
    public boolean saveComplain(Complain complain) {
        return insert(complain);
    }

    @Override
    public boolean update(Complain complain) {
        return database.updateEntity(complain);
    }
}
