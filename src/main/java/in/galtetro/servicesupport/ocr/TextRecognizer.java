/*
 * STAND-IN for the on-device text recogniser (an outside library; none is served that runs on the
 * JVM here). It does no image analysis: it returns the text lines stored beside the picture in a
 * file named like the picture plus ".txt" (what a camera shadow or a test puts there), trimmed,
 * blank lines left out. No such file: nothing recognised.
 */
package in.galtetro.servicesupport.ocr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {

    /** The lines of text recognised in the picture, top to bottom. */
    public List<String> recognize(File picture) {
        List<String> lines = new ArrayList<>();
        File text = new File(picture.getPath() + ".txt");
        if (!text.isFile()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(text), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
