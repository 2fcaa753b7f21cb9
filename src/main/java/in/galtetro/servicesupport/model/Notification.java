/*
 * One row of tbl_notification, a received push message. id is given by SQLite, so it is read
 * but never written.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.FieldOrTypeMarker;
import unnamed.TableName;

@TableName(name = "tbl_notification")
public class Notification {
    @FieldOrTypeMarker
    @ColumnName(name = "id")
    private int id;

    @ColumnName(name = "title")
    private String title;

    @ColumnName(name = "message")
    private String message;

    @ColumnName(name = "date")
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
