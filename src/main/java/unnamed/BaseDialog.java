/*
 * A searchable pick dialog: a title, a search box and a list of results. Typing in the box
 * passes the text to filter(), which the subclass answers by redrawing its list. The pick
 * callbacks get this dialog so they can dismiss it once they have read the picked row.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

public abstract class BaseDialog extends Dialog {
    private final String title;
    private final String searchHint;
    protected EditText searchBox;
    protected RecyclerView resultList;

    public BaseDialog(Context context, String title, String searchHint) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dialog_compat);
        ((TextView) findViewById(R.id.search_dialog_title)).setText(title);
        searchBox = findViewById(R.id.search_dialog_box);
        searchBox.setHint(searchHint);
        resultList = findViewById(R.id.search_dialog_results);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(getAdapter());
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected abstract RecyclerView.Adapter<?> getAdapter();

    protected abstract void filter(CharSequence query);
}
