/*
 * Second step of creating a shipment: it receives a Shipment in the EXTRA_DATA extra, fills the
 * sender-side fields from it, and lets the user pick an expected pickup time between 8:00 and
 * 20:00. The Next action copies the fields back into that same Shipment and passes it to
 * ShipmentCreateStep3Activity, while back and home return it to ShipmentCreateActivity without
 * reading the fields. The Shipment object is the state carried between steps, so each screen
 * writes and reads it under the same extra key.
 */
package vn.welrivel.nascoexpress;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;

public class ShipmentCreateStep2Activity extends BaseSubActivity {

    private Context _context;

    private EditText editText_fullName;
    private EditText editText_phone;
    private EditText editText_address_note;
    private EditText editText_companyName;
    private EditText editText_email;
    private EditText editText_time_employee_pick;

    private Shipment shipment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_create_step_2);
        _context = this;

        // loadData reads the shipment right away, so the caller must always supply EXTRA_DATA.
        shipment = (Shipment) getIntent().getSerializableExtra(Constants.EXTRA_DATA);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editText_fullName = (EditText) findViewById(R.id.editText_fullName);
        editText_phone = (EditText) findViewById(R.id.editText_phone);
        editText_address_note = (EditText) findViewById(R.id.editText_address_note);
        editText_companyName = (EditText) findViewById(R.id.editText_companyName);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_time_employee_pick = (EditText) findViewById(R.id.editText_time_employee_pick);
        editText_time_employee_pick.setOnClickListener(onClickListener);

        loadData();
    }

    private void loadData() {
        editText_fullName.setText(shipment.getNameFrom());
        editText_phone.setText(shipment.getPhoneFrom());
        editText_address_note.setText(shipment.getAddressNoteFrom());
        editText_companyName.setText(shipment.getCompanyFrom());
        editText_email.setText(shipment.getEmailFrom());
        // Only the text field is filled from the shipment here; Next sends what it shows.
        editText_time_employee_pick.setText(shipment.getExpectedTimeByCustomer());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar mcurrentTime;
            final TimePickerDialog mTimePicker;
            int hour;
            int minute;
            // Only the pickup-time field is registered with this listener, so the switch has a
            // single case.
            switch (view.getId()) {
                case R.id.editText_time_employee_pick:
                    mcurrentTime = Calendar.getInstance();
                    hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    // The picker opens at the current hour and minute, in 24-hour mode.
                    minute = mcurrentTime.get(Calendar.MINUTE);
                    mTimePicker = new TimePickerDialog(ShipmentCreateStep2Activity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    // Accepts 8:00 up to and including 20:00: 7:59 and 20:01 are
                                    // rejected, while 20:00 passes because its minute is zero.
                                    if (selectedHour < 8 || selectedHour > 20 || (selectedHour == 20 && selectedMinute > 0)) {
                                        MessageUtils.showError(editText_time_employee_pick, "Chỉ được chọn khoảng thời gian từ 8:00 đến 20:00 giờ");
                                        editText_time_employee_pick.setText("");
                                    } else {
                                        MessageUtils.clearError(editText_time_employee_pick);
                                        // Pads both parts to two digits, so hour 8 and minute 5
                                        // become "08:05".
                                        String time = String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute);
                                        editText_time_employee_pick.setText(time);
                                    }
                                }
                            }, hour, minute, true);//Yes 24 hour time

                    mTimePicker.setTitle("Chọn giờ");
                    mTimePicker.show();
                    break;
            }
        }
    };

    /**
     * Both checks always run, with no early return, so every empty required field gets its error
     * marker in one pass; address note, company and email are optional.
     */
    private boolean isValid() {
        boolean result = true;

        if (CMSUtils.isNull(editText_fullName.getText().toString())) {
            MessageUtils.showError(editText_fullName, "Chưa nhập họ & tên");
            result = false;
        } else MessageUtils.clearError(editText_fullName);

        if (CMSUtils.isNull(editText_phone.getText().toString())) {
            MessageUtils.showError(editText_phone, "Chưa nhập số điện thoại");
            result = false;
        } else MessageUtils.clearError(editText_phone);

        return result;
    }

    /**
     * isValid has already marked the empty fields, so this adds a toast when it fails.
     */
    private boolean process() {
        if (false == isValid()) {
            ToastUtils.error(_context, "Vui lòng điền đầy đủ thông tin!");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back sends the shipment as it arrived to ShipmentCreateActivity and finishes this
        // screen; edits made here are not copied into it first.
        Intent intent = new Intent(ShipmentCreateStep2Activity.this, ShipmentCreateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.EXTRA_DATA, shipment);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(ShipmentCreateStep2Activity.this, ShipmentCreateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constants.EXTRA_DATA, shipment);
                startActivity(intent);
                finish();
                break;
            case R.id.action_next:
                //validate and submit
                if (!process()) {
                    break;
                }
                // The fields are read back into the shipment after process, so step 3 receives the
                // values as typed here.
                shipment.setNameFrom(editText_fullName.getText().toString());
                shipment.setPhoneFrom(editText_phone.getText().toString());
                shipment.setAddressNoteFrom(editText_address_note.getText().toString());
                shipment.setCompanyFrom(editText_companyName.getText().toString());
                shipment.setEmailFrom(editText_email.getText().toString());
                shipment.setExpectedTimeByCustomer(editText_time_employee_pick.getText().toString());

                Intent intentStep3 = new Intent(ShipmentCreateStep2Activity.this, ShipmentCreateStep3Activity.class);
                intentStep3.putExtra(Constants.EXTRA_DATA, shipment);
                startActivity(intentStep3);
                finish();
                break;
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

}
