/*
 * A read-only view of a list of locales that can also return the object it wraps.
 */
package unnamed;

import java.util.Locale;

public interface LocaleList {

    Locale get(int index);

    int size();

    boolean isEmpty();

    String toLanguageTags();

    /** Returns the wrapped object. */
    Object unwrap();
}
