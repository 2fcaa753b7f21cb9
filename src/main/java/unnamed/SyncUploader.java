/*
 * Sends one changed entity to the backend at once, in the shape of a tbl_sync row (table name,
 * its columns as JSON keyed by column name, the operation, the time and position), under the
 * sync service. The server answers with the ids it applied (successId). When the upload fails,
 * the row is queued in tbl_sync instead, so UploaderWorker sends it later; the callback hears
 * onFailure with the server's reply (null when there was none).
 */
package unnamed;

import android.content.Context;
import in.galtetro.servicesupport.util.GPSTracker;

import in.galtetro.servicesupport.util.model.HttpResponse;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SyncUploader<T> {

    public void syncInsert(T model, Context context, SyncCallback callback) {
        upload(model, "INSERT", context, callback);
    }

    public void syncUpdate(T model, Context context, SyncCallback callback) {
        upload(model, "UPDATE", context, callback);
    }

    public void upload(T model, final String operationType, Context context, final SyncCallback callback) {
        final String tableName;
        final String json;
        try {
            tableName = model.getClass().getAnnotation(TableName.class).name();
            json = columnsJson(model);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
            return;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", "0");
        row.put("table_name", tableName);
        row.put("json", json);
        row.put("operationType", operationType);
        row.put("isSync", "0");
        row.put("createdDate", now);
        row.put("updatedDate", now);
        row.put("lat", String.valueOf(GPSTracker.getLatitude()));
        row.put("lang", String.valueOf(GPSTracker.getLongitude()));
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row);

        ApiClient apiClient = new ApiClient();
        apiClient.setBaseUrl(AppConstants.API_URL);
        apiClient.setCallback(new ApiClient.ApiCallback() {
            @Override
            public void onResponse(HttpResponse response, String tag) {
                if (response != null && response.getData() != null && response.getData().get("successId") != null) {
                    callback.onSuccess(String.valueOf(response.getData().get("message")));
                } else {
                    DataSaver.saveSync(json, tableName, operationType);
                    callback.onFailure(response);
                }
            }

            @Override
            public void onError(String message, String tag) {
                DataSaver.saveSync(json, tableName, operationType);
                callback.onFailure(null);
            }
        });
        apiClient.upload(rows, AppConstants.SVC);
    }

    /**
     * The model's columns keyed by their column names, as DataSaver queues them.
     */
    public String columnsJson(T model) throws Exception {
        ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();
        Map<String, Object> columns = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : omw.toMap(model).entrySet()) {
            Field field;
            try {
                field = model.getClass().getDeclaredField(entry.getKey());
            } catch (NoSuchFieldException e) {
                continue;
            }
            ColumnName column = field.getAnnotation(ColumnName.class);
            if (column == null || field.getAnnotation(Transient.class) != null
                    || field.getAnnotation(FieldOrTypeMarker.class) != null) {
                continue;
            }
            columns.put(column.name(), entry.getValue());
        }
        return omw.mapper.writeValueAsString(columns);
    }
}
