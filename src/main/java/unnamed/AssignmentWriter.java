/*
 * The tbl_complaint_assignment store, filled by AssignmentWriterImpl. The three names are one operation.
 */
package unnamed;

import in.galtetro.servicesupport.model.ComplainAssignment;

public interface AssignmentWriter {

    boolean save(ComplainAssignment assignment);

    boolean saveAssignment(ComplainAssignment assignment);

    boolean insertAssignment(ComplainAssignment assignment);
}
