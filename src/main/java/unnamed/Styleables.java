/*
 * The app's styleable attribute arrays under the name SearchableSpinner reads them by: the
 * declare-styleable SearchableSpinner (values/attrs.xml), whose index 0 is the hint text.
 */
package unnamed;

import in.galtetro.servicesupport.R;

public class Styleables {
    public static final int[] SearchableSpinner = R.styleable.SearchableSpinner;
}
