/*
 * The tbl_complaint_transaction store: spare parts changed on a complaint detail.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainTransactionModel;

import java.util.List;

public class TransactionDaoImpl implements ComplainTransactionDao {

    public Database<ComplainTransactionModel> database = new SqliteEntityRepository<>();

    @Override
    public boolean save(ComplainTransactionModel complainTransactionModel) {
        return database.insertEntity(complainTransactionModel);
    }

    @Override
    public List<ComplainTransactionModel> query(Class<ComplainTransactionModel> tClass, String where, String orderBy) {
        return database.selectWhere(tClass, where, orderBy);
    }

    @Override
    public List<ComplainTransactionModel> getAll() {
        return database.selectAll(ComplainTransactionModel.class);
    }
}
