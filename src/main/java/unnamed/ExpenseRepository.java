/*
 * The tbl_expense_master store, filled by ExpenseRepositoryImpl.
 */
package unnamed;

import in.galtetro.servicesupport.model.Expense;

import java.util.HashMap;
import java.util.List;

public interface ExpenseRepository {

    HashMap<String, String> querySingle(String sql);

    List<Expense> findAll(Class<Expense> modelClass, String where, String orderBy);
}
