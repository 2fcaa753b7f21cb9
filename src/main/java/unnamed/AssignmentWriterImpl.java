/*
 * The tbl_complaint_assignment store. An assignment is written replacing the row with the same
 * code, since lists fetched again from the server bring the same assignments back.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainAssignment;

public class AssignmentWriterImpl implements AssignmentWriter {

    public Database<ComplainAssignment> database = new SqliteEntityRepository<>();

    @Override
    public boolean save(ComplainAssignment assignment) {
        return database.replaceEntity(assignment);
    }

    @Override
    public boolean saveAssignment(ComplainAssignment assignment) {
        return save(assignment);
    }

    @Override
    public boolean insertAssignment(ComplainAssignment assignment) {
        return save(assignment);
    }
}
