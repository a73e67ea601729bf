/*
 * Hosts the main screen: a sliding side menu built from the logged-in account's menu list, a
 * toolbar, and a container that shows one feature fragment at a time. onCreate reads the account
 * from the App, and drawerAdapter maps each visible menu name through getAppIndex to a fixed index
 * from 0 to 17, which picks the row's icon and title. Choosing a row calls onItemSelected, which
 * turns the row back into that index and swaps in the matching fragment through showFragment.
 * getAppIndex, the icon and title resource arrays and the switch in onItemSelected must all use
 * the same index order. Logout also signs out of Google when a saved flag is set, and clears the
 * downloaded PDF folder.
 */
package com.welritec.app_dipendenti;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welritec.app_dipendenti.Utils.CircleTransform;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.fragments.Agenda.AgendaFragment;
import com.welritec.app_dipendenti.fragments.Attivita.AttivitaFragment;
import com.welritec.app_dipendenti.fragments.Bacheca.BachecaFragment;
import com.welritec.app_dipendenti.fragments.CheckIn.CheckInFragment;
import com.welritec.app_dipendenti.fragments.CheckInOutRisorse.CheckInOutRisorseFragment;
import com.welritec.app_dipendenti.fragments.Contatti.ContattiFragment;
import com.welritec.app_dipendenti.fragments.Documenti.DocumentiFragment;
import com.welritec.app_dipendenti.fragments.ODS.ODSFragment;
import com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiFragment;
import com.welritec.app_dipendenti.fragments.Opportunita.OpportunitaFragment;
import com.welritec.app_dipendenti.fragments.Ore.OreFragment;
import com.welritec.app_dipendenti.fragments.Presenze.PresenzeFragment;
import com.welritec.app_dipendenti.fragments.Profilo.ProfiloFragment;
import com.welritec.app_dipendenti.fragments.Rim.RimListFragment;
import com.welritec.app_dipendenti.fragments.RimborsiSpesa.RimborsiSpesaFragment;
import com.welritec.app_dipendenti.fragments.Risorse.PrenotazioneRisorseFragment;
import com.welritec.app_dipendenti.fragments.Scadenze.ScadenzeFragment;
import com.welritec.app_dipendenti.fragments.Straordinari.StraordinariFragment;
import com.welritec.app_dipendenti.fragments.Timbrature.TimbratureFragment;
import com.welritec.app_dipendenti.menu.DrawerAdapter;
import com.welritec.app_dipendenti.menu.DrawerItem;
import com.welritec.app_dipendenti.menu.SimpleItem;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.squareup.picasso.Picasso;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainAppActivity extends AppCompatActivity implements DrawerAdapter.OnItemSelectedListener{

    /**
     * Indexed by the fixed feature index from getAppIndex, not by drawer row, so entry 8 is always
     * the icon for TIMBRATURA whatever rows are visible.
     */
    private Drawable[] screenIcons;
    private static final int POS_DASHBOARD = 0;
    /**
     * getAppIndex never returns 99, so no drawer row built by drawerAdapter carries this value.
     */
    private static final int POS_LOGOUT = 99;
    /**
     * Indexed the same way as screenIcons, by feature index rather than by row.
     */
    private String[] screenTitles;
    public DrawerAdapter adapter;
    App app;
    /* Funzionalità Drawer */
    private SlidingRootNav slidingRootNavLayout;
    private SlidingRootNavLayout layoutNav;
    private Toolbar toolbar;
    /**
     * Assigned in drawerAdapter; onItemSelected only checks whether it is non-null before
     * translating row positions.
     */
    private int[] menuIndexes;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped for ViewPump first, and the locale override is then applied
        // on top of it, so every resource lookup in this activity uses App.getLocale's locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration override = new Configuration();
        override.locale = App.getLocale(newBase);
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_app);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        String bachecaTitle = getResources().getString(R.string.bacheca);
        toolbar.setTitle(bachecaTitle);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);

        app = (App) getApplication();
        AccountDataModel dati_account = app.getDataAccount();
        // Clearing the fullscreen flag keeps the status bar visible over this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The menu starts closed, restores its open state from savedInstanceState, and shrinks the
        // content to 60% of its size while open.
        slidingRootNavLayout = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withRootViewScale(0.60f)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();

        layoutNav = slidingRootNavLayout.getLayout();
        layoutNav.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorWhite));

        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();

        // Must run after loadScreenIcons and loadScreenTitles, because createItemFor indexes both
        // arrays while building each row.
        adapter = drawerAdapter();

        adapter.setListener(this);


        RecyclerView list = findViewById(R.id.list);

        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        RelativeLayout nav = findViewById(R.id.layoutDrawer);
        LinearLayout navHeader = findViewById(R.id.header);
        // getAppKairos() == 1 selects the alternate drawable set; loadScreenIcons and the profile
        // placeholder below use the same test.
        if (App.getAppKairos() == 1) {
            nav.setBackground(getResources().getDrawable(R.drawable.loginbackground_kairos));
            navHeader.setBackground(getResources().getDrawable(R.drawable.profilebackground_kairos));
        } else {
            nav.setBackground(getResources().getDrawable(R.drawable.loginbackground));
            navHeader.setBackground(getResources().getDrawable(R.drawable.profilebackground));
        }
        Button btnLogout = (Button) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GOOGLE_LOGIN defaults to false, so without a saved value only the activity is
                // closed and no Google sign-out is attempted.
                SharedPreferences settings = getSharedPreferences("GENERAL_SETTINGS", Context.MODE_PRIVATE);
                if (settings.getBoolean("GOOGLE_LOGIN", false)) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(MainAppActivity.this, gso);
                    mGoogleSignInClient.signOut().addOnCompleteListener(MainAppActivity.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            finish();
                        }
                    });
                    finish();
                } else {
                    finish();
                }
                // finish() only asks for the activity to close and returns, so this deletion still
                // runs on both branches.
                MainAppActivity.deleAllFiles();
            }
        });
        ImageView profileImage = (ImageView) findViewById(R.id.imageViewProfile);
        TextView userProfile = (TextView) findViewById(R.id.userProfile);
        userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfiloFragment();
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfiloFragment();
            }
        });

        try {
            // Builds a URL such as "<endpoint>ImageUser?id=42" from the account's profile image
            // value; a null value throws here and lands in the catch below.
            String url = String.format("%sImageUser?id=%s", NetworkSettings.getAppEndPoint(), dati_account.getINFO_UTENTE().getPROFILE_IMAGE().toString());
            int imageToDisplay = R.drawable.icona_bacheca;
            if (App.getAppKairos() == 1) {
                imageToDisplay = R.drawable.icona_bacheca_kairos;
            }
            // A non-empty image id loads the remote picture, cropped by CircleTransform, with the
            // bundled icon shown while it loads; an empty id shows the bundled icon alone.
            if(dati_account.getINFO_UTENTE().getPROFILE_IMAGE().length()>0){
                Picasso.with(this).load(url).placeholder(imageToDisplay).transform(new CircleTransform()).into(profileImage);
            }else{
                Picasso.with(this).load(imageToDisplay).into(profileImage);
            }

            userProfile.setText(dati_account.getINFO_UTENTE().getNOMINATIVO());
        } catch (Exception ex){
            profileImage.setVisibility(View.GONE);
            userProfile.setText("");
        }

        // Position 0 is the first visible row, which is the board only when BACHECA is the
        // account's first visible menu entry.
        adapter.setSelected(POS_DASHBOARD);

    }

    /**
     * Opened from both the name and the photo in the drawer header; it closes the menu before
     * swapping the content, as onItemSelected does.
     */
    private void openProfiloFragment() {
        Fragment details = ProfiloFragment.createFor();
        toolbar.setTitle("Profilo");
        slidingRootNavLayout.closeMenu();
        showFragment(details);
    }

    @Override
    public void onItemSelected(int position) {
        // finish() does not return from this method, so the code below still runs for this
        // position.
        if (position == POS_LOGOUT) {
            finish();
        }
        Fragment selectedScreen = null;
        // Converts the clicked row into its feature index: if the account shows only AGENDA and
        // TIMBRATURA, row 1 becomes index 8 and opens TimbratureFragment.
        if (menuIndexes != null) {
            DrawerItem item = adapter.getItems().get(position);
            position = item.getOriPosition();
            Log.d("POS", "POS BY ADAPTER  = " + position);
        }
        // Each case must match the index that getAppIndex gives the same feature; an index with no
        // case leaves selectedScreen null.
        switch (position) {
            case 0:
                selectedScreen = BachecaFragment.createFor();
                toolbar.setTitle(getResources().getString(R.string.bacheca));
                break;
            case 1:
                selectedScreen = AgendaFragment.createFor();
                toolbar.setTitle(getResources().getString(R.string.agenda));
                break;
            case 2:
                selectedScreen = CheckInFragment.createFor();
                toolbar.setTitle(getResources().getString(R.string.check_in_title));
                break;
            case 3:
                selectedScreen = FeriePermessiFragment.createFor();
                toolbar.setTitle(getString(R.string.gestione_assenze));
                break;
            case 4:
                selectedScreen = RimborsiSpesaFragment.createFor();
                toolbar.setTitle(getResources().getString(R.string.rimborsi_spesa));
                break;
            case 5:
                selectedScreen = PrenotazioneRisorseFragment.createFor();
                toolbar.setTitle(getResources().getString(R.string.prenotazione_risorse));
                break;
            case 6:
                selectedScreen = CheckInOutRisorseFragment.createFor();
                toolbar.setTitle("Check In/Out Risorse");
                break;
            case 7:
                selectedScreen = DocumentiFragment.createFor();
                toolbar.setTitle("Documenti");
                break;
            case 8:
                selectedScreen = TimbratureFragment.createFor();
                toolbar.setTitle("Timbrature");
                break;
            case 9:
                selectedScreen = StraordinariFragment.createFor();
                toolbar.setTitle("Straordinari");
                break;
            case 10:
                selectedScreen = OpportunitaFragment.createFor();
                toolbar.setTitle("Opportunità");
                break;
            case 11:
                selectedScreen = PresenzeFragment.createFor();
                toolbar.setTitle("Presenze");
                break;
            case 12:
                selectedScreen = OreFragment.createFor();
                toolbar.setTitle("Registro Ore");
                break;
            case 13:
                selectedScreen = ScadenzeFragment.createFor();
                toolbar.setTitle("Scadenze");
                break;
            case 14:
                selectedScreen = AttivitaFragment.createFor();
                toolbar.setTitle("Attività");
                break;
            case 15:
                selectedScreen = RimListFragment.createFor();
                toolbar.setTitle("Rim");
                break;
            case 16:
                selectedScreen = ContattiFragment.createFor();
                toolbar.setTitle("Contatti");
                break;
            case 17:
                selectedScreen = ODSFragment.createFor();
                toolbar.setTitle("ODS");
                break;
            default:
                break;
        }

        // The menu is closed before the new content is shown, so the user returns straight to the
        // content area.
        slidingRootNavLayout.closeMenu();
        showFragment(selectedScreen);

    }

    // Maps a menu function name to its drawer position, -1 if unknown
    public int getAppIndex(String funz) {
        // funz must not be null, since equals is called on it; the match is exact and
        // case-sensitive.
        int index = -1;
        if (funz.equals("BACHECA")) index = 0;
        else if (funz.equals("AGENDA")) index = 1;
        else if (funz.equals("CHECK_IN")) index = 2;
        else if (funz.equals("FERIE_PERMESSI")) index = 3;
        else if (funz.equals("RIMBORSI_SPESE")) index = 4;
        else if (funz.equals("PRENOTAZIONE_RISORSE")) index = 5;
        else if (funz.equals("CHECKIN_RISORSE")) index = 6;
        else if (funz.equals("DOCUMENTI_CONDIVISI")) index = 7;
        else if (funz.equals("TIMBRATURA")) index = 8;
        else if (funz.equals("STRAORDINARI")) index = 9;
        else if (funz.equals("OPPORTUNITA")) index = 10;
        else if (funz.equals("PRESENZE")) index = 11;
        else if (funz.equals("REGISTRO_ORE")) index = 12;
        else if (funz.equals("SCADENZE")) index = 13;
        else if (funz.equals("ATTIVITA")) index = 14;
        else if (funz.equals("RIM")) index = 15;
        else if (funz.equals("CONTATTI")) index = 16;
        else if (funz.equals("ODS")) index = 17;

        return index;
    }

    /**
     * Rows follow the order of the account's MENU list, not the index order, which is why each row
     * stores its original index.
     */
    public DrawerAdapter drawerAdapter() {
        List<DrawerItem> drawerItems = new ArrayList<>();
        // Only its non-null state is read, by onItemSelected.
        menuIndexes = new int[16];
        for (int i = 0; i < app.getDataAccount().getMENU().size(); i++) {

            // Hidden entries are skipped, and names that getAppIndex does not know (index -1) add
            // no row; a name listed twice gives two rows for the same feature.
            if (app.getDataAccount().getMENU().get(i).isVISIBLE() == true) {
                int index = getAppIndex(app.getDataAccount().getMENU().get(i).getNOME());
                if (index >= 0) {
                    drawerItems.add(createItemFor(index).setOriPosition(index));
                }
            }
        }
        return new DrawerAdapter(drawerItems);
    }

    /**
     * replace removes whatever fragment is in the container, and nothing is added to the back
     * stack, so Back does not return to the previous screen.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * position is the feature index, so screenIcons and screenTitles need at least 18 entries for
     * index 17 (ODS) to resolve.
     */
    private DrawerItem createItemFor(int position) {

        int menuSelectedPosition = position;
        // Rows use the secondary text color for icons when unselected and the primary color when
        // selected; text is white in both states.
        return new SimpleItem(screenIcons[menuSelectedPosition], screenTitles[menuSelectedPosition], position)
                .withIconTint(color(R.color.textColorSecondary))
                .withTextTint(color(R.color.colorWhite))
                .withSelectedIconTint(color(R.color.colorPrimary))
                .withSelectedTextTint(color(R.color.colorWhite));
    }

    private String[] loadScreenTitles() {
        // Entries must be in getAppIndex order, since createItemFor reads them by feature index.
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Kairos and default icon arrays must both follow getAppIndex order and be as long as the
     * titles array.
     */
    private Drawable[] loadScreenIcons() {
        TypedArray ta;
        if (App.getAppKairos() == 1) {
            ta = getResources().obtainTypedArray(R.array.ld_activityScreenIconsKairos);
        } else {
            ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        }
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            // A missing resource id comes back as 0 and leaves a null icon at that index rather
            // than failing.
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        // The TypedArray is recycled once every id has been read, and before the icons are
        // returned.
        ta.recycle();
        return icons;
    }

    @ColorInt
    private int color(@ColorRes int res) {
        // Resolves a color resource to its packed ARGB value for the current theme, as the tint
        // builders in createItemFor expect.
        return ContextCompat.getColor(this, res);
    }
    /**
     * Static, so the logout handler can call it after finish(); it does not depend on any activity
     * state.
     */
    public static void deleAllFiles(){
        File dirToDelete = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS);

        // Targets the App-Dipendenti/PDF folder inside the public Documents directory of external
        // storage.
        String path = String.format("%s/App-Dipendenti/PDF/", dirToDelete.toString());

        File dir = new File(path);
        // When the folder does not exist, nothing is done; only its direct children are removed,
        // and a non-empty subfolder stays because File.delete fails on it.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }
}
