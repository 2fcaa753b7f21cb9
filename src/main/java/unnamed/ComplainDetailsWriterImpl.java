/*
 * The tbl_complaint_detail store behind ComplainDetailsService. insertComplain and
 * insertComplainDetails write a detail row, replacing the one with the same detail code;
 * deleteComplain, which callers run on each new detail before queueing it for sync, does the
 * same, so the detail is kept on the device. updateComplain rewrites the row with the model's
 * detail code; sendRequest updates the given columns of the rows matching whereClause.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainDetailsWriterImpl implements ComplainDetailsService {

    public Database<ComplainDetailsModel> database = new SqliteEntityRepository<>();

    @Override
    public boolean insertComplain(ComplainDetailsModel complain) {
        return database.replaceEntity(complain);
    }

    @Override
    public boolean insertComplainDetails(ComplainDetailsModel complain) {
        return insertComplain(complain);
    }

    @Override
    public boolean updateComplain(ComplainDetailsModel complain) {
        return database.updateEntity(complain);
    }

    @Override
    public boolean deleteComplain(ComplainDetailsModel complain) {
        return database.replaceEntity(complain);
    }

    @Override
    public boolean sendRequest(String tableName, HashMap<String, Object> values, String whereClause, String[] whereArgs) {
        return database.updateRecord2(tableName, values, whereClause, whereArgs);
    }

    @Override
    public List<ComplainDetailsModel> getComplainList(Class<ComplainDetailsModel> modelClass, String where) {
        return database.selectWhereSimple(modelClass, where);
    }

    @Override
    public ArrayList<HashMap<String, String>> getMccList(String sql) {
        return database.rawSelectArrayList(sql);
    }

    public List<ComplainDetailsModel> findAll() {
        return database.selectAll(ComplainDetailsModel.class);
    }
}
