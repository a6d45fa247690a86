/*
 * Shows shipment requests for a from/to date range as a list with sticky headers. onCreate wires
 * swipe-to-refresh, the create button and the date pickers, then runs processFilter once.
 * processFilter turns the two date fields into Date values, and loadData turns those into the
 * shared dateFromString and dateToString fields, defaulting both to today. It then requests the
 * statuses and, only inside that request's success handler, the shipments. The shipments are then
 * sorted by group status and bound together with the statuses in a new adapter.
 */
package vn.welrivel.nascoexpress;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.DrawableContext;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.StickyListHeadersListViewAdapter;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.Status;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.ShipmentProcess;
import vn.welrivel.nascoexpress.Processes.StatusProcess;

public class ShipmentRequestManagementActivity extends BaseAppCompatActivity {

    /**
     * Log tag for parse failures in the shipment reply.
     */
    private final String TAG = "ShipmentRequestManage";

    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    private EditText fromDateEtxt;
    private EditText toDateEtxt;
    private TextView txtClearFrom;
    private TextView txtClearTo;
    private Button buttonAdvanceFilter;

    private StickyListHeadersListView listView;
    private StickyListHeadersListViewAdapter adapter;
    /**
     * Holds the activity itself, because inside the anonymous listeners and handlers `this` is not
     * the activity.
     */
    private Context _context;
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * The date strings sent with the shipment request. processFilter and loadData write them; the
     * status callback reads them later, when the network reply arrives.
     */
    String dateFromString = null;
    String dateToString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shipment_request_management);
        super.onCreate(savedInstanceState);
        _context = this;
        swipe_refresh_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the same filter again with whatever the date fields hold
                // at that moment.
                processFilter();
            }
        });

        listView = (StickyListHeadersListView) findViewById(R.id.list);
        // No empty view is attached, so an empty result just leaves the list blank.
        listView.setEmptyView(null);

        listView.setAreHeadersSticky(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ShipmentRequestManagementActivity.this, ShipmentCreateActivity.class);
                // finish() takes this screen off the back stack, so leaving the create screen does
                // not come back to this list.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        setupDatePicker();

        processFilter();
    }

    private void setupDatePicker() {
        // Uses the same dd/MM/yyyy pattern that processFilter parses with, so text written by the
        // pickers can be read back as a date.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        buttonAdvanceFilter = (Button) findViewById(R.id.buttonAdvanceFilter);
        txtClearFrom = (TextView) findViewById(R.id.txt_clear_from);
        txtClearTo = (TextView) findViewById(R.id.txt_clear_to);

        fromDateEtxt = (EditText) findViewById(R.id.editText_date_from);
        // TYPE_NULL keeps the soft keyboard from opening. These fields change only through the
        // pickers or the clear links.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        toDateEtxt = (EditText) findViewById(R.id.editText_date_to);
        toDateEtxt.setInputType(InputType.TYPE_NULL);

        setDateTimeField();
    }

    /**
     * One listener serves five views and tells them apart by reference. The clear links only empty
     * a field and do not reload. The list changes only when the filter button or swipe-to-refresh
     * calls processFilter.
     */
    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == fromDateEtxt) {
                fromDatePickerDialog.show();
            } else if (v == toDateEtxt) {
                toDatePickerDialog.show();
            } else if(v == buttonAdvanceFilter) {
                processFilter();
            } else if (v == txtClearFrom) {
                fromDateEtxt.setText("");
            } else if (v == txtClearTo) {
                toDateEtxt.setText("");
            }
        }
    };

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(onFilterClickListener);
        toDateEtxt.setOnClickListener(onFilterClickListener);
        buttonAdvanceFilter.setOnClickListener(onFilterClickListener);
        txtClearFrom.setOnClickListener(onFilterClickListener);
        txtClearTo.setOnClickListener(onFilterClickListener);

        // Both pickers open on the date that was current when they were set up, not on the date in
        // their field.
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance starts from the current moment, and set replaces only year, month
                // and day. monthOfYear is zero-based like Calendar.MONTH, so it is passed as is,
                // and MM in the formatter shows it as one higher.
                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        },
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Resets both strings first so a previous filter cannot carry over. A field that
     * CMSUtils.isNull accepts leaves its Date null. If the from text fails to parse, the exception
     * also skips the to text, so both stay null and loadData falls back to today.
     */
    private void processFilter (){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateFrom = null;
        Date dateTo = null;
        try {
            dateFromString = null;
            dateToString = null;
            if (!CMSUtils.isNull(fromDateEtxt.getText().toString())) {
                dateFrom = sdf.parse(fromDateEtxt.getText().toString());
            }

            if (!CMSUtils.isNull(toDateEtxt.getText().toString())) {
                dateTo = sdf.parse(toDateEtxt.getText().toString());
            }
        } catch (ParseException e) {

        }
        loadData(dateFrom, dateTo);
    }

    /**
     * Both dates null: both fields are rewritten to today and both strings use the current moment.
     * One date null: only the given string is set and the other stays null from processFilter. For
     * example, a from date with an empty to field sends dateToString as null.
     */
    private void loadData(Date dateFrom, Date dateTo) {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        if((dateFrom == null) && (dateTo == null)) {
            Calendar newCalendar = Calendar.getInstance();
            Calendar newDate = Calendar.getInstance();
            // The time set here does not matter, because dateFormatter keeps only day, month and
            // year.
            newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            toDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            // The default uses the current time of day. A date parsed from a field is midnight of
            // that day, so the next refresh, which reads these rewritten fields, sends midnight
            // instead.
            dateFromString = CMSUtils.valueOfDateTimeWS(currentDate);
            dateToString = CMSUtils.valueOfDateTimeWS(currentDate);
        }

        if(dateFrom != null) {
            dateFromString = CMSUtils.valueOfDateTimeWS(dateFrom);
        }
        if(dateTo != null) {
            dateToString = CMSUtils.valueOfDateTimeWS(dateTo);
        }

        // load data: each handler shows the progress dialog and the refresh spinner until its
        // reply, a failed one too.
        StatusProcess statusProcess = new StatusProcess(_context);
        // Statuses are loaded first and the shipment request is made only from this success
        // handler, so both lists are ready before the adapter is built. statuses is final so the
        // inner handler can capture it.
        statusProcess.getLadingTempCustomerStatuses(new CallbackHandler(_context, swipe_refresh_layout) {

            @Override
            public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                boolean result = super.onSuccess(statusCode, headers, response);
                if (!result) return false;

                try {
                    final ArrayList<Status> statuses = Status.getArrayList(response.getJSONArray("data"));

                    ShipmentProcess shipmentProcess = new ShipmentProcess(_context);
                    // Uses the current user's token and the strings stored above. The remaining
                    // arguments are fixed literals, so every load sends them unchanged whatever
                    // the filter is.
                    shipmentProcess.getLadingTemps(User.getCurrent(_context).getToken(),
                            dateFromString,
                            dateToString,
                            "",
                            "",
                            "1",
                            "100",
                            new String[0],
                            new CallbackHandler(_context, swipe_refresh_layout) {
                                @Override
                                public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                                    // When the base handler rejects the reply, this returns false
                                    // without touching the list, so the previous adapter stays in
                                    // place.
                                    boolean result = super.onSuccess(statusCode, headers, response);
                                    if (result) {
                                        try {
                                            ArrayList<Shipment> shipments = Shipment.getArrayList(response.getJSONObject("data").getJSONArray("datas"));
                                            // sap xep danh sach theo status
                                            Collections.sort(shipments,new Comparator<Shipment>(){
                                                public int compare(Shipment s1,Shipment s2) {
                                                    return s1.getGroupStatus().compareToIgnoreCase(s2.getGroupStatus());
                                                }
                                            });
                                            // A new adapter is built on every load and replaces
                                            // the old one completely.
                                            adapter = new StickyListHeadersListViewAdapter(_context, statuses, shipments);
                                            listView.setAdapter(adapter);
                                        } catch (JSONException e) {
                                            // A reply that cannot be parsed leaves the list
                                            // unchanged, yet the handler still returns true.
                                            e.printStackTrace();
                                            Log.e(TAG, "getLadingTemps: " + e.getMessage());
                                        }
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns true even if the status data cannot be parsed; then no shipment request
                // is made, and the progress UI was already cleared by super.onSuccess.
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        // Passes the filter item's icon to DrawableContext.setColor after the menu is inflated.
        // findItem would return null before inflating.
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        DrawableContext drawableContext = new DrawableContext(_context);
        drawableContext.setColor(itemFilter.getIcon());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_filter:
                // Each tap on the filter action opens or closes the filter panel. The item is then
                // still passed to the base class.
                ExpandableLinearLayout layoutFilter = (ExpandableLinearLayout) findViewById(R.id.expandableLinearLayout_filter);
                layoutFilter.toggle();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {

            }
        }
    };
}
