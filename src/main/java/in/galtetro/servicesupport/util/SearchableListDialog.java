/*
 * Shows a list of strings with a search box inside an AlertDialog and reports which entry the user
 * taps. The list comes in through newInstance as a Bundle argument. setupViews reads it back when
 * the dialog is built and hands it to a StringListAdapter in a RecyclerView, and every change to
 * the SearchView text runs that adapter's filter. A tap on a row passes the adapter's item at that
 * position to the SearchableItem listener, then dismisses the dialog. Title, button text and
 * listeners must be set before the dialog is built, because onCreateDialog reads them once and
 * uses defaults for null.
 */
package in.galtetro.servicesupport.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import in.galtetro.servicesupport.R;
import unnamed.StringListAdapter;

public class SearchableListDialog extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    // Serialized Tag
    private static final String ITEM_KEY = "items";

    /**
     * A row tap calls this without a null check, so it has to be set before the user can tap a
     * row.
     */
    private SearchableItem itemClickListener;
    private SearchTextChangedListener searchTextListener;

    private StringListAdapter adapter;
    private RecyclerView recyclerView;
    private SearchView searchView;

    private List items;
    private String positiveButtonText;
    private String title;
    private DialogInterface.OnClickListener positiveButtonListener;


    /**
     * The cast needs a list class that implements Serializable, such as ArrayList; any other List
     * throws ClassCastException here.
     */
    public static SearchableListDialog newInstance(List items) {

        SearchableListDialog dummyDialog = new SearchableListDialog();

        Bundle args = new Bundle();

        args.putSerializable(ITEM_KEY, (Serializable) items);

        dummyDialog.setArguments(args);

        return dummyDialog;
    }

    /**
     * Optional listener, used just if you wont know when search changed
     */
    public interface SearchTextChangedListener {
        void onSearchTextChanged(String strText);
    }

    /**
     * Must Have listener, will handle a item click index
     */
    public interface SearchableItem extends Serializable {
        /**
         * position is the tapped row's index in the adapter as currently shown, and item is that
         * row's text.
         */
        void onItemSelected(String item, int position);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already follows every keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // TextUtils.isEmpty is true for both null and "", so both reach the filter as null.
        if (TextUtils.isEmpty(newText)) {
            ((StringListAdapter) recyclerView.getAdapter()).getFilter().filter(null);
        } else {
            ((StringListAdapter) recyclerView.getAdapter()).getFilter().filter(newText);
        }

        // Fired after the filter request with the raw text, including empty text.
        if (searchTextListener != null) searchTextListener.onSearchTextChanged(newText);

        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default behaviour when its close button is used.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // After recreation, the listener comes back from the saved state under the key "item".
        if (savedInstanceState != null) {
            //restore item click listener
            itemClickListener = (SearchableItem) savedInstanceState.getSerializable("item");
        }

        // No parent is passed because the AlertDialog supplies the container once setView is
        // called.
        View promptsView = inflater.inflate(R.layout.searchable_list_dialog, null);

        setupViews(promptsView);

        // Set the dialog box.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(promptsView);
        // With no listener set, the button only closes the dialog.
        builder.setPositiveButton((positiveButtonText != null) ? positiveButtonText : "CLOSE", positiveButtonListener);
        builder.setTitle((title != null) ? title : "Select Item");

        Dialog dialog = builder.create();
        // The keyboard starts hidden so the whole list is visible before the user types.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() already exists here, because DialogFragment calls onCreateDialog before
        // onCreateView.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means the dialog never outlives the screen it was opened on,
        // so it has to be shown again afterwards.
        this.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View promptsView) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) promptsView.findViewById(R.id.searchView);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.clearFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        // Get Array from arguments
        items = (List) getArguments().getSerializable(ITEM_KEY);

        recyclerView = (RecyclerView) promptsView.findViewById(R.id.rv_items);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        adapter = new StringListAdapter(items);
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // getItem reads from the adapter's current, possibly filtered, contents, so item
                // and position refer to the row that was tapped.
                itemClickListener.onItemSelected(adapter.getItem(position), position);
                SearchableListDialog.this.getDialog().dismiss();
            }
        }));
    }

    public void setOnSearchTextChangedListener(SearchTextChangedListener listener) {
        searchTextListener = listener;
    }

    public void setOnSearchableItemClickListener(SearchableItem listener) {
        itemClickListener = listener;
    }

    /**
     * Changes only the label; any listener set earlier stays in place.
     */
    public void setPositiveButton(String positiveText) {
        positiveButtonText = positiveText;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        positiveButtonText = positiveText;
        positiveButtonListener = listener;
    }

}
