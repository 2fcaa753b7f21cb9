/*
 * Shows the static inventory screen by inflating fragment_inventory, with no data loading or
 * listeners, and keeps the inflated view in rootView.
 */
package in.galtetro.servicesupport.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.galtetro.servicesupport.R;

public class InventoryFragment extends Fragment {

    public View rootView;

    public InventoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_inventory, container, false);
        return rootView;
    }
}
