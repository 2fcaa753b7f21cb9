/*
 * Shows a searchable list of active users fetched from the server and returns the ones whose
 * selected flag is set to the calling screen. onCreate binds the views, reads the caller's
 * preselected users from the "Select" extra, then starts the request in loadUsers. The reply comes
 * back through onResponse, which routes it by tag to populateUsers; that method filters and sorts
 * the rows, marks the preselected ones and attaches the adapter that the search view later
 * filters. Both the hardware back key and the toolbar back icon go through onBackPressed, which
 * packs the selected users into the "Data" extra, sets RESULT_OK and finishes.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import in.galtetro.servicesupport.inventory.model.KeyValModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpRequestSender;
import unnamed.UserListAdapter;

public class OrdinateListActivity extends AppCompatActivity implements HttpRequestSender.Listener {

    /**
     * Tag attached to the user-list request; onResponse switches on it to send the reply to
     * populateUsers.
     */
    public static final String LOAD_SUBSTITUTE = "LOAD_SUBSTITUTE";

    public Toolbar toolbar;
    public ImageView backButton;
    public ProgressBar progressBar;
    public FastScrollRecyclerView recyclerView;

    public SearchView searchView;
    /**
     * Holds every active user built from the reply; the same list backs the adapter and is scanned
     * for selected flags on back press.
     */
    public ArrayList<KeyValModel> users = new ArrayList<>();
    /**
     * onCreate replaces this empty list with the one passed under "Select"; onBackPressed later
     * rebuilds it and returns it under "Data".
     */
    public ArrayList<KeyValModel> selectedUsers = new ArrayList<>();
    public UserListAdapter adapter;

    @SuppressLint("NewApi")
    public final void loadUsers() {
        // The spinner stays up until onResponse or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestSender httpRequest = new HttpRequestSender();
        httpRequest.setListener(this);
        httpRequest.setTag(LOAD_SUBSTITUTE);
        // The map is empty, so the request sends no parameters and only the "user/list" path
        // decides what comes back.
        HashMap<String, String> param = new HashMap<>();
        String requestUri = "user/list";
        httpRequest.sendPut(param, requestUri);
    }

    public final void populateUsers(HttpResponseList response) {
        // The spinner is hidden before the status check, so it also goes away when the reply is
        // rejected.
        progressBar.setVisibility(View.GONE);
        // A non-success status or null data returns here, leaving the list empty and no adapter
        // attached.
        if (!response.getStatus().equalsIgnoreCase("SUCCESS") || response.getData() == null) {
            return;
        }
        List<Map<String, Object>> list = response.getData();
        // Only rows whose isActive value prints as "1" are kept. A missing userCode or name does
        // not skip the row; it yields a null key or value instead.
        for (Map<String, Object> users : list) {
            String isActive = users.get("isActive").toString();
            if (isActive.equals("1")) {
                String key = null != users.get("userCode") ? users.get("userCode").toString().trim() : null;
                String value = null != users.get("name") ? users.get("name").toString().trim() : null;
                this.users.add(new KeyValModel(key, value));
            }
        }
        // Sorting happens before the adapter is built, so list positions follow KeyValModel's
        // comparator.
        Collections.sort(this.users, KeyValModel.StuNameComparator);
        // Mark the users that were already selected by the caller
        if (selectedUsers != null && selectedUsers.size() != 0) {
            // Users are matched to preselected entries by key only, comparing every user with
            // every entry; a key listed twice just sets the same flag again.
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < selectedUsers.size(); j++) {
                    if (selectedUsers.get(j).getKey().equals(users.get(i).getKey())) {
                        users.get(i).setSelected(true);
                    }
                }
            }
        }
        // A new adapter is created on each successful reply, after the list is complete and
        // marked.
        adapter = new UserListAdapter(users);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMsg, String tag) {
        // The error text is ignored; only the spinner is hidden and the list stays as it was.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        // Only the LOAD_SUBSTITUTE tag is handled; replies with any other tag are dropped.
        switch (tag) {
            case LOAD_SUBSTITUTE:
                populateUsers(response);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // The caller's original entries are discarded, so the result reflects only the current
        // flags. For example, if A and B came in and only A still has its flag set, the result
        // holds just A.
        selectedUsers = new ArrayList<>();
        for (int i = 0; i < users.size(); ++i) {
            if (users.get(i).isSelected()) {
                // Key, value and flag are copied into a new model, so the returned entries are
                // separate objects from the adapter's items.
                KeyValModel keyValModel = new KeyValModel();
                keyValModel.setKey(users.get(i).getKey());
                keyValModel.setValue(users.get(i).getValue());
                keyValModel.setSelected(users.get(i).isSelected());
                selectedUsers.add(keyValModel);
            }
        }
        // The list goes back as a Serializable extra, the same form in which onCreate reads
        // "Select".
        intent.putExtra("Data", selectedUsers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordinate_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (ImageView) findViewById(R.id.backBtn);
        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        setSupportActionBar(toolbar);
        setupWindowAnimations();
        Intent intent = getIntent();
        // This must be read before loadUsers so that populateUsers can mark the preselected users.
        selectedUsers = (ArrayList<KeyValModel>) intent.getSerializableExtra("Select");
        loadUsers();
        // The toolbar back icon takes the same path as the back key, so the result is always set
        // before finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        // A one-second fade plays when this activity is left for another.
        fade.setDuration(1000L);
        getWindow().setExitTransition(fade);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the search field grow to the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Filtering is handed to the adapter's Filter both on every keystroke and on submit.
        // Returning false also lets the SearchView run its own default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) adapter.getFilter().filter(s);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item is consumed here; its action view handles expanding.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the application-wide foreground flag; onPause clears it again.
        ServiceSupportApplication.markResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceSupportApplication.markPaused();
    }
}
