/*
 * Entity store contract for one entity type T, filled by SqliteEntityRepository: typed reads and
 * writes of @TableName classes plus raw SQL reads that return rows as column-to-value maps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Database<T> {

    boolean execRawSql(String sql);

    List<T> selectAll(Class<T> clazz);

    List<T> selectWhere(Class<T> clazz, String whereCondition, String orderBy);

    List<T> selectWhereSimple(Class<T> clazz, String where);

    boolean deleteWithArgs(Class<T> clazz, Object... args);

    boolean insertEntity(T t);

    boolean updateEntity(T t);

    boolean deleteRecords(Class<T> clazz, String where, Object... whereArgs);

    boolean replaceEntity(T t);

    HashMap<String, String> selectFirstRow(String sql);

    boolean updateRecord2(String tableName, HashMap<String, Object> updateField, String whereCondition, String[] whereArgs);

    List<Map<String, Object>> rawSelectList(String sql);

    ArrayList<HashMap<String, String>> rawSelectArrayList(String sql);

    boolean batchReplace(List<T> tList, String sql);
}
