/*
 * Loads extensions from the class-relative resource textualexts, adding each whitespace-separated
 * token through addExtension, and shares one lazily built instance.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class TextualExtensionRegistry extends ExtensionRegistryBase {

  public static TextualExtensionRegistry instance;
  public static final Object instanceLock = new Object();

  /**
   * Any failure, including a missing resource, is swallowed. The registry then holds only the
   * tokens read up to that point.
   */
  public TextualExtensionRegistry() {
    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(
              getClass().getResourceAsStream("textualexts")));
      String line;
      while ((line = in.readLine()) != null) {
        StringTokenizer tok = new StringTokenizer(line);
        while (tok.hasMoreTokens()) {
          addExtension(tok.nextToken());
        }
      }
    } catch (Exception ignore) {

    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Throwable ignore) {
        }
      }
    }
  }

  /**
   * Creation is guarded by instanceLock, so at most one instance is built even when threads race.
   */
  public static TextualExtensionRegistry getInstance() {
    synchronized (TextualExtensionRegistry.instanceLock) {
      if (TextualExtensionRegistry.instance == null) {
        TextualExtensionRegistry.instance = new TextualExtensionRegistry();
      }
    }
    return TextualExtensionRegistry.instance;
  }

}
