/*
 * Lists the customer's ladings for a date range in a list with sticky section headers.
 * processFilter reads the from and to fields, and loadData converts them to strings. It then
 * requests the lading statuses and, only inside that reply's handler, requests the ladings, so
 * both lists are ready before they are bound to a new adapter. dateFromString and dateToString are
 * fields shared between loadData and the nested callback. A load runs on start, on
 * swipe-to-refresh and on the filter button. The two date fields are filled by DatePickerDialogs
 * and emptied by the clear labels.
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

public class ShipmentManagementActivity extends BaseAppCompatActivity {
    private final String TAG = "ShipmentRequestManage";

    private Context _context;

    private EditText fromDateEtxt, toDateEtxt;
    private Button buttonAdvanceFilter;
    private TextView txtClearFrom, txtClearTo;

    private SimpleDateFormat dateFormatter;

    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private StickyListHeadersListView listView;

    private SwipeRefreshLayout swipe_refresh_layout;

    private StickyListHeadersListViewAdapter adapter;
    String dateFromString = null;
    String dateToString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shipment_management);

        super.onCreate(savedInstanceState);
        _context = this;

        // Init Swipe View
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                // A swipe reloads using whatever the date fields hold at that moment.
                processFilter();
            }
        });

        listView = (StickyListHeadersListView) findViewById(R.id.list);
        // With no empty view set, an empty result shows a blank list.
        listView.setEmptyView(null);
        // Make sticky listview
        listView.setAreHeadersSticky(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here means returning from the create flow needs a fresh start of this
                // activity.
                Intent intent = new Intent(ShipmentManagementActivity.this, ShipmentCreateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Order matters: setupDatePicker must run first, because processFilter and loadData read
        // the date fields and dateFormatter that it creates.
        setupDatePicker();

        processFilter();
    }

    private void setupDatePicker() {
        // This pattern matches the one processFilter parses with, so text written by the pickers
        // parses back into a Date.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Init
        buttonAdvanceFilter = (Button) findViewById(R.id.buttonAdvanceFilter);
        txtClearFrom = (TextView) findViewById(R.id.txt_clear_from);
        txtClearTo = (TextView) findViewById(R.id.txt_clear_to);

        fromDateEtxt = (EditText) findViewById(R.id.editText_date_from);
        // TYPE_NULL keeps the soft keyboard from editing the field, so the date text comes from
        // the picker dialog.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();

        toDateEtxt = (EditText) findViewById(R.id.editText_date_to);
        toDateEtxt.setInputType(InputType.TYPE_NULL);

        setDateTimeField();
    }

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(onFilterClickListener);
        toDateEtxt.setOnClickListener(onFilterClickListener);
        buttonAdvanceFilter.setOnClickListener(onFilterClickListener);
        txtClearFrom.setOnClickListener(onFilterClickListener);
        txtClearTo.setOnClickListener(onFilterClickListener);

        // Both dialogs are created once and open on the day the activity was created.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight in. For
                // example, 2 (March) is formatted as "03" by the pattern. The time of day from
                // getInstance is dropped by the format.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the stored fields rather than by id.
            if (v == fromDateEtxt) {
                fromDatePickerDialog.show();
            } else if (v == toDateEtxt) {
                toDatePickerDialog.show();
            } else if (v == buttonAdvanceFilter) {
                processFilter();
            } else if (v == txtClearFrom) {
                // Clearing a field does not reload. The change takes effect on the next filter
                // press or swipe.
                fromDateEtxt.setText("");
            } else if (v == txtClearTo) {
                toDateEtxt.setText("");
            }
        }
    };

    /**
     * Both strings are reset on every run so that a date removed since the last load is not
     * reused.
     */
    private void processFilter() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        dateFromString = null;
        dateToString = null;
        Date dateFrom = null, dateTo = null;
        try {
            // A field is parsed only when CMSUtils.isNull does not treat its text as empty;
            // otherwise its Date stays null.
            if (!CMSUtils.isNull(fromDateEtxt.getText().toString())) {
                dateFrom = sdf.parse(fromDateEtxt.getText().toString());
            }

            if (!CMSUtils.isNull(toDateEtxt.getText().toString())) {
                dateTo = sdf.parse(toDateEtxt.getText().toString());
            }
        } catch (ParseException e) { }

        loadData(dateFrom, dateTo);
    }

    private void loadData(Date dateFrom, Date dateTo) {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        // Only when both dates are missing are both fields refilled with today's date and both
        // strings set from the current moment. If just one date is set, the other string stays
        // null and is passed on as null.
        if (dateFrom == null && dateTo == null) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(newDate.get(Calendar.YEAR) , newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
            fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            toDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            dateFromString = CMSUtils.valueOfDateTimeWS(currentDate);
            dateToString = CMSUtils.valueOfDateTimeWS(currentDate);
        }

        if (dateFrom != null) {
            dateFromString = CMSUtils.valueOfDateTimeWS(dateFrom);
        }

        if (dateTo != null) {
            dateToString = CMSUtils.valueOfDateTimeWS(dateTo);
        }

        // Each handler shows the progress dialog and the refresh spinner until its reply, a failed
        // one too.
        StatusProcess statusProcess = new StatusProcess(_context);
        // The status request comes first because the adapter needs the statuses, and the lading
        // request is started from its success handler.
        statusProcess.getLadingCustomerStatuses(new CallbackHandler(_context, swipe_refresh_layout) {
            @Override
            public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                boolean result = true;
                if (!(super.onSuccess(statusCode, headers, response))) {
                    result = false;
                } else {
                    try {
                        // Statuses come from the reply's "data" array. The list is captured by the
                        // inner handler and used there when the adapter is built.
                        ArrayList<Status> statuses = Status.getArrayList(response.getJSONArray("data"));

                        ShipmentProcess shipmentProcess = new ShipmentProcess(_context);
                        // Only the two date strings vary between calls; the other arguments are
                        // fixed literals.
                        shipmentProcess.getLadings(User.getCurrent(_context).getToken(), dateFromString,
                                dateToString, "", "", "1", "100", new String[]{},
                                new CallbackHandler(_context, swipe_refresh_layout) {

                                    @Override
                                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                                        boolean result = true;
                                        if (!(super.onSuccess(statusCode, headers, response))) {
                                            result = false;
                                        } else {
                                            try {
                                                // Ladings are read from the "datas" array inside the
                                                // reply's "data" object.
                                                ArrayList<Shipment> shipments = Shipment.getArrayList(response.getJSONObject("data").getJSONArray("datas"));

                                                // Sort
                                                Collections.sort(shipments, new Comparator<Shipment>() {
                                                    @Override
                                                    public int compare(Shipment s1, Shipment s2) {
                                                        return s1.getGroupStatus().compareToIgnoreCase(s2.getGroupStatus());
                                                    }
                                                });

                                                // A new adapter is built on every successful load
                                                // and replaces the previous one.
                                                adapter = new StickyListHeadersListViewAdapter(_context, statuses, shipments);
                                                listView.setAdapter(adapter);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.e(TAG, "getLadingTemps: " + e.getMessage());
                                            }
                                        }

                                        return result;
                                    }

                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);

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
                ExpandableLinearLayout layoutFilter = (ExpandableLinearLayout) findViewById(R.id.expandableLinearLayout_filter);
                // Each press of the filter item opens or closes the filter panel, depending on its
                // current state.
                layoutFilter.toggle();

                break;

            default:
                break;
        }

        // super.onOptionsItemSelected runs for every item, including the filter item handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };



}
