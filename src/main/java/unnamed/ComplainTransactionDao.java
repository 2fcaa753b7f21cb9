/*
 * Storage contract for complaint transaction records: save one, fetch all, or query with field and
 * where strings supplied by the caller.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainTransactionModel;

import java.util.List;

public interface ComplainTransactionDao {

    boolean save(ComplainTransactionModel complainTransactionModel);

    List<ComplainTransactionModel> query(Class<ComplainTransactionModel> tClass,
                                         String fields,
                                         String where);

    List<ComplainTransactionModel> getAll();
}
