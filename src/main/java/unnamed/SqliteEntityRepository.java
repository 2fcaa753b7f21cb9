/*
 * Maps annotated entity classes onto SQLite tables and back, reading table and column names from
 * annotations by reflection. A write turns an entity into a field-name map through
 * ObjectMapperWrapper and filters that map to columns with toContentValues. It then hands the
 * values to insert, update or replace. A typed read gathers the projection with collectColumns,
 * queries, copies each cursor row into ContentValues and rebuilds the entity with buildEntity.
 * Every operation reassigns the shared database field from AssetDatabaseHelper.openDatabase,
 * passing true for reads and false for writes. The raw SQL helpers return rows as maps of column
 * name to string.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.exception.TableAttributeNotAvailableException;
import in.galtetro.servicesupport.exception.TableNameNotFoundException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic repository for one entity type T; the class passed to each method must carry TableName,
 * and its fields carry ColumnName, Transient and the marker annotations that decide which columns
 * are read, written or used as keys.
 */
public class SqliteEntityRepository<T> implements Database<T> {

    /**
     * Holds whichever handle the most recent operation opened, because each method overwrites it.
     */
    public SQLiteDatabase database = null;
    public AssetDatabaseHelper dbHelper;


    public SqliteEntityRepository() {
        // The helper comes from getInstance, called with the running application, and is created
        // once per repository instance.
        dbHelper = AssetDatabaseHelper.getInstance(ServiceSupportApplication.getInstance());
    }


    @NonNull
    public final ContentValues toContentValues(@NonNull Map<String, Object> map, T t) {
        ContentValues values = new ContentValues();
        String columnName = "";

        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {

                // For GeneralMasterModel objects, the key, value and selected entries are dropped
                // before any field lookup, so they never reach getDeclaredField and cannot trigger
                // the exception below.
                if(t.getClass().getSimpleName().equalsIgnoreCase("GeneralMasterModel") &&
                        (entry.getKey().equalsIgnoreCase("key") ||
                                entry.getKey().equalsIgnoreCase("value")||
                                entry.getKey().equalsIgnoreCase("selected")))
                    continue;

                // FieldOrTypeMarker is a different annotation from the TypeOrFieldMarker that
                // updateEntity and deleteWithArgs use to build their key conditions; only this one
                // removes a field from written values.
                if (t.getClass().getDeclaredField(entry.getKey()).getAnnotation(FieldOrTypeMarker.class) != null) {
                    continue;
                }
                if (t.getClass().getDeclaredField(entry.getKey()).getAnnotation(Transient.class) != null) {
                    continue;
                }

                ColumnName annotation = t.getClass().getDeclaredField(entry.getKey()).getAnnotation(ColumnName.class);

                if (annotation == null) {
                    continue;
                }

                columnName = annotation.name();

                try {
                    if (entry.getValue() == null) {
                        // A null field is stored as a single space, not SQL NULL, so reading the
                        // row back yields " " for that column rather than an empty string.
                        values.put(columnName, " ");
                    } else {
                        // Dispatch is on the runtime simple class name. Types such as Boolean or
                        // Short fall to the default branch and are stored as text; Boolean true
                        // becomes "true".
                        switch (entry.getValue().getClass().getSimpleName()) {
                            case "Integer":
                                values.put(columnName, (Integer) entry.getValue());
                                break;
                            case "Long":
                                values.put(columnName, (Long) entry.getValue());
                                break;
                            case "Float":
                            case "Double":
                                values.put(columnName, ((Number) entry.getValue()).doubleValue());
                                break;
                            default:
                                if (entry.getKey().toString() != null)
                                    values.put(columnName, entry.getValue().toString());
                                else
                                    values.put(columnName, "");

                                break;
                        }
                    }
                } catch (Exception ex) {
                    // A failure while putting one value is printed, and that column is left out of
                    // the result while the loop moves on to the remaining entries.
                    ex.printStackTrace();
                }


            }
        } catch (NoSuchFieldException | SecurityException e) {
            // Both reflection failures are rethrown as the unchecked
            // TableAttributeNotAvailableException, so callers see no checked exception.
            throw new TableAttributeNotAvailableException(e);
        }

        return values;
    }

    /**
     * Renames one row from column names to field names using objectMap, the column-to-field map
     * filled by collectColumns, then lets ObjectMapperWrapper build a T from the renamed map. It
     * returns null when the wrapper throws JsonParseException, and the query methods drop null
     * results.
     */
    public final T buildEntity(ContentValues values, Map<String, String> objectMap, ObjectMapperWrapper<T> objectMapperWrapper, Class<T> objectClazz) {
        Map<String, Object> map = new HashMap<>();
        for (String entry : values.keySet()) {
            Object objectValue = values.get(entry);
            if (objectValue == null) {
                // A null column value becomes an empty string. A column missing from objectMap is
                // stored under a null key, which HashMap accepts.
                map.put(objectMap.get(entry), "");
            } else
                switch (objectValue.getClass().getSimpleName()) {
                    case "Integer":
                        map.put(objectMap.get(entry), values.getAsInteger(entry));
                        continue;
                    case "Long":
                        map.put(objectMap.get(entry), values.getAsLong(entry));
                        continue;
                    case "Float":
                    case "Double":
                        map.put(objectMap.get(entry), values.getAsDouble(entry));
                        continue;
                    default:
                        try {
                            // Any value that is not one of the numeric types goes through
                            // getAsString; a conversion failure is printed and that column is left
                            // out of the map.
                            map.put(objectMap.get(entry), values.getAsString(entry));
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        continue;
                }
        }
        try {
            return objectMapperWrapper.fromMap(map, objectClazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports whether sqlite_master has any row whose tbl_name equals tableName. When openDb is
     * true, the method makes sure the field ends up holding an open handle, replacing a closed or
     * missing one without closing the shared one. It leaves that handle in the shared field for
     * the caller.
     */
    public boolean tableExists(String tableName, boolean openDb) {
        // Runs whether or not openDb is set, so the handle a caller opened earlier is replaced
        // here.
        database = dbHelper.openDatabase(true);

        if (openDb) {
            if (database == null || !database.isOpen()) {
                database = dbHelper.getReadableDatabase();
            }
        }

        // The table name is bound as an argument rather than concatenated. Index and trigger
        // entries also carry their table's tbl_name, and any matching row counts as existing.
        Cursor cy = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cy != null) {
            if (cy.getCount() > 0) {
                cy.close();
                return true;
            }
            cy.close();
        }

        return false;
    }

    /**
     * Appends to both outputs, so callers pass fresh containers. Projection order follows
     * getDeclaredFields, covers only fields declared on objectClass itself, and skips Transient
     * fields and fields without ColumnName. If two fields share a column name, columns lists it
     * twice and objectMap keeps the later field.
     */
    public final void collectColumns(@NonNull List<String> columns, @NonNull Map<String, String> objectMap, @NonNull Class<T> objectClass) {
        for (final Field field : objectClass.getDeclaredFields()) {
            try {
                if (objectClass.getDeclaredField(field.getName()).getAnnotation(Transient.class) != null) {

                    continue;
                }
                ColumnName annotation = objectClass.getDeclaredField(field.getName()).getAnnotation(ColumnName.class);
                if (annotation != null) {
                    objectMap.put(annotation.name(), field.getName());
                    columns.add(annotation.name());
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a WHERE clause from whereConditionFields, which are keyed by field name, joined by
     * logicalOperator, or AND when that is null or empty. Numeric values are inlined as literals;
     * other values are bound as ? arguments. With one entry, a field mapped to column qty with
     * value 3 and operator OR gives "qty = 3 OR ", which is trimmed to "qty = 3 ". orderBy and
     * limitBy pass straight through as the ORDER BY and LIMIT text.
     */
    public List<T> queryWithFilters(@NonNull Class<T> clazz, @Nullable Map<String, Object> whereConditionFields, String logicalOperator, @Nullable String orderBy, @Nullable String limitBy) {
        TableName annotation = clazz.getAnnotation(TableName.class);
        if (annotation == null) {
            throw new TableNameNotFoundException("TableName is not available for this class: " + clazz.getName());
        }

        List<String> columns = new ArrayList<>();
        Map<String, String> mappedColumns = new HashMap<>();
        collectColumns(columns, mappedColumns, clazz);

        StringBuilder whereCondition = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        if (whereConditionFields != null) {
            String logicalOperatorUsed = "AND";
            if (logicalOperator != null && !logicalOperator.isEmpty()) {
                logicalOperatorUsed = logicalOperator;
            }

            ColumnName columnLogic = null;

            for (Map.Entry<String, Object> entry : whereConditionFields.entrySet()) {
                try {
                    // A key with no declared field is printed and skipped, and a field without
                    // ColumnName is ignored. A null value throws NullPointerException out of the
                    // method, since only NoSuchFieldException is caught.
                    columnLogic = clazz.getDeclaredField(entry.getKey()).getAnnotation(ColumnName.class);

                    if (columnLogic != null) {
                        switch (entry.getValue().getClass().getSimpleName()) {
                            case "Integer":
                            case "Long":
                            case "Double":
                            case "Float":
                                whereCondition.append(columnLogic.name()).append(" = ").append(entry.getValue()).append(" ").append(logicalOperatorUsed).append(" ");
                                break;
                            default:
                                // String.valueOf renders non-numeric values for binding, so a
                                // Boolean is bound as "true" or "false".
                                whereCondition.append(columnLogic.name()).append(" = ").append("?").append(" ").append(logicalOperatorUsed).append(" ");
                                whereArgs.add(String.valueOf(entry.getValue()));
                                break;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            if (whereCondition.length() > 0) {
                // Deletes from the last occurrence of the operator text to the end, removing the
                // trailing joiner; "a = ? AND b = 2 AND " becomes "a = ? AND b = 2 ".
                whereCondition.delete(whereCondition.lastIndexOf(logicalOperatorUsed), whereCondition.length());
            }
        }

        Cursor cursor = null;
        // A null handle becomes an SQLException before any query runs.
        database = dbHelper.openDatabase(true);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        // The existence check is only logged; the query runs either way. tableExists may swap the
        // field for a readable handle, and that is the handle the query below uses.
        boolean tableExists = tableExists(annotation.name(), database.isOpen());
        if (tableExists)
            Log.d("AVailable", "Available");

        // With no conditions the selection is null and every row is returned. The argument array
        // is null when every condition was numeric and therefore inlined. limitBy takes SQLite
        // LIMIT text such as "10" or "5,10".
        cursor = database.query(
                annotation.name(),
                columns.toArray(new String[0]),
                whereCondition.length() > 0 ? whereCondition.toString() : null,
                whereCondition.length() > 0 && !whereArgs.isEmpty() ? whereArgs.toArray(new String[0]) : null,
                null,
                null,
                (orderBy == null || orderBy.isEmpty() ? null : orderBy),
                (limitBy == null || limitBy.isEmpty() ? null : limitBy)
        );

        List<T> resultSet = new ArrayList<>();
        ObjectMapperWrapper<T> objectMapperWrapper = new ObjectMapperWrapper<>();
        T object;

        if (cursor != null) {
        try {

            // Each row is copied into a fresh ContentValues and rebuilt. Rows the mapper rejects
            // are dropped, so the list can be shorter than the cursor; no rows gives an empty
            // list, never null.
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    object = this.buildEntity(values, mappedColumns, objectMapperWrapper, clazz);
                    if (object != null) {
                        resultSet.add(object);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when building an entity throws.
            if (cursor != null){
                cursor.close();
            }
        }

    }
        return resultSet;
    }

    @Override
    public boolean execRawSql(String whereCondition) {

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        try {
            database.execSQL(whereCondition);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<T> selectAll(@NonNull Class<T> clazz) {
        // All filters are null, so the query has no WHERE, ORDER BY or LIMIT.
        return queryWithFilters(clazz, null, null, null, null);
    }

    @Override
    public List<T> selectWhere(@NonNull Class<T> clazz, String whereCondition, @Nullable String orderBy) {
        Cursor cursor = null;
        TableName annotation = clazz.getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("TableName is not available for this class: " + clazz.getName());
        }

        List<String> columns = new ArrayList<>();
        Map<String, String> mappedColumns = new HashMap<>();
        collectColumns(columns, mappedColumns, clazz);

        if (dbHelper == null) {
            throw new SQLException("Can not find database table");
        }

        database = dbHelper.openDatabase(true);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        // The projection comes from collectColumns, so only ColumnName fields are read, in
        // declared-field order.
        cursor = database.query(
                annotation.name(),
                columns.toArray(new String[0]),
                whereCondition != null && whereCondition.length() > 0 ? whereCondition : null,
                null,
                null,
                null,
                (orderBy == null || orderBy.isEmpty() ? null : orderBy),
                null
        );

        List<T> resultSet = new ArrayList<>();
        ObjectMapperWrapper<T> objectMapperWrapper = new ObjectMapperWrapper<>();
        T object;

        // Rows are rebuilt and filtered exactly as in queryWithFilters, and the cursor is closed
        // in finally.
        if (cursor != null) {
        try {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);

                    object = this.buildEntity(values, mappedColumns, objectMapperWrapper, clazz);
                    if (object != null) {
                        resultSet.add(object);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

    }

        return resultSet;
    }

    @Override
    public List<T> selectWhereSimple(@NonNull Class<T> clazz, String where) {
        // Same as selectWhere with no ordering.
        return selectWhere(clazz, where, null);
    }

    @Override
    public boolean deleteWithArgs(@NonNull Class<T> clazz, Object... args) {

        TableName annotation = clazz.getAnnotation(TableName.class);
        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + clazz.getName());
        }

        // args are matched in order to the marked columns that make up the condition
        int runner = 0;
        StringBuilder deletecondition = new StringBuilder();
        List<String> deleteArgs = new ArrayList<>();

        for (Field field : clazz.getDeclaredFields()) {
            try {
                // Each check looks the field up again by name, and a failed lookup is printed and
                // skips that field without consuming an argument.
                if (clazz.getDeclaredField(field.getName()).getAnnotation(Transient.class) != null) {
                    continue;
                }

                if (clazz.getDeclaredField(field.getName()).getAnnotation(TypeOrFieldMarker.class) == null) {
                    continue;
                }

                ColumnName columnName = clazz.getDeclaredField(field.getName()).getAnnotation(ColumnName.class);
                if (columnName == null) {
                    continue;
                }

                switch (clazz.getDeclaredField(field.getName()).getClass().getSimpleName()) {
                    case "Integer":
                    case "Long":
                    case "Double":
                    case "Float":
                        deletecondition.append(columnName.name()).append(" = ").append(args[runner]).append(" ").append("AND").append(" ");
                        break;
                    default:
                        deletecondition.append(columnName.name()).append(" = ").append("?").append(" ").append("AND").append(" ");
                        deleteArgs.add(String.valueOf(args[runner]));
                        break;
                }
                // The counter advances only after a condition is appended, so argument positions
                // line up with marked columns only, not with every declared field.
                ++runner;

            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
            }
        }

        if (deletecondition.toString().length() > 0) {
            // Removes the final joiner, turning "a = ? AND b = ? AND " into "a = ? AND b = ? ".
            deletecondition.delete(deletecondition.lastIndexOf("AND"), deletecondition.length());
        }

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        // If no field qualified, the condition is empty, and SQLiteDatabase.delete with an empty
        // clause removes every row in the table.
        database.delete(annotation.name(),deletecondition.toString(),deleteArgs.isEmpty() ? null : deleteArgs.toArray(new String[0]));

        return true;
    }

    @Override
    public boolean insertEntity(@NonNull T t) {
        TableName annotation = t.getClass().getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + t.getClass().getName());
        }

        ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();
        Map<String, Object> map = omw.toMap(t);

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        try {
            ContentValues item = toContentValues(map, t);
            database.insertOrThrow(annotation.name(), null, item);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean updateEntity(@NonNull T t) {
        TableName annotation = t.getClass().getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + t.getClass().getName());
        }

        ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();
        Map<String, Object> map = omw.toMap(t);


        StringBuilder whereCondition = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                if (t.getClass().getDeclaredField(entry.getKey()).getAnnotation(TypeOrFieldMarker.class) != null) {
                    ColumnName columnLogic = t.getClass().getDeclaredField(entry.getKey()).getAnnotation(ColumnName.class);
                    // A marked field must also carry ColumnName and hold a non-null value.
                    // Otherwise the NullPointerException leaves the method, since only
                    // NoSuchFieldException is caught.
                    switch (entry.getValue().getClass().getSimpleName()) {
                        case "Integer":
                        case "Long":
                        case "Double":
                        case "Float":
                            whereCondition.append(columnLogic.name()).append(" = ").append(entry.getValue()).append(" ").append("AND").append(" ");
                            break;
                        default:
                            whereCondition.append(columnLogic.name()).append(" = ").append("?").append(" ").append("AND").append(" ");
                            whereArgs.add(String.valueOf(entry.getValue()));
                            break;
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (whereCondition.toString().length() > 0) {
            whereCondition.delete(whereCondition.lastIndexOf("AND"), whereCondition.length());
        }

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        // Unlike insertEntity, this call is outside any try block, so a
        // TableAttributeNotAvailableException reaches the caller.
        ContentValues updateTagItem = toContentValues(map, t);
        // An empty condition, when no field is marked, makes update apply to every row in the
        // table.
        database.update(annotation.name(), updateTagItem, whereCondition.toString(), whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]));
        return true;
    }

    @Override
    public boolean deleteRecords(Class<T> tClass, String where, Object... whereArgs) {

        TableName annotation = tClass.getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + tClass.getName());
        }

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        String[] args = null;
        if (whereArgs != null && whereArgs.length > 0) {
            args = new String[whereArgs.length];
            for (int i = 0; i < whereArgs.length; i++) {
                args[i] = String.valueOf(whereArgs[i]);
            }
        }

        try {
            database.delete(annotation.name(),where,args);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean replaceEntity(@NonNull T t) {
        TableName annotation = t.getClass().getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + t.getClass().getName());
        }

        ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();
        Map<String, Object> map = omw.toMap(t);

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        try {
            ContentValues item = toContentValues(map, t);
            database.replace(annotation.name(), null, item);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    @Override
    public HashMap<String, String> selectFirstRow(String whereCondition) {
        Cursor cursor = null;
        HashMap<String, String> resultSet = new HashMap<String, String>();

        try {

            database = dbHelper.openDatabase(true);
            if (database == null) {
                throw new SQLException("Can not open database");
            }

            cursor = database.rawQuery(whereCondition, null);

            if (cursor.moveToFirst()) {

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        resultSet.put(cursor.getColumnName(i), cursor.getString(i));
                    }
            }
            if (!cursor.isClosed()) {
                cursor.close();

            }

        } catch (Exception e) {

            Log.e("select Error:", e.getMessage(), e);
            resultSet = null;
        }

        return resultSet;
    }


    @Override
    public boolean updateRecord2(String tableName, HashMap<String, Object> updateField, String whereCondition, String[] whereArgs) {
        boolean result = false;
        ContentValues updateTeamValues = null;
        try
        {
            database = dbHelper.openDatabase(false);
            updateTeamValues = new ContentValues();
            Iterator<String> it = updateField.keySet().iterator();
            String key;
            Object value;
            // the outcome of the last update decides the result
            boolean updated = false;

            while (it.hasNext())
            {
                key = it.next();
                value = updateField.get(key);

                if (value != null)
                {
                    if (value.getClass().equals(Integer.class))
                    {
                        updateTeamValues.put(key, (Integer) value);
                    }
                    else if (value.getClass().equals(Float.class))
                    {
                        updateTeamValues.put(key, (Float) value);
                    }
                    else if (value.getClass().equals(Long.class))
                    {
                        updateTeamValues.put(key, (Long) value);
                    }
                    else if (value.getClass().equals(Double.class))
                    {
                        updateTeamValues.put(key, (Double) value);
                    }
                    else
                    {
                        updateTeamValues.put(key, value.toString());
                    }

                }

                // The update runs inside the loop, so each key issues a full UPDATE with every
                // value gathered so far. With keys a and b, the first statement sets a and the
                // second sets both.
                updated = database.update( tableName, updateTeamValues, whereCondition, whereArgs) > 0;

            }
            return updated;
        }
        catch (Exception e)
        {

            Log.e("update", "updateRecord() " + e , e);
        }
        return result;

    }

    @Override
    public List<Map<String, Object>> rawSelectList(String sql) {
        Cursor cursor = null;

        List<Map<String, Object>> resultSet = null;
        String value = "";

        try {

            database = dbHelper.openDatabase(true);
            if (database == null) {
                throw new SQLException("Can not open database");
            }

            cursor = database.rawQuery(sql, null);

            List<Map<String, Object>> rows = null;
            // rows is created only once a first row exists, which is why an empty result comes
            // back as null.
            if (cursor.moveToFirst()) {
                rows = new ArrayList<Map<String, Object>>();
                do {
                    Map<String, Object> tempMap = new HashMap<String, Object>();

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        value = cursor.getString(i);
                        tempMap.put(cursor.getColumnName(i), value);
                    }
                    rows.add(tempMap);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();

            }
            resultSet = rows;


        } catch (Exception e) {

            Log.e("select Error:", e.getMessage(), e);

        }
        return resultSet;
    }

    @Override
    public ArrayList<HashMap<String, String>> rawSelectArrayList(String sql) {
        Cursor cursor = null;


        ArrayList<HashMap<String, String>> resultSet = null;
        String value = "";

        try {

            database = dbHelper.openDatabase(true);
            if (database == null) {
                throw new SQLException("Can not open database");
            }

            cursor = database.rawQuery(sql, null);

            ArrayList<HashMap<String, String>> rows = null;
            if (cursor.moveToFirst()) {
                rows = new ArrayList<HashMap<String, String>>();
                do {
                    HashMap<String, String> tempMap = new HashMap<String, String>();

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        value = cursor.getString(i);
                        tempMap.put(cursor.getColumnName(i), value);
                    }
                    rows.add(tempMap);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();

            }
            resultSet = rows;


        } catch (Exception e) {

            Log.e("select Error:", e.getMessage(), e);

        }
        return resultSet;
    }

    @Override
    public boolean batchReplace(final List<T> tList, String sql) {
        if (tList == null || tList.isEmpty()) {
            return false;
        }

        TableName annotation = tList.get(0).getClass().getAnnotation(TableName.class);

        if (annotation == null) {
            throw new TableNameNotFoundException("Table Name is not defined in class: " + tList.get(0).getClass().getName());
        }

        if (dbHelper == null) {
            throw new NullPointerException("Database is not initialized!");
        }

        database = dbHelper.openDatabase(false);
        if (database == null) {
            throw new SQLException("Can not open database");
        }

        try {
            database.beginTransaction();
            database.execSQL(sql);

            ObjectMapperWrapper<T> omw = new ObjectMapperWrapper<>();

            for (T t : tList) {
                Map<String, Object> map = omw.toMap(t);
                ContentValues item = toContentValues(map, t);
                // replace returns -1 instead of throwing on an SQL error, so a single failed row
                // does not stop the loop or roll back the batch.
                database.replace(annotation.name(), null, item);
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, and otherwise
            // rolls back; it runs in finally so the transaction is always ended.
            database.endTransaction();
        }

        return true;
    }

}
