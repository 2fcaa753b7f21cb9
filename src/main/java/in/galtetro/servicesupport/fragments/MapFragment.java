/*
 * An empty Fragment subclass that adds no behaviour of its own.
 */
package in.galtetro.servicesupport.fragments;

import androidx.fragment.app.Fragment;

public class MapFragment extends Fragment {
}
