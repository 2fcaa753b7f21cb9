/*
 * Queues a local change for upload: each call writes one row into tbl_sync holding the entity's
 * table name, its columns as JSON (keyed by column name, as the server applies them to that
 * table), the operation, isSync "0", the time and GPSTracker's position. UploaderWorker and
 * SyncService later send the rows whose isSync is "0". The entity's own table is written by its
 * DAO, not here.
 */
package unnamed;

import in.galtetro.servicesupport.exception.TableAttributeNotAvailableException;
import in.galtetro.servicesupport.exception.TableNameNotFoundException;
import in.galtetro.servicesupport.model.Sync;
import in.galtetro.servicesupport.util.GPSTracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DataSaver<T> {

    public boolean insert(T t) {
        return queue(t, "INSERT");
    }

    /**
     * A new row or one just changed through its DAO: queued as an UPDATE, which the server applies
     * to the row with the same key or adds, so it holds one row per key in its latest state.
     */
    public boolean save(T t) {
        return update(t);
    }

    public boolean update(T t) {
        return queue(t, "UPDATE");
    }

    /**
     * Records are closed rather than removed (a punch-out ends the open travel record), so this
     * queues an update.
     */
    public boolean delete(T t) {
        return update(t);
    }

    public boolean queue(T t, String operationType) {
        TableName table = t.getClass().getAnnotation(TableName.class);
        if (table == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + t.getClass().getName());
        }
        ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();
        Map<String, Object> columns = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Object> entry : omw.toMap(t).entrySet()) {
                Field field = t.getClass().getDeclaredField(entry.getKey());
                ColumnName column = field.getAnnotation(ColumnName.class);
                // Columns SQLite fills in itself, and transient fields, are not sent.
                if (column == null || field.getAnnotation(Transient.class) != null
                        || field.getAnnotation(FieldOrTypeMarker.class) != null) {
                    continue;
                }
                columns.put(column.name(), entry.getValue());
            }
            return saveSync(omw.mapper.writeValueAsString(columns), table.name(), operationType) != null;
        } catch (NoSuchFieldException e) {
            throw new TableAttributeNotAvailableException(e);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Sync saveSync(String json, String tableName, String operationType) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        Sync sync = new Sync();
        sync.setTable_name(tableName);
        sync.setJson(json);
        sync.setOperationType(operationType);
        sync.setIsSync("0");
        sync.setCreatedDate(now);
        sync.setUpdatedDate(now);
        sync.setLat(String.valueOf(GPSTracker.getLatitude()));
        sync.setLang(String.valueOf(GPSTracker.getLongitude()));
        return new SyncRepository().insert(sync) ? sync : null;
    }
}
