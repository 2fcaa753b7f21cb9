/*
 * Holds four public string values (remarks, serial number, product name and image) with
 * pass-through getters and setters. It has no table or column annotations, and every field starts
 * as null.
 */
package in.galtetro.servicesupport.model;

public class EngComplaintActivity {

    public String remarks,serialno,productname,image;

    public String getImage() {
        return image;
    }

    public String getProductname() {
        return productname;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
