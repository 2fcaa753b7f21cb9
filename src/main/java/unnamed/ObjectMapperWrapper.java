/*
 * Converts values of type T to and from generic maps using one Jackson ObjectMapper per wrapper.
 * Modules found on the classpath are registered when the wrapper is constructed. Failures are
 * printed and returned as null rather than thrown.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

public class ObjectMapperWrapper<T> {
    public ObjectMapper mapper;

    public ObjectMapperWrapper() {
        this.mapper = new ObjectMapper();
        this.mapper.findAndRegisterModules();
    }

    public Map<String, Object> toMap(T value) {
        Map<String, Object> map = null;
        try {
            map = mapper.convertValue(value, Map.class);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return map;
    }

    public T fromMap(Map<String, Object> values, Class<T> valueType) throws JsonParseException {
        try {
            // Round-trips through a JSON string, so the map is bound into valueType with the
            // mapper's full deserialisation rules.
            String jsonString = mapper.writeValueAsString(values);
            return mapper.readValue(jsonString, valueType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<T> fromMapList(List<Map<String, Object>> values, Class<T> valueType) throws JsonParseException {
        try {
            String jsonString = mapper.writeValueAsString(values);
            // Builds the type List<valueType> so that the elements come back as T instead of plain
            // maps.
            JavaType valuesType = mapper.getTypeFactory().constructCollectionType(List.class, valueType);
            return mapper.readValue(jsonString, valuesType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
