/*
 * Maps the two columns of tbl_complainype to a code string and a name string, exposed through
 * plain getters and setters that store values unchanged.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_complainype")
public class ComplainModel {
    @ColumnName(name = "Complain_code")
    private String ComplainCode;
    /**
     * The field CopalinName is paired with the column Complain_type.
     */
    @ColumnName(name = "Complain_type")
    private String CopalinName;

    public String getComplainCode() {
        return ComplainCode;
    }

    public String getCopalinName() {
        return CopalinName;
    }

    public void setComplainCode(String complainCode) {
        ComplainCode = complainCode;
    }

    public void setCopalinName(String copalinName) {
        CopalinName = copalinName;
    }
}
