/*
 * Own base of TextualExtensionRegistry, standing in for ftp4j's ParametricTextualExtensionRecognizer
 * (ftp4j is not served): a set of file extensions, kept in lower case, that count as text.
 */
package unnamed;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ExtensionRegistryBase {
    public final Set<String> extensions = new HashSet<>();

    public synchronized void addExtension(String ext) {
        extensions.add(ext.toLowerCase(Locale.ROOT));
    }

    public synchronized boolean isTextualExt(String ext) {
        return extensions.contains(ext.toLowerCase(Locale.ROOT));
    }
}
