/*
 * Shows one Rim record, taken from the launching intent on first creation or from saved state
 * after recreation, by copying its getters into a fixed set of text views. An image is shown only
 * when the record's status id is "0SCADUTA". The record is written back into the saved-state
 * bundle under the same key, so every recreation repeats the same read. The menu action copies the
 * record's entity and department ids and descriptions into an EntitaReparto preset and starts
 * RimNuovoActivity with it.
 */
package com.welritec.app_dipendenti.activities.Rim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.rim.EntitaRim;
import com.welritec.app_dipendenti.models.rim.RepartoRim;
import com.welritec.app_dipendenti.models.rim.Rim;

public class RimDetailsActivity extends AppCompatActivity {

    /**
     * One key serves both the intent extra and the saved-state bundle, so onCreate finds the
     * record under the same name in either source.
     */
    public final static String RIM_ITEM = "RIM_ITEM";

    private Rim rimItem;
    private ProgressDialog pDialog;

    private App app;

    private TextView textViewEntita;
    private TextView textViewCodice;
    private TextView textViewReparto;
    private TextView textViewResponsabile;
    private TextView textViewDataCreazione;
    private TextView textViewDataScadenza;
    private ImageView imageViewScad;
    private TextView textViewTipoIntervento;
    private TextView textViewNote;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplicationContext();
        Bundle extras = getIntent().getExtras();
        // A null bundle means first creation, so the record comes from the intent extras;
        // otherwise it is the one stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (extras != null) {
                rimItem = (Rim) extras.get(RIM_ITEM);
            }
        } else {
            rimItem = (Rim) savedInstanceState.getSerializable(RIM_ITEM);
        }

        pDialog = new ProgressDialog(this);

        // The layout must be set before the findViewById calls and getSupportActionBar below,
        // since both look into the inflated content.
        setContentView(R.layout.activity_rim_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textViewEntita = (TextView) findViewById(R.id.textViewEntita);
        textViewCodice = (TextView) findViewById(R.id.textViewCodiceRim);
        textViewReparto = (TextView) findViewById(R.id.textViewRepartoRim);
        textViewResponsabile = (TextView) findViewById(R.id.textViewResponsabileRim);
        textViewDataCreazione = (TextView) findViewById(R.id.textViewDataCreazioneRim);
        textViewDataScadenza = (TextView) findViewById(R.id.textViewDataScadenzaRim);
        imageViewScad = findViewById(R.id.rim_imageView);
        textViewTipoIntervento = (TextView) findViewById(R.id.textViewTipoInterventoRim);
        textViewNote = (TextView) findViewById(R.id.textViewNoteRim);

        // setupUI reads rimItem into the bound views, so it has to run after the record is
        // assigned and every view is looked up.
        setupUI();

    }

    private void setupUI() {
        textViewEntita.setText(rimItem.getDescrEntita());
        textViewCodice.setText(rimItem.getIdRim());
        textViewReparto.setText(rimItem.getDescrReparto());
        textViewResponsabile.setText(rimItem.getResponsabile());
        textViewDataCreazione.setText(rimItem.getRichiestaIl());
        textViewDataScadenza.setText(rimItem.getEffettuareEntro());
        // Exact, case-sensitive match: any other status id hides the image, and INVISIBLE still
        // keeps its space in the layout.
        if((rimItem.getStatoId()).equals("0SCADUTA")){
            imageViewScad.setVisibility(View.VISIBLE);
        }
        else{
            imageViewScad.setVisibility(View.INVISIBLE);
        }
        textViewTipoIntervento.setText(rimItem.getTipoIntervento());
        textViewNote.setText(rimItem.getNote());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current record so the else branch in onCreate can restore it after rotation
        // or process recreation.
        outState.putSerializable(RIM_ITEM, rimItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rim_list, menu);
        return true;
    }

    /**
     * "Nuovo" opens a new request preset on this item's entity and department.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_nuovo) return super.onOptionsItemSelected(item);
        // EntitaReparto is an inner class of Rim, so it has to be created through an existing Rim
        // instance.
        Rim.EntitaReparto preset = rimItem.new EntitaReparto();
        preset.setEntita(new EntitaRim());
        preset.getEntita().setCodice(rimItem.getIdEntita());
        preset.getEntita().setDescr(rimItem.getDescrEntita());
        preset.setReparto(new RepartoRim());
        preset.getReparto().setCodice(rimItem.getIdReparto());
        preset.getReparto().setDescr(rimItem.getDescrReparto());
        // Started without a result, so this screen is not told whether a new request was saved.
        startActivity(new Intent(this, RimNuovoActivity.class).putExtra(RimNuovoActivity.REPARTO_ENTITA_ITEM, preset));
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar Up arrow act exactly like Back.
        onBackPressed();
        return true;
    }

}
