/*
 * Reads a multipart/form-data request for the backend stand-in: the "data" part is the JSON
 * request envelope, a part with a file name is the uploaded file (its bytes go into the envelope
 * under "file").
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Multipart {
    String data;
    byte[] file;

    static Multipart parse(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Multipart parts = new Multipart();
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length();
        while (start >= boundary.length() && start + 2 <= body.length && body[start] == '\r') {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headersEnd + 4, end);
            if (headers.contains("filename=")) {
                parts.file = value;
            } else if (headers.contains("name=\"data\"")) {
                parts.data = new String(value, StandardCharsets.UTF_8);
            }
            start = end + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] body, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= body.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (body[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
