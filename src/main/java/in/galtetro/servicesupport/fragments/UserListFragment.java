/*
 * Shows active users in a RecyclerView, with a search filter in the options menu. init builds the
 * adapter and calls loadUsers, which replaces users with the query result and toggles the
 * empty-state text. onResume calls loadUsers again. Typing in the search view narrows the adapter
 * to users whose names contain the query, and an empty query restores the full list.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionDialogs;
import unnamed.UserListAdapter;
import unnamed.UserQuery;

public class UserListFragment extends Fragment implements SearchView.OnQueryTextListener {

    public FloatingActionButton addButton;
    public List<UserModel> users;
    public UserListAdapter userAdapter;
    public RecyclerView recyclerView;
    public List<UserModel> filteredUsers;
    public TextView emptyText;

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Without this the framework would not call onCreateOptionsMenu, where the search menu is
        // set up.
        setHasOptionsMenu(true);
    }

    @SuppressLint("RestrictedApi")
    public final void findId(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        addButton = v.findViewById(R.id.add_btn);
        emptyText = v.findViewById(R.id.emptyText);
        addButton.setVisibility(View.GONE);
    }

    public final void init() {
        users = new ArrayList<>();
        filteredUsers = new ArrayList<>();
        userAdapter = new UserListAdapter(users, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(userAdapter);
        loadUsers();
    }

    /**
     * The result replaces users and is passed to the adapter when it is non-empty. On an
     * empty or null result the adapter is given an empty list while the empty text is shown.
     */
    public final void loadUsers(){
        UserQuery query = new UserQuery();
        users = query.query(UserModel.class,"is_active = '1'",""
        );
        try {
            if (users!=null && users.size()>0) {
                userAdapter.setUsers(users);
                emptyText.setVisibility(View.GONE);
            }
            else {
                userAdapter.setUsers(new ArrayList<UserModel>());
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_user, container, false);
        findId(view);
        init();
        return view;
    }

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.main, menu);
    // Passes this fragment, which implements SearchView.OnQueryTextListener, to
    // PermissionDialogs.setupSearchMenu along with the inflated menu.
    PermissionDialogs.setupSearchMenu(menu, this, getActivity());
    super.onCreateOptionsMenu(menu, inflater);
}

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Matching is a case-insensitive substring test on the name, so the query "AB" matches a
        // name "xaby". filteredUsers is cleared and refilled on every change, and nothing happens
        // until users holds at least one entry. Returning false leaves default handling to the
        // SearchView.
        if (users != null && users.size() > 0) {
            filteredUsers.clear();
            if (query.equalsIgnoreCase(""))
                userAdapter.setUsers(users);
            else {
                for (UserModel userModel : users) {
                    if (userModel.getName().toLowerCase().contains(query.toLowerCase())) {
                        filteredUsers.add(userModel);
                    }
                }
                userAdapter.setUsers(filteredUsers);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("User");
        // navigationView is a static field of MainActivity and may be null; when it is set, the
        // menu item at index 25 is marked checked. Reloading on every resume keeps the list
        // current after returning from another screen.
        NavigationView navigationView = MainActivity.navigationView;
        if (navigationView != null) navigationView.getMenu()
            .getItem(25)
            .setChecked(true);
        loadUsers();
    }
}
