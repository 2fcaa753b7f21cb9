/*
 * Reads of the user table, and its replacement by the user master download.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import in.galtetro.servicesupport.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserQuery implements UserRepository {

    public Database<UserModel> database = new SqliteEntityRepository<>();

    @Override
    public ArrayList<HashMap<String, String>> query(String sql) {
        return database.rawSelectArrayList(sql);
    }

    @Override
    public HashMap<String, String> queryOne(String sql) {
        return database.selectFirstRow(sql);
    }

    public List<UserModel> query(Class<UserModel> model, String whereCondition, String orderBy) {
        return database.selectWhere(model, whereCondition, orderBy);
    }

    public List<UserModel> queryByFilter(Class<UserModel> model, String whereCondition, String orderBy) {
        return database.selectWhere(model, whereCondition, orderBy);
    }

    public List<UserModel> getUsers() {
        return database.selectAll(UserModel.class);
    }

    public boolean replaceAll(List<Map<String, Object>> userList) {
        try {
            ObjectMapperWrapper<UserModel> oMapper = new ObjectMapperWrapper<>();
            return database.batchReplace(oMapper.fromMapList(userList, UserModel.class), "delete from user");
        } catch (JsonParseException e) {
            return false;
        }
    }
}
