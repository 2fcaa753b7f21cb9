/*
 * Part of the backend stand-in (see BackendServer): reads a multipart/form-data upload. The
 * request envelope comes as the JSON of the "data" part; each file part is kept with its file
 * name and bytes, and the files are put into the envelope's content under "files" (beside a content
 * that is a list of rows, into the envelope under "files").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Multipart {
    private Multipart() {
    }

    public static boolean is(String contentType) {
        return contentType != null && contentType.startsWith("multipart/form-data");
    }

    /** The envelope of the "data" part, with the uploaded files (name, fileName, bytes) in content.files. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> envelope(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> envelope = null;
        List<Map<String, Object>> files = new ArrayList<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null && "data".equals(name)) {
                envelope = new Gson().fromJson(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
            } else if (fileName != null) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("name", name);
                file.put("fileName", fileName);
                file.put("bytes", value.getBytes(StandardCharsets.ISO_8859_1));
                files.add(file);
            }
        }
        if (envelope != null) {
            Object content = envelope.get("content");
            if (content instanceof List) {
                envelope.put("files", files);
            } else if (!(content instanceof Map)) {
                content = new LinkedHashMap<String, Object>();
                envelope.put("content", content);
            }
            if (content instanceof Map) {
                ((Map<String, Object>) content).put("files", files);
            }
        }
        return envelope;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
