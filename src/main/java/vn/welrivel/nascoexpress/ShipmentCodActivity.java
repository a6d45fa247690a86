/*
 * Lists shipments fetched from the server through ShipmentProcess.getLadingCODs and lets the user
 * narrow them by code text, a date range and a set of statuses. onCreate wires the toolbar and
 * controls, then runs one search with no filter, which asks for today's date on both bounds. The
 * filter button and swipe-to-refresh both go through processFilter, which parses the date fields
 * and calls Search; its callback refills resultList, and setupListView rebuilds the adapter and
 * the count. filterStatus is shared state: onActivityResult replaces it, the clear-status control
 * empties it, and Search reads it to build the status list.
 */
package vn.welrivel.nascoexpress;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.ListViewItemShipmentCOD;
import vn.welrivel.nascoexpress.LayoutItemAdapter.ListViewItemShipmentCODAdapter;
import vn.welrivel.nascoexpress.Models.Tables.Recipient;
import vn.welrivel.nascoexpress.Models.Tables.Sender;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.Status;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.ShipmentProcess;

public class ShipmentCodActivity extends BaseSubActivity {


    private final String TAG = "ShipmentCodA";
    private Context _context;


    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private ListViewItemShipmentCODAdapter adapter;
    /**
     * Holds only the shipments of the latest reply: each reply replaces it with a new list, and
     * setupListView reads it to build the rows and the count.
     */
    private ArrayList<Shipment> resultList = new ArrayList<>();
    /**
     * Shared by both date pickers to write the date fields as dd/MM/yyyy, the same pattern
     * processFilter uses to parse them back.
     */
    private SimpleDateFormat dateFormatter;
    private EditText fromDateEtxt;
    private EditText toDateEtxt;
    private EditText editText_bkCode;
    private EditText statusEtxt;
    private Button buttonAdvanceFilter;
    private TextView txtShipmentCount;
   private TextView txtClearFrom;
    private TextView txtClearTo;
    private TextView txtClearStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_cod);
        _context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
       getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupControl();

        // The first load passes no code and no dates, so Search falls back to today's date for
        // both bounds.
        Search(null, null, null);
    }

    private void setupControl() {
        txtShipmentCount = (TextView) findViewById(R.id.textView_shipment_count);
        listView = (ListView) findViewById(R.id.listView_shipment);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pulling down re-runs the search with whatever the filter panel currently holds, not the
        // initial unfiltered one.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                processFilter();
            }
        });

        setupDatePicker();
    }

    private void setupDatePicker() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        editText_bkCode = (EditText) findViewById(R.id.editText_bkCode);

        buttonAdvanceFilter = (Button) findViewById(R.id.buttonAdvanceFilter);

        txtClearFrom = (TextView) findViewById(R.id.txt_clear_from);
        txtClearTo = (TextView) findViewById(R.id.txt_clear_to);
       fromDateEtxt = (EditText) findViewById(R.id.editText_date_from);
        // TYPE_NULL keeps the soft keyboard from opening, so the date and status fields change
        // only through the pickers, the status dialog or the clear controls.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();


        toDateEtxt = (EditText) findViewById(R.id.editText_date_to);
        toDateEtxt.setInputType(InputType.TYPE_NULL);

        statusEtxt = (EditText) findViewById(R.id.editText_shipment_Status);
        statusEtxt.setInputType(InputType.TYPE_NULL);
        statusEtxt.setOnClickListener(onFilterClickListener);

        txtClearStatus = (TextView) findViewById(R.id.txt_clear_shipment_status);
        txtClearStatus.setOnClickListener(onFilterClickListener);

        setDateTimeField();
    }

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(onFilterClickListener);
        toDateEtxt.setOnClickListener(onFilterClickListener);
        buttonAdvanceFilter.setOnClickListener(onFilterClickListener);

        txtClearFrom.setOnClickListener(onFilterClickListener);
        txtClearTo.setOnClickListener(onFilterClickListener);

        Calendar newCalendar = Calendar.getInstance();
        // Both dialogs are built once here, starting at the current day, and are only shown
        // afterwards by onFilterClickListener.
        fromDatePickerDialog = new DatePickerDialog(_context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance carries the current time of day, but the formatter prints
                // only day, month and year, so only those reach the field; monthOfYear is
                // zero-based like Calendar's own month field.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        toDatePickerDialog = new DatePickerDialog(_context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * One listener serves every filter control and picks its action by comparing the clicked view
     * with the stored fields, so a new control needs both a registration and a branch here.
     */
    View.OnClickListener onFilterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (fromDateEtxt == v) {
                fromDatePickerDialog.show();
            } else if (toDateEtxt == v) {
                toDatePickerDialog.show();
            } else if (statusEtxt == v) {

                Intent intent = new Intent(_context, DialogListViewMultipleActivity.class);
                // The same value 9 is sent as EXTRA_TYPE and used as the request code that
                // onActivityResult matches to read the chosen statuses.
                intent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.STATUS_COD);
                startActivityForResult(intent, 9);


            } else if (buttonAdvanceFilter == v) {
             processFilter();
            } else if (txtClearFrom == v) {
                fromDateEtxt.setText("");
            } else if (txtClearTo == v) {
                toDateEtxt.setText("");
            } else if (txtClearStatus == v) {
                statusEtxt.setText("");
                // Clearing replaces the list as well as the text, so the next Search sends no
                // status filter.
                filterStatus = new ArrayList<>();
            }
        }

    };

    /**
     * An empty field leaves its bound null; if both are empty Search uses today for both bounds,
     * and if only one is set the other is sent as null.
     */
    private void processFilter() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date dateFrom = null;
        Date dateTo = null;
        try {
            if (!CMSUtils.isNull(fromDateEtxt.getText().toString()))
                dateFrom = sdf.parse(fromDateEtxt.getText().toString());
            if (!CMSUtils.isNull(toDateEtxt.getText().toString()))
                dateTo = sdf.parse(toDateEtxt.getText().toString());
        } catch (ParseException e) {
        }


        Search(editText_bkCode.getText().toString(), dateFrom, dateTo);
    }

    DatePickerDialog fromDatePickerDialog;
    DatePickerDialog toDatePickerDialog;

    /**
     * Converts the date bounds with CMSUtils.valueOfDateTimeWS, joins the status ids, then
     * requests the shipments; the list is shown only when the callback succeeds.
     */
    private void Search(String bkCode, Date dateFrom, Date dateTo) {
        Calendar calendar = Calendar.getInstance();

        java.util.Date currentDate = calendar.getTime();
        String dateFromString = null;
        String dateToString = null;
        String listStatus = null;

        // With both dates null both bounds become the current moment; when only one date is given,
        // the other string stays null instead of defaulting to today.
        if (dateFrom == null && dateTo == null) {

            dateFromString = CMSUtils.valueOfDateTimeWS(currentDate);
            dateToString = CMSUtils.valueOfDateTimeWS(currentDate);
        }
        if (dateFrom != null) {
            dateFromString = CMSUtils.valueOfDateTimeWS(dateFrom);
        }
        if (dateTo != null) {
            dateToString = CMSUtils.valueOfDateTimeWS(dateTo);
        }
        // Joins the status ids with commas and drops the last one: ids 3 and 5 build "3,5," and
        // become "3,5". With no statuses listStatus stays null.
        if (filterStatus.size() > 0) {
             listStatus = "";

            for (Status status : filterStatus) {
                listStatus += status.getStatusId() + ",";
            }

            listStatus = listStatus.substring(0, listStatus.length() - 1);
        }

        String[] cols = new String[]{"status", "senderId", "recipientId", "cityRecipientId", "districtTo", "serviceId"};
        ShipmentProcess shipmentProcess = new ShipmentProcess(this);
        shipmentProcess.getLadingCODs(User.getCurrent(this).getToken(), bkCode, dateFromString
                , dateToString, null, listStatus,1000, 1, cols, new CallbackHandler(this, swipeRefresh, false) {
            @Override
            public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                // super.onSuccess runs first so CallbackHandler's own handling happens before the
                // rows are parsed.
                super.onSuccess(statusCode, headers, response);
                try {
                    // If parsing throws, the toast below shows the message and setupListView is
                    // not called, so the list view and the count keep their earlier contents.
                    ArrayList<Shipment> shipments = Shipment.getArrayList(response);
                    resultList = new ArrayList<>();
                    for (Shipment shipment : shipments) {
                        addListViewItem(shipment);
                    }
                    setupListView();
                } catch (JSONException e) {
                    ToastUtils.error(_context, e.getMessage());
                }
            }
        });
    }


    private void addListViewItem(Shipment shipment) {
        resultList.add(shipment);
    }

    /**
     * Rebuilds every row and a new adapter from resultList on each call instead of updating the
     * old one, so it runs after all shipments of a response are added. Each shipment must carry
     * sender, recipient, district, city, service and current status objects, as their getters are
     * used directly.
     */
    private void setupListView() {
        ArrayList<ListViewItemShipmentCOD> list =  new ArrayList<>();

        for (Shipment shipment : resultList) {
            Sender sender = shipment.getSender();
            Recipient recipient = shipment.getRecipient();
        ListViewItemShipmentCOD obj =new ListViewItemShipmentCOD(
                    shipment.getId(),
                    shipment.getCode(),
                shipment.getCreateDate(),
                recipient.getName()
                , recipient.getPhone(),
                sender.getAddress(),
                recipient.getAddress(),
                String.format("%s, %s", shipment.getDistrictSend().getName(), shipment.getCitySend().getName()),
                    shipment.getPriceMain(),
                shipment.getCod(),
                shipment.getService().getServiceName(),
                shipment.getCurrenSttStatus().getStatusName());
            list.add(obj);
        }


        adapter = new ListViewItemShipmentCODAdapter(this, list);
        listView.setAdapter(adapter);



        txtShipmentCount.setText(String.valueOf(resultList.size()));
    }



    /////////FILTER

    private ArrayList<Status> filterStatus=new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The filter action only shows or hides the filter panel; the search itself runs from the
        // button inside it or from a refresh.
        if (item.getItemId() == R.id.action_filter) {
            ExpandableLinearLayout layoutFilter = (ExpandableLinearLayout) findViewById(R.id.expandableLinearLayout_filter_shipment);
            layoutFilter.toggle();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 9) {
                // The chosen statuses replace the earlier filter instead of adding to it; the
                // field shows their names joined by commas, such as "A,B" once the trailing comma
                // is trimmed.
                filterStatus = new ArrayList<>();
                Bundle b = data.getBundleExtra(Constants.EXTRA_RESULT);
                ArrayList<Object> arrayList = (ArrayList<Object>) b.getSerializable(Constants.EXTRA_ARRAYLIST);
                String text="";
                for (Object o : arrayList) {
                    Status obj = (Status) o;
                    filterStatus.add(obj);
                    text+= obj.getStatusName()+",";
                }
                text=text.substring(0,text.length()-1);
                statusEtxt.setText(text);

               }

        }
    }



}
