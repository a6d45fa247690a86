/*
 * Shows the details of one shipment, identified by a code received in the EXTRA_DATA extra, which
 * also becomes the toolbar title. When the network is up, onCreate fetches the lading through
 * ShipmentProcess.getLadingByCode. setData then fills the sender, recipient, service, status and
 * money fields and starts a second request for the lading history. That history is shown in a list
 * sized to all its rows. A link loads the delivery signature by its stored path through
 * UploadImageProcess and shows the decoded image in a dialog. Every resume re-runs
 * CMSUtils.authenticationAndSignOut.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.ListViewItemShipmentAdapter;
import vn.welrivel.nascoexpress.ListSuggestions.SuggestionProvider;
import vn.welrivel.nascoexpress.Models.Tables.LadingHistory;
import vn.welrivel.nascoexpress.Models.Tables.Recipient;
import vn.welrivel.nascoexpress.Models.Tables.Sender;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.LadingHistoryProcess;
import vn.welrivel.nascoexpress.Processes.ShipmentProcess;
import vn.welrivel.nascoexpress.Processes.UploadImageProcess;

public class ShipmentActivity extends BaseSubActivity{
    /**
     * Tag used for every Log.e call in this activity.
     */
    private final String TAG = "Shipment Activity";
    private Context _context;
    private TextView txtShipmentWeight;
    private TextView txtCOD;
    private TextView txtCalTime;
    private TextView txtNameFrom;
    private TextView txtPhoneFrom;
    private TextView txtStateFrom;
    private TextView txtAddressFrom;
    private TextView txtNameTo;
    private TextView txtStateTo;
    private TextView txtAddressTo;
    private TextView txtPhoneTo;
    private TextView txtCustomerReceivedReal;
    private TextView txtNote;
    private TextView txtService;
    private TextView txtStructureName;
    private TextView txtStatus;
    private TextView textView_view_signature;
    /**
     * Server path of the delivery signature image, taken from Shipment.getImageDelivery. It is
     * null until the lading response arrives, so tapping the link earlier does nothing.
     */
    private String imgSignaturePath;

    private ListView lvLadingHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment);
        _context = this;
        Intent intent = getIntent();

        // Lading code used both as the toolbar title and as the lookup key for getLadingByCode.
        String code = intent.getStringExtra(Constants.EXTRA_DATA);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(code);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtShipmentWeight = findViewById(R.id.textView_shipment_ShipmentWeight);
        txtCOD = findViewById(R.id.textView_shipment_COD);
        txtStructureName = findViewById(R.id.textView_shipment_StructureName);
        txtStatus = findViewById(R.id.textView_shipment_Status);
        txtService = findViewById(R.id.textView_shipment_Service);
        txtCalTime = findViewById(R.id.textView_shipment_cal_time);
        txtNameFrom = findViewById(R.id.textView_shipment_name_from);
        txtPhoneFrom = findViewById(R.id.textView_shipment_phone_from);
        txtAddressFrom = findViewById(R.id.textView_shipment_address_from);
        txtStateFrom = findViewById(R.id.textView_shipment_state_from);
        txtNameTo = findViewById(R.id.textView_shipment_name_to);
        txtPhoneTo = findViewById(R.id.textView_shipment_phone_to);
        txtAddressTo = findViewById(R.id.textView_shipment_address_to);
        txtStateTo = findViewById(R.id.textView_shipment_state_to);
        txtCustomerReceivedReal = findViewById(R.id.textView_shipment_customerReceivedReal);
        txtNote = findViewById(R.id.textView_shipment_note);
        lvLadingHistory = findViewById(R.id.listView_shipment_LadingHistory);
        textView_view_signature = findViewById(R.id.textView_view_signature);

        textView_view_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature is fetched on demand, each time the link is tapped, using the
                // current user's token and the stored path.
                if(imgSignaturePath != null){
                    UploadImageProcess process = new UploadImageProcess(_context);
                    process.getImageFromPath(User.getCurrent(_context).getToken(), imgSignaturePath, new CallbackHandler(_context){
                        @Override
                        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                            Boolean res = super.onSuccess(statusCode, headers, response);
                            if (!res) return false;
                            try {
                                // This endpoint signals failure through a non-null errorMessage
                                // instead of an error flag. On success, base64String carries the
                                // encoded image that loadImage turns into a bitmap.
                                if (!response.isNull("errorMessage")) {
                                    ToastUtils.error(_context, response.getString("errorMessage"));
                                    return false;
                                } else {
                                    loadImage("Chữ ký",response.getString("base64String"));
                                }
                            } catch (JSONException e) {
                                ToastUtils.error(_context, e.getMessage());
                            }
                            return true;
                        }
                    });
                }
            }
        });

        // When the code is empty, onBackPressed only calls finish(), which marks the activity to
        // close. The rest of onCreate still runs in this call.
        if(CMSUtils.isNull(code))  onBackPressed();

        if(CMSUtils.isNetworkConnected(this)) {
            // Clears any earlier path so the signature link stays inactive until this lading's
            // response sets a new one.
            this.imgSignaturePath = null;
            // Names sent with the lookup. setData reads the sender, recipient, service, sending
            // and receiving cities, status and districts from the resulting Shipment.
            String[] cols = {"recipientId","senderId", "serviceId", "citySendId", "cityRecipientId", "status", "districtFrom", "districtTo"};
            ShipmentProcess process = new ShipmentProcess(_context);
            process.getLadingByCode(User.getCurrent(_context).getToken(), code, cols, new CallbackHandler(_context, false){
                @Override
                public boolean onSuccess(int statusCode, Headers headers, JSONObject response)
                {
                    boolean result = super.onSuccess(statusCode, headers, response);
                    if (!result) return false;
                    try {
                        Shipment shipment = new Shipment(response.getJSONObject("data"));
                        // The path is stored before setData runs, so the signature link, which
                        // setData makes visible, already has a path to fetch.
                        imgSignaturePath = shipment.getImageDelivery();
                        setData(shipment);
                    } catch (JSONException e) {
                        ToastUtils.error(_context, e.getMessage());
                        Log.e(TAG, "getSingle: " + e.getMessage());
                    }
                    return true;
                }
                @Override
                public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                    // The failure toast and the log both show the HTTP status code and the
                    // throwable's message.
                    ToastUtils.error(_context, "Error Code: " + statusCode + ", " + throwable.getMessage());
                    Log.e(TAG, "Error Code: " + statusCode + ", " + throwable.getMessage());
                }
            });
        }
        else {
            Toast.makeText(this, "Không kết nối được với máy chủ. Vui lòng kiểm tra kết nối mạng!",  Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, not only the first, so a session that ended while
        // the app was in the background is checked again.
        CMSUtils.authenticationAndSignOut(this);
    }

    private void loadImage(String title, String base64String)
    {
        // Decodes with Base64.DEFAULT into raw bytes, then BitmapFactory turns them into a bitmap.
        // decodeByteArray returns null for bytes that are not an image, which leaves the ImageView
        // empty.
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(title);
        builder.setNegativeButton("Đóng", null);

        final ImageView imageView = new ImageView(_context);
        imageView.setImageBitmap(bitmap);
        builder.setView(imageView);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog creates its buttons during show(), so the close button can only be fetched
        // and recoloured after the dialog is shown.
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextColor(ContextCompat.getColor(_context, android.R.color.holo_green_light));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills every field from a loaded Shipment, after first saving its code to the recent-search
     * suggestions. It then requests that lading's history, because the history call needs
     * shipment.getId().
     */
    private void setData(Shipment shipment)
    {
        // Lưu code bưu gửi xuống storages
        SuggestionProvider.saveRecentData(this, shipment.getCode());

        // Khối lượng
        txtShipmentWeight.setText(CMSUtils.getWeightUnit(shipment.getWeight()));
        // Tiền thu hộ (COD)
        if(!CMSUtils.isNull(shipment.getCod()))
        {
            // The COD string is parsed with Double.valueOf before formatting. For example,
            // "150000" becomes 150000.0, is formatted by CMSUtils.valueOfMoney and is followed by
            // VNĐ. A non-numeric string would throw NumberFormatException here.
            txtCOD.setText(String.format("%s VNĐ", CMSUtils.valueOfMoney(Double.valueOf(shipment.getCod()))));
        }
        else  txtCOD.setText(null);

        // Trạng thái
        txtStatus.setText(shipment.getCurrenSttStatus().getStatusName());
        // Gói dịch vụ
        txtService.setText(String.format("Gói dịch vụ: %s",shipment.getService().getServiceName()));

        // chữ ký khách hàng
        if(CMSUtils.isApiDataNull(shipment.getImageDelivery()))
        {
            // The signature link is shown only when CMSUtils.isApiDataNull finds an image path.
            // Its visibility is reset on every call.
            textView_view_signature.setVisibility(View.GONE);
        }
        else{
            textView_view_signature.setVisibility(View.VISIBLE);
        }

        Sender sender = shipment.getSender();
        txtNameFrom.setText(sender.getCustomerName());
        txtAddressFrom.setText(sender.getAddress());
        txtPhoneFrom.setText(sender.getPhone());
        // The location line joins district and city names with " - ".
        txtStateFrom.setText(String.format("%s - %s", shipment.getDistrictSend().getName(), shipment.getCitySend().getName()));

        Recipient recipient = shipment.getRecipient();
        txtNameTo.setText(recipient.getName());
        txtAddressTo.setText(recipient.getAddress());
        txtPhoneTo.setText(recipient.getPhone());
        txtStateTo.setText(String.format("%s - %s", shipment.getDistrictRecipient().getName(), shipment.getCityRecipient().getName()));

        txtCustomerReceivedReal.setText(shipment.getRecipient_reality());
        txtNote.setText(shipment.getNoted());

        // Names sent with the history request for each entry's post office and status.
        String[] cols = {"postofficeid", "status"};

        LadingHistoryProcess process = new LadingHistoryProcess(_context);
        // This request is nested after the lading load, because it needs the lading id.
        process.getLadingHistoriesByLading(User.getCurrent(_context).getToken(), shipment.getId(), cols, new CallbackHandler(_context, false){
            @Override
            public boolean onSuccess(int statusCode, Headers headers, JSONObject response)
            {
                boolean result = super.onSuccess(statusCode, headers, response);
                if (!result) return false;
                ArrayList<LadingHistory> list = new ArrayList<>();
                try {
                    list = LadingHistory.getArrayList(response.getJSONArray("data"));
                    ListViewItemShipmentAdapter adapter = new ListViewItemShipmentAdapter(ShipmentActivity.this, list);
                    lvLadingHistory.setAdapter(adapter);

                    int totalHeight = 0;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Each row is built and measured with UNSPECIFIED specs to find its
                        // natural height, and the heights are summed.
                        View mView = adapter.getView(i, null, lvLadingHistory);
                        mView.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += mView.getMeasuredHeight();

                    }
                    // Rows are made non-clickable because the list only displays history.
                    lvLadingHistory.setClickable(false);
                    ViewGroup.LayoutParams params = lvLadingHistory.getLayoutParams();
                    // The height is the sum of the row heights plus one divider between each pair
                    // of rows. For example, three rows of 60px with a 2px divider give 180 + 2 × 2
                    // = 184px.
                    params.height = totalHeight + (lvLadingHistory.getDividerHeight() * (adapter.getCount() - 1));
                    lvLadingHistory.setLayoutParams(params);
                    // Applying the new params and calling requestLayout makes the list take the
                    // full measured height, so all entries are visible at once.
                    lvLadingHistory.requestLayout();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen directly and returns false instead of passing the item to the
            // superclass.
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and returns to whatever activity is below it in the stack.
        finish();
    }
}
