/*
 * Hosts every main screen in one activity: a drawer item or the login button picks a fragment that
 * replaces whatever fills flContent. The title follows the static currHead, which is saved and
 * restored across recreation. onCreate builds the public statics that screens read (database,
 * font, toolbar buttons and content view), so it must run before they are used. The login state
 * held by the database decides whether the agent item shows in the drawer and what the login
 * button says. The refresh button calls the static refreshMe of whichever listed screen is on
 * show.
 */
package com.norvirex.apmc.apmcmahuva;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.norvirex.apmc.apmcmahuva.Agent.AgentInfo;
import com.norvirex.apmc.apmcmahuva.Agent.FarmerReport;
import com.norvirex.apmc.apmcmahuva.Agent.Login;
import com.norvirex.apmc.apmcmahuva.AgentList.AgentList;
import com.norvirex.apmc.apmcmahuva.ChairmenCaption.ChaimenCaption;
import com.norvirex.apmc.apmcmahuva.Committee.Committee;
import com.norvirex.apmc.apmcmahuva.ContactUs.ContactUs;
import com.norvirex.apmc.apmcmahuva.DailyIncome.DailyIncome;
import com.norvirex.apmc.apmcmahuva.DailyPrice.DailyPrice;
import com.norvirex.apmc.apmcmahuva.Facility.Facility;
import com.norvirex.apmc.apmcmahuva.FarmerRegistration.FarmerRegistration;
import com.norvirex.apmc.apmcmahuva.FarmerTraining.FarmerTraining;
import com.norvirex.apmc.apmcmahuva.FutureProject.FutureProjects;
import com.norvirex.apmc.apmcmahuva.PhotoGallery.Gallery;
import com.norvirex.apmc.apmcmahuva.ProgressWork.ProgressWork;
import com.norvirex.apmc.apmcmahuva.Subsidy.Subsidy;
import com.norvirex.apmc.apmcmahuva.Technology.Technology;
import com.norvirex.apmc.apmcmahuva.util.DataBaseAdapter;

/**
 * The launcher: a drawer of screens swapped into flContent, a toolbar with the login, refresh and
 * PDF buttons, and the process-wide database and Gujarati font the screens use.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Replaced by a new adapter on each onCreate, so it belongs to the latest activity instance.
     */
    public static DataBaseAdapter dataBase;
    public static Typeface newGujFont;
    /**
     * String id of the current title; screens set it and it is saved with the instance state.
     */
    public static int currHead = R.string.daily_price;
    /**
     * Static so screens can reach the toolbar buttons; after recreation they point at the views of
     * the last created activity.
     */
    public static Button refreshButton;
    public static Button generatePDFButton;
    /**
     * Anchor for displaySnackBar, set in onCreate, so snackbars need onCreate to have run first.
     */
    static View contentView;

    DrawerLayout drawer;
    NavigationView navigationView;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both statics are set before setContentView and before the first screen is shown below,
        // so a fragment that reads them finds them ready.
        dataBase = new DataBaseAdapter(this);
        newGujFont = Typeface.createFromAsset(getAssets(), "fonts/terafont_chandan_bold.ttf");
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        contentView = findViewById(R.id.flContent);

        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCurrentList();
            }
        });
        generatePDFButton = findViewById(R.id.generatePDFButton);
        generatePDFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FarmerReport.generatePDF(MainActivity.this);
            }
        });
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the login state: when logged in it logs out, hides the agent item
                // and returns to daily prices; otherwise it opens Login.
                if (dataBase.isLoggedIn()) {
                    dataBase.logout();
                    showLoggedIn(false);
                    showScreen(R.id.nav_daily_price);
                } else {
                    // Login is swapped in directly rather than through showScreen, so the drawer's
                    // checked item stays on the previous screen.
                    currHead = R.string.agent_login;
                    setTitle(currHead);
                    getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new Login()).commit();
                }
            }
        });
        // Sets the drawer item and button text from the stored login state on every creation,
        // including after rotation.
        showLoggedIn(dataBase.isLoggedIn());

        // On first creation the daily price screen is shown. On recreation the fragment manager
        // has already brought back the shown fragment, so only the title is restored from the
        // saved currHead.
        if (savedInstanceState == null) {
            showScreen(R.id.nav_daily_price);
        } else {
            currHead = savedInstanceState.getInt("currHead");
            setTitle(currHead);
        }
    }

    void showLoggedIn(boolean loggedIn) {
        navigationView.getMenu().findItem(R.id.nav_agent).setVisible(loggedIn);
        loginButton.setText(loggedIn ? "LOGOUT" : "LOGIN");
    }

    /**
     * Only Gallery, ProgressWork, FutureProjects, Subsidy and Technology respond. On any other
     * screen, or with nothing in flContent, the tap does nothing.
     */
    void refreshCurrentList() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (shown instanceof Gallery)
            Gallery.refreshMe(this);
        else if (shown instanceof ProgressWork)
            ProgressWork.refreshMe(this);
        else if (shown instanceof FutureProjects)
            FutureProjects.refreshMe(this);
        else if (shown instanceof Subsidy)
            Subsidy.refreshMe(this);
        else if (shown instanceof Technology)
            Technology.refreshMe(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        showScreen(item.getItemId());
        // Returning true marks the tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces flContent with the screen of a drawer item and shows its title.
     */
    void showScreen(int itemId) {
        Fragment fragment;
        // Each branch pairs a fragment with its title string; for example nav_subsidy gives a new
        // Subsidy and R.string.subsidy.
        if (itemId == R.id.nav_agent) {
            fragment = new AgentInfo();
            currHead = R.string.agent_info;
        } else if (itemId == R.id.nav_daily_income) {
            fragment = new DailyIncome();
            currHead = R.string.daily_income;
        } else if (itemId == R.id.nav_agent_list) {
            fragment = new AgentList();
            currHead = R.string.agent_list;
        } else if (itemId == R.id.nav_farmer_registration) {
            fragment = new FarmerRegistration();
            currHead = R.string.farmer_registration;
        } else if (itemId == R.id.nav_photo_gallery) {
            fragment = new Gallery();
            currHead = R.string.photo_gallery;
        } else if (itemId == R.id.nav_progress_work) {
            fragment = new ProgressWork();
            currHead = R.string.progress_work;
        } else if (itemId == R.id.nav_future_projects) {
            fragment = new FutureProjects();
            currHead = R.string.future_project_guj;
        } else if (itemId == R.id.nav_subsidy) {
            fragment = new Subsidy();
            currHead = R.string.subsidy;
        } else if (itemId == R.id.nav_technology) {
            fragment = new Technology();
            currHead = R.string.technology;
        } else if (itemId == R.id.nav_farmer_training) {
            fragment = new FarmerTraining();
            currHead = R.string.farmer_training;
        } else if (itemId == R.id.nav_committee) {
            fragment = new Committee();
            currHead = R.string.committee;
        } else if (itemId == R.id.nav_chairman) {
            fragment = new ChaimenCaption();
            currHead = R.string.chairman;
        } else if (itemId == R.id.nav_facility) {
            fragment = new Facility();
            currHead = R.string.facility;
        } else if (itemId == R.id.nav_contact_us) {
            fragment = new ContactUs();
            currHead = R.string.contact_us;
        } else {
            // Any id not matched above falls through to DailyPrice, nav_daily_price included;
            // logout and first start both rely on this.
            fragment = new DailyPrice();
            currHead = R.string.daily_price;
        }
        // currHead is already set here, so setTitle shows the new title and a later
        // onSaveInstanceState stores it.
        navigationView.setCheckedItem(itemId);
        setTitle(currHead);
        // replace discards the previous fragment, and the transaction is not added to the back
        // stack, so Back leaves the activity instead of returning to the last screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press first; only when it is closed does Back get the
        // default handling.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one onCreate reads on recreation.
        outState.putInt("currHead", currHead);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so the method returns false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void displaySnackBar(String message) {
        // The Snackbar is anchored to the content view saved by the last onCreate.
        Snackbar.make(contentView, message, Snackbar.LENGTH_LONG).show();
    }
}
