/*
 * Empty subclass of androidx.fragment.app.Fragment that adds no fields or behaviour.
 */
package unnamed;

public class BaseFragment2 extends androidx.fragment.app.Fragment {

}
