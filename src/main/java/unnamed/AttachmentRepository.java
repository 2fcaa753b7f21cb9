/*
 * AttachmentDao backed by a SqliteEntityRepository typed to AttachmentModel; each method forwards
 * straight to one repository call and returns that call's result.
 */
package unnamed;

import in.galtetro.servicesupport.model.AttachmentModel;

import java.util.List;

public class AttachmentRepository implements AttachmentDao {
    public Database<AttachmentModel> repository = new SqliteEntityRepository<>();

    @Override
    public List<AttachmentModel> query(Class<AttachmentModel> attachmentModelClass, String where, String args) {
        return repository.selectWhere(attachmentModelClass, where, args);
    }

    @Override
    public boolean save(AttachmentModel attachmentModel) {
        return repository.insertEntity(attachmentModel);
    }

    @Override
    public boolean delete(String attachmentCode) {
        return repository.deleteWithArgs(AttachmentModel.class, attachmentCode);
    }
}
