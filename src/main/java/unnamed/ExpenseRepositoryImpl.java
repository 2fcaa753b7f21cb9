/*
 * The tbl_expense_master store: expense claims saved on the device, and single-row lookups.
 */
package unnamed;

import in.galtetro.servicesupport.model.Expense;

import java.util.HashMap;
import java.util.List;

public class ExpenseRepositoryImpl implements ExpenseRepository {

    public Database<Expense> database = new SqliteEntityRepository<>();

    @Override
    public HashMap<String, String> querySingle(String sql) {
        return database.selectFirstRow(sql);
    }

    @Override
    public List<Expense> findAll(Class<Expense> modelClass, String where, String orderBy) {
        return database.selectWhere(modelClass, where, orderBy);
    }
}
