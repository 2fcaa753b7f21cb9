/*
 * An empty Fragment subclass that adds no behaviour of its own (the drawer's News item).
 */
package in.galtetro.servicesupport.fragments;

import androidx.fragment.app.Fragment;

public class NewsFragment extends Fragment {
}
