/*
 * Home screen that sign-in opens. A shipment code typed in the search box (which offers the codes
 * looked up before, from SuggestionProvider) or read by the barcode scanner opens ShipmentActivity
 * with the code in EXTRA_DATA. The drawer, opened by the toolbar's menu icon, shows the app
 * version in its header and opens the other screens; its last item signs out. Every resume checks
 * that a user is still stored, as ShipmentActivity does, and goes back to sign-in otherwise.
 */
package vn.welrivel.nascoexpress;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.ZXingUtils;

public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawer;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Custom title
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());

        // Remove default title
        getSupportActionBar().setTitle(null);
        // The home icon is the drawer's menu icon, drawn in code so no image is needed
        getSupportActionBar().setHomeAsUpIndicator(new DrawerArrowDrawable(toolbar.getContext()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(onNavigationItemSelectedListener);
        CMSUtils.showAppVersion(this, navigationView);

        setupSearchView();

        Button buttonScan = (Button) findViewById(R.id.button_scan);
        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZXingUtils.initiateScan(MainActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CMSUtils.authenticationAndSignOut(this);
    }

    /**
     * The search box is tied to this activity's searchable configuration, whose suggestions are
     * the recent codes ShipmentActivity saved. A submitted or picked code is handled here, so the
     * SearchView never starts a search intent of its own.
     */
    private void setupSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView_code);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                openShipment(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The recent-query provider keeps the code in the suggestion's query column;
                // setting it with submit goes through onQueryTextSubmit.
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
                    if (column >= 0) {
                        searchView.setQuery(cursor.getString(column), true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Opens the shipment's details; an empty code opens nothing.
     */
    private void openShipment(String code) {
        if (code == null || code.trim().length() == 0) {
            return;
        }
        searchView.clearFocus();

        Intent intent = new Intent(MainActivity.this, ShipmentActivity.class);
        intent.putExtra(Constants.EXTRA_DATA, code.trim());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null unless this is the scanner's result; no contents when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            openShipment(result.getContents());
        }
    }

    /**
     * Each drawer item opens its screen on top of this one; sign-out clears the stored user, opens
     * sign-in and closes this screen.
     */
    NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Intent intent = null;
            switch (item.getItemId()) {
                case R.id.nav_shipment:
                    intent = new Intent(MainActivity.this, ShipmentManagementActivity.class);
                    break;
                case R.id.nav_shipment_request:
                    intent = new Intent(MainActivity.this, ShipmentRequestManagementActivity.class);
                    break;
                case R.id.nav_shipment_create:
                    intent = new Intent(MainActivity.this, ShipmentCreateActivity.class);
                    break;
                case R.id.nav_shipment_cod:
                    intent = new Intent(MainActivity.this, ShipmentCodActivity.class);
                    break;
                case R.id.nav_notification:
                    intent = new Intent(MainActivity.this, NotificationActivity.class);
                    break;
                case R.id.nav_account:
                    intent = new Intent(MainActivity.this, AccountMangementActivity.class);
                    break;
                case R.id.nav_contact:
                    intent = new Intent(MainActivity.this, ContactActivity.class);
                    break;
                case R.id.nav_log_off:
                    CMSUtils.signOut(MainActivity.this);
                    finish();
                    break;
                default:
                    break;
            }

            drawer.closeDrawer(GravityCompat.START);
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        }
    };

    // Handle menu toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
