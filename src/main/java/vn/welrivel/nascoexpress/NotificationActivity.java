/*
 * Lists the current user's notifications in a pull-to-refresh list and opens a detail screen when
 * one is tapped. process() requests the notifications with the stored user's token; its callback
 * appends each parsed item to resultList, then setupListView rebuilds the adapter from that list
 * and updates the count label. process() runs on create and again on every swipe refresh.
 * resultList is both the adapter's source and the lookup used on item click, so the two must keep
 * the same order.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.ListViewItemNotification;
import vn.welrivel.nascoexpress.LayoutItemAdapter.ListViewItemNotificationAdapter;
import vn.welrivel.nascoexpress.Models.Tables.Notification;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.NotificationsProcess;

public class NotificationActivity extends AppCompatActivity {
    private final String TAG = "Notification";

    private Context _context;
    private TextView txtShipmentCount;

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private ListViewItemNotificationAdapter adapter;
    /**
     * Holds the parsed notifications in the order the server returned them; it is replaced with an
     * empty list at the start of each fetch.
     */
    private ArrayList<Notification> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification);

        _context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Custom title
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());

        // Remove default title
        getSupportActionBar().setTitle(null);
        // Show the back icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // Show the up carat
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupControl();
        process();
    }

    // Setup controls
    private void setupControl() {
        txtShipmentCount = (TextView) findViewById(R.id.textView_shipment_count);

        listView = (ListView) findViewById(R.id.listView_shipment);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                // The position maps straight into resultList because setupListView builds the
                // adapter rows in the same order.
                intent.putExtra(Constants.EXTRA_DATA, resultList.get(position));
                startActivity(intent);
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // A pull calls process() again, which fetches the whole list anew rather than merging new
        // items into it.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        process();
                    }
                }
        );
    }

    // Process
    private void process() {
        NotificationsProcess notificationsProcess = new NotificationsProcess(this);
        // The token comes from User.getCurrent; the handler is given swipeRefresh along with the
        // activity.
        notificationsProcess.getNotifications(User.getCurrent(_context).getToken(), new CallbackHandler(this, swipeRefresh, false) {
            @Override
            public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // If parsing throws, the message is shown as a toast and the adapter is not
                    // rebuilt, so the rows from the earlier load stay visible, with resultList.
                    ArrayList<Notification> notifications = Notification.getArrayList(response);
                    // Starting from a fresh list stops a refresh from appending onto the previous
                    // results: 3 old items plus 3 fetched would otherwise show as 6. It is replaced
                    // only here, so until then a tapped row still finds its notification.
                    resultList = new ArrayList<Notification>();
                    for (Notification notification : notifications) {
                        addListViewItem(notification);
                    }
                    setupListView();
                } catch (JSONException e) {
                    ToastUtils.error(_context, e.getMessage());
                }
            }
        });
    }

    // Add data to layout item
    private void addListViewItem(Notification notification) {
        resultList.add(notification);
    }

    // Bind data with layout item
    private void setupListView() {
        // A new adapter is built on every load rather than updating the old one; the count label
        // shows resultList.size(), so 4 parsed notifications display 4.
        ArrayList<ListViewItemNotification> list = new ArrayList<>();
        ListViewItemNotification obj;
        // Add item
        for (Notification item : resultList) {
            obj = new ListViewItemNotification(
                    item.getNotificationId(),
                    item.getNotificationTitle(),
                    item.getNotificationTypeName(),
                    item.getDateCreated()
            );
            list.add(obj);
        }
        adapter = new ListViewItemNotificationAdapter(this, list);
        listView.setAdapter(adapter);
        txtShipmentCount.setText(String.valueOf(resultList.size()));
    }

    // Handle menu toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // No menu item has its own case, so every selection goes to the superclass.
        switch (id) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
