/*
 * Base of the app's fragments: short messages through CustomToast on the hosting activity.
 */
package in.galtetro.servicesupport;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import unnamed.CustomToast;

public abstract class BaseFragment extends Fragment {

    public void showToast(String message) {
        CustomToast toast = new CustomToast(getActivity());
        toast.showMessage(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
