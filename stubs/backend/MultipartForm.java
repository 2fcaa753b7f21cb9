/*
 * Part of the backend stand-in: reads a multipart/form-data upload into the request envelope the
 * rest of the stand-in reads. The "data" part holds the envelope as JSON; the names of the file
 * parts are added to its content under "files".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MultipartForm {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private MultipartForm() {
    }

    static boolean is(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("multipart/");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> envelope(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so file bytes pass through the split unharmed.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, Object> envelope = null;
        List<String> files = new ArrayList<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Matcher m = NAME.matcher(part.substring(0, headEnd));
            if (!m.find()) {
                continue;
            }
            if (m.group(2) != null) {
                files.add(m.group(2));
            } else if ("data".equals(m.group(1))) {
                String json = part.substring(headEnd + 4, part.lastIndexOf("\r\n"));
                envelope = new Gson().fromJson(new String(json.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
            }
        }
        if (envelope != null) {
            Object content = envelope.get("content");
            Map<String, Object> withFiles = content instanceof Map ? new LinkedHashMap<>((Map<String, Object>) content) : new LinkedHashMap<>();
            withFiles.put("files", files);
            envelope.put("content", withFiles);
        }
        return envelope;
    }
}
