/*
 * Final step of creating a shipment: it takes the Shipment passed in from the previous step and
 * collects the recipient's name, phone, address note, company and email. When the done menu item
 * is chosen, process validates the form, copies these values into the Shipment and sends every
 * Shipment field with the current user's token through ShipmentProcess.sendRequest. A successful
 * reply opens ShipmentRequestManagementActivity and closes this screen. Back and up both reopen
 * ShipmentCreateStep2Activity with the same Shipment object, so data from earlier steps carries
 * back.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Headers;

import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.ShipmentProcess;

public class ShipmentCreateStep3Activity extends BaseSubActivity {
    private final String TAG = "ShipmentCreateStep3";

    private Context _context;

    private EditText editText_fullName, editText_phone, editText_address_note,
            editText_companyName, editText_email;

    private Shipment shipment;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_create_step_3);

        _context = this;
        // Precondition: the launching intent must carry a Shipment under Constants.EXTRA_DATA,
        // because process and both back paths use this object without a null check.
        shipment = (Shipment) getIntent().getSerializableExtra(Constants.EXTRA_DATA);
        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Init views
        editText_fullName = (EditText) findViewById(R.id.editText_fullName);
        editText_phone = (EditText) findViewById(R.id.editText_phone);
        editText_address_note = (EditText) findViewById(R.id.editText_address_note);
        editText_companyName = (EditText) findViewById(R.id.editText_companyName);
        editText_email = (EditText) findViewById(R.id.editText_email);
    }

    /**
     * Both checks always run, with no early return, so an empty name and an empty phone are
     * flagged at the same time. Only these two fields are required; address note, company and
     * email may be left blank.
     */
    private boolean isValid() {
        boolean result = true;

        if (CMSUtils.isNull(editText_fullName.getText().toString())) {
            MessageUtils.showError(editText_fullName, "Chưa nhập họ & tên");
            result = false;
        } else {
            MessageUtils.clearError(editText_fullName);
        }

        if (CMSUtils.isNull(editText_phone.getText().toString())) {
            MessageUtils.showError(editText_phone, "Chưa nhập số điện thoại");
            result = false;
        } else {
            MessageUtils.clearError(editText_phone);
        }

        return result;
    }

    /**
     * The recipient values are copied into the Shipment only after validation passes, so a failed
     * check leaves the Shipment unchanged.
     */
    private void process() {
        if (!isValid()) {
            ToastUtils.error(_context, "Vui lòng điền đầy đủ thông tin!");
        } else {
            shipment.setNameTo(editText_fullName.getText().toString());
            shipment.setPhoneTo(editText_phone.getText().toString());
            shipment.setAddressNoteTo(editText_address_note.getText().toString());
            shipment.setCompanyTo(editText_companyName.getText().toString());
            shipment.setEmailTo(editText_email.getText().toString());

            ShipmentProcess shipmentProcess = new ShipmentProcess(_context);
            // The arguments are positional and must stay in the order of sendRequest's parameters.
            // Sender data comes from earlier steps and recipient data from the lines just above.
            shipmentProcess.sendRequest(User.getCurrent(_context).getToken(),
                    shipment.getAddressFrom(), shipment.getAddressTo(), shipment.getNameFrom(),
                    shipment.getNameTo(), shipment.getPhoneFrom(), shipment.getPhoneTo(),
                    shipment.getCompanyFrom(), shipment.getCompanyTo(), shipment.getAddressNoteFrom(),
                    shipment.getAddressNoteTo(), shipment.getLatFrom(), shipment.getLngFrom(),
                    shipment.getLatTo(), shipment.getLngTo(), shipment.getCitySendId(),
                    shipment.getCityRecipientId(), shipment.getDistrictFrom(), shipment.getDistrictTo(),
                    shipment.getServiceId(), shipment.getWeight(), shipment.getNumber(),
                    shipment.getExpectedTimeByCustomer(), shipment.getEmailFrom(), shipment.getEmailTo(),
                    shipment.getrDFrom(), shipment.getrDTo(),
                    new CallbackHandler(_context) {
                        @Override
                        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                            boolean result = true;
                            // When the base handler's onSuccess returns false, this handler
                            // returns false too. It then neither navigates nor shows the success
                            // toast, so the user stays on the form.
                            if (!(super.onSuccess(statusCode, headers, response))) {
                                result = false;
                            } else {
                                Log.d(TAG, "sendRequest response: " + response);
                                ToastUtils.success(_context, "Gửi yêu cầu lấy hàng thành công.");
                                // Finishing after starting the management screen removes this
                                // step, so back from the management screen does not return to the
                                // submitted form.
                                Intent intent = new Intent(ShipmentCreateStep3Activity.this,
                                        ShipmentRequestManagementActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            return result;
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The Shipment sent back holds only what earlier steps stored. Text typed on this screen
        // is copied into it only in process, so it is not carried back here.
        Intent intent = new Intent(this, ShipmentCreateStep2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.EXTRA_DATA, shipment);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Submission happens only from this menu item; the activity has no submit button
            // listener.
            case R.id.action_done:
                process();

                break;

            // The up arrow follows the same path as onBackPressed and returns to step 2 with the
            // current Shipment.
            case android.R.id.home:
                Intent intent = new Intent(this, ShipmentCreateStep2Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constants.EXTRA_DATA, shipment);
                startActivity(intent);
                finish();

                break;

            default:
                break;
        }
        // super.onOptionsItemSelected runs for every item, including the two handled above.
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
