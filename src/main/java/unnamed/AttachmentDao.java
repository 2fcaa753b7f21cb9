/*
 * The tbl_attachment store, filled by AttachmentRepository. delete removes the row with the given attachment code.
 */
package unnamed;

import in.galtetro.servicesupport.model.AttachmentModel;

import java.util.List;

public interface AttachmentDao {

    boolean save(AttachmentModel attachmentModel);

    List<AttachmentModel> query(Class<AttachmentModel> modelClass, String where, String orderBy);

    boolean delete(String attachmentCode);
}
