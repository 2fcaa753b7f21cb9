/*
 * One row of the user table filled from the user master: code, name, contact details and
 * whether the user is active ('1').
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@JsonIgnoreProperties(ignoreUnknown = true)
@TableName(name = "user")
public class UserModel {
    @TypeOrFieldMarker
    @ColumnName(name = "user_code")
    private String userCode;

    @ColumnName(name = "name")
    private String name;

    @ColumnName(name = "mobile_no")
    private String mobileNo;

    @ColumnName(name = "email")
    private String email;

    @ColumnName(name = "is_active")
    private String isActive;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
