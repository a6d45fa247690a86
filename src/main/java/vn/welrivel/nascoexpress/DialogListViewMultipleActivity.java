/*
 * Multiple-choice list screen: the caller sets EXTRA_TYPE to a TypeDialog kind, and onCreate picks
 * the matching title and server request. The callback fills two parallel lists, one of model
 * objects and one of display names, then binds the names to a checkbox ListView. Item clicks
 * toggle a position in positionList and show the done action while anything is selected. Done
 * returns the chosen objects to the caller as RESULT_OK inside a Bundle, while back or home
 * finishes without a result.
 */
package vn.welrivel.nascoexpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.HRArrayAdapter;
import vn.welrivel.nascoexpress.Models.Tables.ServiceDVGT;
import vn.welrivel.nascoexpress.Models.Tables.Status;
import vn.welrivel.nascoexpress.Processes.ServiceDVGTProcess;
import vn.welrivel.nascoexpress.Processes.StatusProcess;

public class DialogListViewMultipleActivity extends AppCompatActivity {
    private Context _context;
    private ListView listView;
    private HRArrayAdapter<String> listAdapter;
    /**
     * Options menu kept from onCreateOptionsMenu so item clicks can show or hide the done action.
     */
    private Menu _menu;
    /**
     * Model objects in load order; index i matches listName index i and list row i, which is how a
     * checked row maps back to its object.
     */
    private List<Object> resultList = new ArrayList<Object>();
    List<String> listName = new ArrayList<String>();
    private int type;
    /**
     * Selected positions in click order, so the returned list follows the order the user picked,
     * not the order of the rows.
     */
    private ArrayList<Integer> positionList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_listview_multiple);
        _context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        //To hide the default title text
        getSupportActionBar().setTitle(null);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.listView_dialog_listView_with_searchBox);
        listView.setOnItemClickListener(onListViewItemClickListener);

        // With no EXTRA_TYPE the value is 0, which falls to default: nothing is loaded, no adapter
        // is set and the list stays empty.
        type = getIntent().getIntExtra(Constants.EXTRA_TYPE, 0);
        switch (type) {
            case Constants.TypeDialog.STATUS:
                tvTitle.setText("Trạng thái");
                StatusProcess statusProcess = new StatusProcess(_context);
                statusProcess.getLadingCustomerStatuses(new CallbackHandler(_context) {
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        // The base handler runs first; the adapter is then built only after the
                        // whole array has been added, so row positions line up with resultList.
                        if (!super.onSuccess(statusCode, headers, response)) return false;
                        try {
                            ArrayList<Status> list = Status.getArrayList(response.getJSONArray("data"));
                            for (Status item : list) {
                                addListView(item, item.getStatusName());
                            }
                            setupListView();
                        } catch (JSONException ex) {
                            ToastUtils.error(_context, ex.getMessage());
                        }
                        return true;
                    }
                });
                break;

            case Constants.TypeDialog.SERVICEDVGT:
                tvTitle.setText("Dịch vụ gia tăng");
                ServiceDVGTProcess serviceDVGTProcess = new ServiceDVGTProcess(_context);
                serviceDVGTProcess.getServiceDVGTs(new CallbackHandler(_context) {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ArrayList<ServiceDVGT> list = ServiceDVGT.getArrayList(response);
                            for (ServiceDVGT item : list) {
                                addListView(item, item.getServiceName());
                            }
                            setupListView();
                        } catch (JSONException ex) {
                            ToastUtils.error(_context, ex.getMessage());
                        }
                    }
                });
                break;
            // Same flow as STATUS, but filled from the COD status request.
            case Constants.TypeDialog.STATUS_COD:
                tvTitle.setText("Trạng thái");
                StatusProcess statusCODProcess = new StatusProcess(_context);
                statusCODProcess.getCODStatuses(new CallbackHandler(_context) {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ArrayList<Status> list = Status.getArrayList(response);
                            for (Status item : list) {
                                addListView(item, item.getStatusName());
                            }
                            setupListView();
                        } catch (JSONException ex) {
                            ToastUtils.error(_context, ex.getMessage());
                        }
                    }
                });
                break;

            default:
                break;
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Appends to both lists together so their indexes stay aligned.
     */
    private void addListView(Object obj, String text) {
        resultList.add(obj);
        listName.add(text);
    }

    private void setupListView() {
        // Starts with no selection each time the adapter is bound.
        positionList = new ArrayList<Integer>();
        listAdapter = new HRArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, listName);
        listView.setAdapter(listAdapter);
        // Multiple choice mode lets setItemChecked keep several rows checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    //Toggles the clicked item and shows the done action while any item is selected
    AdapterView.OnItemClickListener onListViewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // _menu is set in onCreateOptionsMenu, so this needs the menu to exist before the
            // first click.
            MenuItem item = _menu.findItem(R.id.action_done);
            if (positionList.contains(position)) {
                listView.setItemChecked(position, false);
                // Integer.valueOf makes remove drop the matching value; remove(int) would remove
                // by index instead, e.g. removing position 3 from [5, 3] would throw an index
                // error.
                positionList.remove(Integer.valueOf(position));
            } else {
                listView.setItemChecked(position, true);
                positionList.add(position);
            }

            if (positionList.size() > 0) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        _menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home also finishes with no result and then falls through to the base handler.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_done) {
            int size = positionList.size();
            // Done with nothing selected keeps the screen open and shows an error toast.
            if (size == 0) {
                ToastUtils.error(_context, "Vui lòng chọn dữ liệu!");
                return false;
            }
            ArrayList<Object> listResult = new ArrayList<>();
            // E.g. clicks on rows 2 then 0 give a result list of resultList[2] followed by
            // resultList[0].
            for (int i : positionList) {
                listResult.add(resultList.get(i));
            }
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The list goes in a Bundle stored under EXTRA_RESULT, so the caller must read that
            // Bundle first and then EXTRA_ARRAYLIST from it.
            bundle.putSerializable(Constants.EXTRA_ARRAYLIST, listResult);
            resultIntent.putExtra(Constants.EXTRA_RESULT, bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
