/*
 * Shows a searchable list of a FormElementExternSpinner's options and returns the one the user
 * taps. onCreate reads the element from the intent or from saved state and binds filteredOptions
 * to an ExternSpinnerAdapter. A tap writes the chosen option into the element and finishes with
 * RESULT_OK, sending back the element and its tag. onQueryTextChange refills filteredOptions in
 * place and notifies the adapter. onSaveInstanceState stores the element under FORM_EXTRA so a
 * recreated activity can reload it.
 */
package me.welritec.formmaster.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toolbar;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import me.welritec.formmaster.R;
import me.welritec.formmaster.adapter.ExternSpinnerAdapter;
import me.welritec.formmaster.adapter.FormAdapter;
import me.welritec.formmaster.helper.RecyclerItemClickListener;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormSpinnerObject;

public class ExternListActivity extends Activity implements SearchView.OnQueryTextListener {

    /**
     * One key serves both the incoming intent extra and the saved-state entry.
     */
    public static String FORM_EXTRA="ITEM";
    private FormElementExternSpinner formElementExternSpinner;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private ExternSpinnerAdapter adapter;
    ArrayList<FormSpinnerObject> filteredOptions;

   /**
    * Wrapping the base context with ViewPump lets its interceptors act on views this activity
    * inflates.
    */
   @Override
   protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extern_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Seleziona...");
        setActionBar(toolbar);
        searchView = (SearchView)findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        // These calls must come after setActionBar, which makes the toolbar the action bar they
        // configure.
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // clear FLAG_TRANSLUCENT_STATUS flag:
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour applies only with translucent status cleared and system bar drawing enabled,
        // as done just above.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorActionBar));

        Bundle extras= getIntent().getExtras();
        // On first launch the intent must carry FORM_EXTRA, because extras is read without a null
        // check. After recreation the element comes from the bundle instead, so a selection set
        // earlier is kept.
        if (savedInstanceState == null) {
            formElementExternSpinner = (FormElementExternSpinner)extras.getSerializable(FORM_EXTRA);
        }
        else{
            formElementExternSpinner = (FormElementExternSpinner)savedInstanceState.getSerializable(FORM_EXTRA);

        }

        // Tap positions index into this list, so it has to hold the same entries, in the same
        // order, that the adapter shows.
        filteredOptions= formElementExternSpinner.getOptions();
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_extern);
        adapter = new ExternSpinnerAdapter(this, filteredOptions);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent returnIntent = new Intent();
                // position refers to the filtered list. Example: with options Rome, Milan and
                // Monza and the query "on", only Monza remains, so tapping position 0 returns
                // Monza, not Rome.
                formElementExternSpinner.setSpinnerObjectSelected(filteredOptions.get(position));
                formElementExternSpinner.setValue(filteredOptions.get(position));
                // The whole element goes back serialized with its selection set, and its tag also
                // goes under TAG_SELECTED_EXTRA.
                returnIntent.putExtra(FormAdapter.ITEM_SELECTED_EXTRA, formElementExternSpinner);

                returnIntent.putExtra(FormAdapter.TAG_SELECTED_EXTRA, formElementExternSpinner.getTag());
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }
            @Override public void onLongItemClick(View view, int position) {}
        }));



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish only schedules the close, so the superclass call below still runs and its
                // result is returned.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        // Rebuilds the visible list with a case-insensitive substring match. An empty query keeps
        // every option whose value is not null, and options with a null value are never kept once
        // this runs. Example: "ON" becomes "on" and matches "Monza".
        filteredOptions.clear();
        for (FormSpinnerObject so : formElementExternSpinner.getOptions()) {
            if (so.getValue() != null && so.getValue().toLowerCase().contains(newText.toLowerCase())) {
                filteredOptions.add(so);
            }
        }

        // Without this the RecyclerView would keep drawing rows for the old list contents.
        adapter.notifyDataSetChanged();
        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Filtering already happens on every change, so submitting adds nothing.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        savedInstanceState.putSerializable(FORM_EXTRA, formElementExternSpinner);
        super.onSaveInstanceState(savedInstanceState);
    }

}
