/*
 * Shows the stored notifications newest first in a RecyclerView, or an empty message when none
 * remain. Each time the view is created, init prunes the notification table and then reads it
 * again, so the list always reflects the database. The two factory strings travel through the
 * arguments Bundle and are copied into fields in onCreate.
 */
package in.galtetro.servicesupport.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Notification;

import java.util.List;

import unnamed.NotificationAdapter;
import unnamed.NotificationRepository;
import unnamed.NotificationService;

public class NotificationFragment extends Fragment {
    private OnNotificationInteractionListener listener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    RecyclerView notificationList;
    List<Notification> notifications;
    private String firstParam;
    private String secondParam;
    TextView emptyText;

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Passes both values through the arguments Bundle so they survive recreation through the
     * no-argument constructor; onCreate reads them back.
     */
    public static NotificationFragment newInstance(String firstParam, String secondParam) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstParam);
        args.putString(ARG_PARAM2, secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container,
                false);
        // Any exception from binding, loading or the action bar is logged, and the inflated view
        // is still returned.
        try {
            findId(rootView);
            init();
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // The title set here is replaced with Notifications in onResume.
            activity.getSupportActionBar().setTitle("Notification");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Notifications");
        if (MainActivity.navigationView != null) {
            // getItem takes a position, so index 26 has to match this screen's place in the
            // navigation menu.
            MainActivity.navigationView.getMenu().getItem(26).setChecked(true);
        }
    }

    public void findId(View rootView) {
        notificationList = rootView.findViewById(R.id.notificationList);
        emptyText = rootView.findViewById(R.id.noNotificationText);
    }

    /**
     * Runs the pruning call and then the fetch on the same repository, so the list shows only what
     * survives the pruning.
     */
    public void init() {
        try {

            NotificationService ns = new NotificationRepository();
            // Keep only the ten most recent notifications
            String sqlquery = "id NOT IN\n" +
                    " (SELECT id FROM tbl_notification ORDER BY id DESC LIMIT 10)";
            // The filter matches every row whose id is not among the ten highest; the first
            // argument is left empty.
            ns.deleteRecords("", sqlquery);

            // A null filter ordered by id DESC returns all remaining rows, newest first.
            notifications = ns.fetchNotifications(Notification.class, null, "id DESC");

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            notificationList.setLayoutManager(mLayoutManager);
            notificationList.setItemAnimator(new DefaultItemAnimator());
            // Either the list or the empty text is visible, never both.
            if (notifications.size() > 0) {
                RecyclerView.Adapter myInstallationAdapter = new NotificationAdapter(notifications, getActivity());
                notificationList.setAdapter(myInstallationAdapter);
                emptyText.setVisibility(View.GONE);
                notificationList.setVisibility(View.VISIBLE);

            } else {
                emptyText.setVisibility(View.VISIBLE);
                notificationList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the listener only when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (listener != null) {
            listener.onInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNotificationInteractionListener) {
            listener = (OnNotificationInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnNotificationInteractionListener {
        void onInteraction(Uri uri);
    }
}
