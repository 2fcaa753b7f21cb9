/*
 * Holds one sync entry for table tbl_sync: the table name and operation it concerns, a JSON
 * payload, a sync flag, creation and update dates and a position. The payload and operation type
 * are typed Object. setJson takes only a String, while getJson hands the value back as Object.
 * Jackson skips id when writing or reading this class as JSON.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_sync")
public class Sync {
    @ColumnName(name = "createdDate")
    private String createdDate;

    @JsonIgnore
    @ColumnName(name = "id")
    private String id;

    @ColumnName(name = "isSync")
    private String isSync;

    @ColumnName(name = "json")
    private Object json;

    @ColumnName(name = "lang")
    private String lang;

    /**
     * lat and lang are strings here, unlike the double coordinates in PunchInOutModel.
     */
    @ColumnName(name = "lat")
    private String lat;

    @ColumnName(name = "operationType")
    private Object operationType;

    @ColumnName(name = "table_name")
    private String table_name;

    @ColumnName(name = "updatedDate")
    private String updatedDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public String getIsSync() {
        return isSync;
    }

    public Object getJson() {
        return json;
    }

    public String getLang() {
        return lang;
    }

    public String getLat() {
        return lat;
    }

    public Object getOperationType() {
        return operationType;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setOperationType(Object operationType) {
        this.operationType = operationType;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
