/*
 * Holds an ordered list of Glide ImageHeaderParsers; adding and reading synchronize on the
 * registry, and getParsers returns the field's list itself.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/** A registry with methods for coordinating the set of known {@link ImageHeaderParser}s. */
public final class ImageHeaderParserRegistry {

  public final List<ImageHeaderParser> parsers =
      new ArrayList<>();

  public synchronized void addParser(ImageHeaderParser parser) {
    parsers.add(parser);
  }

  public synchronized List<ImageHeaderParser> getParsers() {
    return parsers;
  }
}
