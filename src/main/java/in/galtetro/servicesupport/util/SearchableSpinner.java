/*
 * Turns a spinner into a field that opens a searchable list dialog on tap and can show a hint
 * until the user picks an entry. init builds one SearchableListDialog around the items list and
 * registers the spinner as its item listener. On touch-up, items is refilled from the adapter's
 * entries and the dialog is shown. When the dialog reports a pick, the spinner looks up that text
 * in the full list and selects the matching index. setAdapter keeps the caller's adapter in the
 * adapter field; while a hint is set and nothing has been picked, it shows a one-entry hint
 * adapter instead, and the selection getters report no selection.
 */
package in.galtetro.servicesupport.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

import in.galtetro.servicesupport.R;

public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener, SearchableListDialog.SearchableItem {


    // Reference to context
    private Context context;

    // Items to be displayed in Dialog for searchable List
    private List items;

    // Dialog showing the searchable list
    private SearchableListDialog dialog;

    // Adapter which will provide subset and original array to Spinner
    private ArrayAdapter adapter;

    // A boolean variable to track item selection by user, will be used
    // to determine whether to return a null selected item or hint
    private boolean hasUserSelection;

    // The text to show as hint in spinner shown to user
    private String hint;

    /**
     * {@inheritDoc}
     */
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        // Only the styleable entry at index 0 is read, and its string becomes the hint; other
        // indexes are ignored.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SearchableSpinner);
        int N = arr.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = arr.getIndex(i);
            if (attr == R.styleable.SearchableSpinner_hintText)
                hint = arr.getString(attr);
        }
        // The TypedArray has to be recycled once it has been read.
        arr.recycle();


        // Runs after the hint is read, so init can install the hint adapter.
        init();
    }

    /**
     * {@inheritDoc}
     */
    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        // This constructor reads no attributes, so hint stays null and no hint adapter is
        // installed.
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        items = new ArrayList<>();
        dialog = SearchableListDialog.newInstance(items);
        dialog.setOnSearchableItemClickListener(this);
        this.setOnTouchListener(this);

        // Picks up whatever adapter the superclass already holds, or null if there is none; the
        // cast requires an ArrayAdapter.
        adapter = (ArrayAdapter) getAdapter();

        // If a hint is set, show an adapter holding only the hint until the user selects an item.
        // ignoreAdapterChange is used to ignore the subsequent call tos setAdapter()

        if (!TextUtils.isEmpty(hint)) {
            ArrayAdapter hintAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{hint});
            // Makes the setAdapter override pass the hint adapter straight through, so the adapter
            // field keeps the real entries.
            ignoreAdapterChange = true;
            this.setAdapter(hintAdapter);
        }
    }

    /**
     * Returns true for every touch, which consumes it, so the built-in drop-down never opens;
     * while the dialog is added, nothing else happens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Make sure dialog is not already open, this is to avoid IllegalStateException

        if (dialog.isAdded()) {
            // dialog is already open or is in the process of opening. Return true,
            // don't do anything.
            return true;
        }

        // Only the finger lift opens the dialog, so one tap shows it once rather than on both down
        // and up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no adapter there is nothing to list, so the tap is ignored.
            if (adapter != null) {
                items.clear();
                for (int i = 0; i < adapter.getCount(); i++) {
                    items.add(adapter.getItem(i));
                }

                // The platform fragment manager is needed because the dialog is an
                // android.app.DialogFragment.
                dialog.show(scanForActivity(context).getFragmentManager(), "TAG");
            }
        }
        return true;
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an Activity
     * is found; returns null when the chain ends without one.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    @Override
    public Object getSelectedItem() {
        //passed null in case hint is visible and no user selection has been done
        if (!TextUtils.isEmpty(hint) && !hasUserSelection)
            return null;

        return super.getSelectedItem();
    }


    @Override
    public int getSelectedItemPosition() {
        //passed -1 in case hint is visible and no user selection has been done
        if (!TextUtils.isEmpty(hint) && !hasUserSelection)
            return -1;

        return super.getSelectedItemPosition();
    }

    /**
     * Callback from Searchable Dialog when an item is selected.
     *
     * @param strText - Text of the item selected
     * @param position- Position of the item selected
     */
    @Override
    public void onItemSelected(String strText, int position) {

        // Rebuilt from the real adapter, not the hint adapter. Example: the entries are [A, B, C]
        // and the filtered dialog shows C at position 0; indexOf("C") gives 2, and index 2 is
        // selected. Duplicate texts resolve to the first match, and a missing text gives -1.
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }

        // position is the position of the selected item from filtered list, so we need to obtain
        // position of selected item from original list and set the selected item of Spinner to
        // that position.
        this.setSelection(items.indexOf(strText));

        //if hint is being shown currently, need to reset adapter to original
        if (!hasUserSelection) {
            // Set before setAdapter, so the override installs the real adapter instead of another
            // hint adapter.
            hasUserSelection = true;

            //reset to original adapter
            setAdapter(adapter);

            // The selection is applied again because replacing the adapter resets it.
            this.setSelection(items.indexOf(strText));
        }
    }

    // Property needed to set whether Adapter change needs to be ignored or not
    private boolean ignoreAdapterChange;

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Normal path: remember the caller's adapter, then show either that adapter or the hint.
        if (!ignoreAdapterChange) {
            // Passing anything other than an ArrayAdapter throws ClassCastException here.
            this.adapter = (ArrayAdapter) adapter;

            //if hint is visible, display a filtered adapter
            if (!TextUtils.isEmpty(hint) && !hasUserSelection)
                super.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{hint}));
            else
                super.setAdapter(adapter);
        } else {
            //reset the property
            ignoreAdapterChange = false;
            // One-shot bypass used by init; the flag is cleared, so the next call takes the normal
            // path.
            super.setAdapter(adapter);
        }
    }


    /**
     * listener, used just if you wont know when search changed
     */
    public void setOnSearchTextChangedListener(SearchableListDialog.SearchTextChangedListener listener) {
        // Forwarded to the dialog, which calls it on every change to the search text.
        dialog.setOnSearchTextChangedListener(listener);
    }


    /**
     * The dialog reads this only when it is next built, so changing it while the dialog is open
     * has no visible effect.
     */
    public void setPositiveButton(String positiveButtonText) {
        dialog.setPositiveButton(positiveButtonText);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

}
