/*
 * Shows a searchable list of a form element's spinner options and returns the picked one to the
 * caller. onCreate takes a FormElementExternSpinner from the launching Intent or, after
 * recreation, from saved state, copies its options into filteredOptions, and binds that list to an
 * ExternSpinnerAdapter. Typing in the SearchView rebuilds filteredOptions from the element's full
 * option list. Tapping a row stores the choice on the element and sends the element and its tag
 * back in a RESULT_OK Intent before finishing.
 */
package me.welritec.formmasterfloated.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import me.welritec.formmasterfloated.R;
import me.welritec.formmasterfloated.adapter.ExternSpinnerAdapter;
import me.welritec.formmasterfloated.adapter.FormAdapter;
import me.welritec.formmasterfloated.helper.RecyclerItemClickListener;
import me.welritec.formmasterfloated.model.FormElementExternSpinner;
import me.welritec.formmasterfloated.model.FormSpinnerObject;

public class ExternListActivity extends Activity implements SearchView.OnQueryTextListener {

    /**
     * Key under which both the launching Intent and the saved-instance Bundle carry the serialized
     * FormElementExternSpinner.
     */
    public static String FORM_EXTRA = "ITEM";

    private RecyclerView recyclerView;
    private FormElementExternSpinner formElementExternSpinner;
    private ExternSpinnerAdapter adapter;
    private SearchView searchView;
    /**
     * The list the adapter displays; the adapter holds this same object, so it is cleared and
     * refilled in place, never replaced. It is null when the element has no options, which turns
     * filtering off.
     */
    ArrayList<FormSpinnerObject> filteredOptions;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so it can intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extern_list_fl);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Seleziona...");
        setActionBar(toolbar);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Color the status bar
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorActionBar));

        Bundle extras = getIntent().getExtras();

        // A fresh launch reads the element from the Intent extras, while a recreated activity
        // reads the copy stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            this.formElementExternSpinner = (FormElementExternSpinner) extras.getSerializable(FORM_EXTRA);
        } else {
            this.formElementExternSpinner = (FormElementExternSpinner) savedInstanceState.getSerializable(FORM_EXTRA);
        }

        // Filter on a copy so the element's own options survive a search
        ArrayList<FormSpinnerObject> options = formElementExternSpinner.getOptions();
        filteredOptions = options != null ? new ArrayList<>(options) : null;

        recyclerView = findViewById(R.id.recycler_view_extern);
        adapter = new ExternSpinnerAdapter(this, filteredOptions);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // position indexes filteredOptions, the list on screen, not the full option list.
                // For example, with options [Rome, Milan] and query "mil", position 0 is Milan.
                formElementExternSpinner.setSpinnerObjectSelected(((FormSpinnerObject) filteredOptions.get(position)));

                formElementExternSpinner.setValue(filteredOptions.get(position));
                // The updated element and its tag are returned under FormAdapter's extra keys.
                intent.putExtra(FormAdapter.ITEM_SELECTED_EXTRA, formElementExternSpinner);
                intent.putExtra(FormAdapter.TAG_SELECTED_EXTRA, formElementExternSpinner.getTag());

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the list without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Nothing extra on submit, because filtering already runs on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // With no options there is nothing to filter.
        if (filteredOptions == null) {
            return false;
        }
        // Rebuilds from the element's full options on each change, so deleting characters widens
        // the result again. Matching is a case-insensitive substring test, and options with a null
        // value never match. For example, "RO" keeps both "Rome" and "Verona".
        filteredOptions.clear();
        for (FormSpinnerObject o : formElementExternSpinner.getOptions()) {
            if (o.getValue() != null && o.getValue().toLowerCase().contains(s.toLowerCase())) {
                filteredOptions.add(o);
            }
        }
        // The adapter shares filteredOptions, so a full refresh shows the new rows.
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the element so onCreate can restore it instead of rereading the Intent.
        savedInstanceState.putSerializable(FORM_EXTRA, formElementExternSpinner);
        super.onSaveInstanceState(savedInstanceState);
    }
}
