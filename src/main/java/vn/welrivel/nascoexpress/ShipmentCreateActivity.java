/*
 * Collects the first half of a shipment order: the sender address, a receiver given either as a
 * free address or as a city plus post office, the delivery/receive mode, the weight, the parcel
 * count and a priced service. The resolved city, district, mode and service are kept in fields and
 * copied into the Shipment only when the user presses next, which validates everything and hands
 * the object to ShipmentCreateStep2Activity. Each picker is a separate activity started for a
 * result; onActivityResult writes its choice back. Any change to the route, mode or weight clears
 * the chosen service, so the service picker must come last.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.LocationUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Models.Tables.City;
import vn.welrivel.nascoexpress.Models.Tables.DeliveryReceive;
import vn.welrivel.nascoexpress.Models.Tables.District;
import vn.welrivel.nascoexpress.Models.Tables.LocationMapping;
import vn.welrivel.nascoexpress.Models.Tables.PostOffice;
import vn.welrivel.nascoexpress.Models.Tables.Service;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Models.Tables.UserInfo;
import vn.welrivel.nascoexpress.Processes.LocationProcess;
import vn.welrivel.nascoexpress.Processes.UserProcess;
import vn.welrivel.usercontrol.CustomTextInputLayout;

public class ShipmentCreateActivity extends BaseAppCompatActivity {
    private final String TAG = "ShipmentCreate";
    private Context _context;

    private TextView editText_address_from;
    private TextView editText_address_office_city;
    private TextView editText_address_to;
    private TextView editText_address_office_to;

    private TextView button_delivery_area;
    private TextView button_service;
    private EditText editText_weight;
    private EditText editText_number;
    private TextView textView_cal_total;

    /**
     * A fresh order by default. When the intent carries a Shipment extra it is replaced by that
     * object, then changed in place and passed on to the next step.
     */
    private Shipment shipment = new Shipment();

    /**
     * These four are null until resolved. They are filled from the user's profile, from the
     * server's location mapping of a geocoded place, from the city and post office pickers, or
     * from an edited shipment. Both validation and the service picker refuse to go on while any
     * needed one is null.
     */
    private City cityFrom;
    private District districtFrom;
    private City cityTo;
    private District districtTo;
    private Service service;
    /**
     * The id picks the receiver layout in showHideAddressTo: 4 shows the post office picker and 5
     * shows the free address input. A new order starts at id 5.
     */
    private DeliveryReceive deliveryReceive;
    /**
     * Becomes false only when the intent brings an existing shipment, which makes loadData restore
     * its fields instead of loading defaults.
     */
    private boolean isNew = true;

    private CustomTextInputLayout layout_input_address_to;
    private LinearLayout layout_address_office_to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shipment_create);

        super.onCreate(savedInstanceState);

        _context = this;

        Intent intent = getIntent();

        // A Shipment extra means the screen edits that order rather than starting a new one.
        if (!CMSUtils.isNull(intent.getSerializableExtra(Constants.EXTRA_DATA))) {
            shipment = (Shipment) intent.getSerializableExtra(Constants.EXTRA_DATA);

            isNew = false;
        }

        layout_input_address_to = (CustomTextInputLayout) findViewById(R.id.layout_input_address_to);
        layout_address_office_to = (LinearLayout) findViewById(R.id.layout_address_office_to);

        editText_address_from = (TextView) findViewById(R.id.editText_address_from);
        // Removing the key listener stops typing in the field. A tap then reaches onClickListener,
        // which opens the Places picker for this address.
        editText_address_from.setKeyListener(null);

        //actions
        editText_address_from.setOnClickListener(onClickListener);

        editText_address_to = (TextView) findViewById(R.id.editText_address_to);
        editText_address_office_to = (TextView) findViewById(R.id.editText_address_office_to);
        editText_address_office_to.setKeyListener(null);

        //actions
        editText_address_office_to.setOnClickListener(onClickListener);


        editText_address_office_city = (TextView) findViewById(R.id.editText_address_office_city);
        editText_address_office_city.setKeyListener(null);
        //actions
        editText_address_office_city.setOnClickListener(onClickListener);



        editText_address_to.setKeyListener(null);

        //actions
        editText_address_to.setOnClickListener(onClickListener);

        button_delivery_area = (TextView) findViewById(R.id.button_delivery_area);
        button_delivery_area.setKeyListener(null);

        button_delivery_area.setOnClickListener(onClickListener);

        button_service = (TextView) findViewById(R.id.button_service);
        button_service.setKeyListener(null);

        button_service.setOnClickListener(onClickListener);

        editText_weight = (EditText) findViewById(R.id.editText_weight);
        // The weight feeds the service price, so every edit clears the chosen service and shows a
        // total of 0. An empty field also gets an error at once.
        editText_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This listener reads textView_cal_total, which is assigned further down. That is
                // fine only because the watcher runs on later text changes, and loadData is the
                // first to change the text.
                service = null;
                button_service.setText("");
                textView_cal_total.setText("0");

                if (CMSUtils.isNull(s.toString()))
                    MessageUtils.showError(editText_weight, "Chưa nhập tổng trọng lượng!");
                else
                    MessageUtils.clearError(editText_weight);
            }
        });
        editText_number = (EditText) findViewById(R.id.editText_number);

        textView_cal_total = (TextView) findViewById(R.id.textView_cal_total);

        // Runs last, because it writes into every view found above and the weight watcher needs
        // the total view.
        loadData();
    }

    /**
     * A new order loads defaults. An edited one copies its cities, districts, addresses, mode,
     * weight, count, service and amount back into the fields and views. In that case the shipment
     * must carry a recipient city, a delivery/receive mode and a service, since their getters are
     * called without null checks.
     */
    private void loadData() {
        if (isNew) {
            loadDefaultData();
        } else {
            cityFrom = shipment.getCitySend();
            districtFrom = shipment.getDistrictSend();
            editText_address_from.setText(shipment.getAddressFrom());
            shipment.setLatFrom(shipment.getLatFrom());
            shipment.setLngFrom(shipment.getLngFrom());


            cityTo = shipment.getCityRecipient();
            editText_address_office_city.setText(cityTo.getName());
            districtTo = shipment.getDistrictRecipient();
            editText_address_to.setText(shipment.getAddressTo());
            // Both receiver fields get the same text, so it shows whichever layout
            // showHideAddressTo makes visible.
            editText_address_office_to.setText(shipment.getAddressTo());
            shipment.setLatTo(shipment.getLatTo());
            shipment.setLngTo(shipment.getLngTo());

            deliveryReceive = shipment.getDeliveryReceive();
            button_delivery_area.setText((shipment.getDeliveryReceive()).getDeliveryReceiveName());

            // Setting the weight fires the watcher, which clears the service and sets the total to
            // 0. The service and amount are restored only after this line; putting them before it
            // would lose them.
            editText_weight.setText(shipment.getWeight());

            editText_number.setText(shipment.getNumber());

            service = shipment.getService();
            button_service.setText((shipment.getService()).getServiceName());
            textView_cal_total.setText((shipment.getAmount()));

            // Needs deliveryReceive to be set already, which happens a few lines above.
            showHideAddressTo();
        }

    }

    /**
     * The mode is built locally as id 5 and shown on its button. The sender's city, district,
     * address, coordinates and contact details come from the current user's profile, fetched with
     * the stored token. The fetch is asynchronous, so cityFrom and districtFrom stay null until it
     * succeeds, and the service picker refuses to open before then.
     */
    private void loadDefaultData() {
        deliveryReceive = new DeliveryReceive();
        deliveryReceive.setId(5);
        deliveryReceive.setDeliveryReceiveCode("DC-DC");
        deliveryReceive.setDeliveryReceiveName("Địa chỉ - Địa chỉ");
        deliveryReceive.setIndex(5);

        button_delivery_area.setText(deliveryReceive.getDeliveryReceiveName());

        UserProcess userProcess = new UserProcess(_context);
        userProcess.get(User.getCurrent(_context).getToken(), new CallbackHandler(_context) {
            @Override
            public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                // When the base handler reports false, nothing is filled in and the sender stays
                // unresolved.
                boolean flag = super.onSuccess(statusCode, headers, response);
                if (!flag) return false;
                try {
                    // If parsing the data object throws, none of the sender fields below are set.
                    // The user only sees a toast.
                    UserInfo userInfo = new UserInfo(response.getJSONObject("data"));

                    cityFrom = new City();
                    cityFrom.setLocationId(userInfo.getCityId());
                    cityFrom.setName(userInfo.getCityName());

                    districtFrom = new District();
                    districtFrom.setLocationId(userInfo.getDistrictId());
                    districtFrom.setName(userInfo.getDistrictName());

                    editText_address_from.setText(userInfo.getAddress());
                    shipment.setLatFrom(userInfo.getLat());
                    shipment.setLngFrom(userInfo.getLng());

                    shipment.setNameFrom(userInfo.getFullName());
                    shipment.setPhoneFrom(userInfo.getPhone());
                    shipment.setCompanyFrom(userInfo.getCompanyName());
                    shipment.setEmailFrom(userInfo.getEmail());

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.error(_context, e.getMessage());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens NotificationActivity instead of just closing this screen.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(ShipmentCreateActivity.this
                    , NotificationActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_next) {
            // On failure the press is consumed, and the errors shown by isValid stay on the
            // fields.
            if (!isValid()) return true;
            shipment.setAddressFrom(editText_address_from.getText().toString());
            // Location ids are ints on City and District but strings on Shipment, so they are
            // converted here. The full objects are stored as well.
            shipment.setCitySendId(String.valueOf(cityFrom.getLocationId()));
            shipment.setDistrictFrom(String.valueOf(districtFrom.getLocationId()));
            shipment.setCitySend(cityFrom);
            shipment.setDistrictSend(districtFrom);
            // The free address field is read in both modes. In office mode, picking a post office
            // writes its address into this field too, so the value is still set.
            shipment.setAddressTo(editText_address_to.getText().toString());
            shipment.setCityRecipientId(String.valueOf(cityTo.getLocationId()));
            shipment.setDistrictTo(String.valueOf(districtTo.getLocationId()));
            shipment.setCityRecipient(cityTo);
            shipment.setDistrictRecipient(districtTo);

            // The same mode id goes into both the sending and receiving slots.
            shipment.setrDFrom(deliveryReceive.getId());
            shipment.setrDTo(deliveryReceive.getId());

            shipment.setDeliveryReceive(deliveryReceive);
            shipment.setWeight(editText_weight.getText().toString());
            // An empty count is sent as "1".
            shipment.setNumber(
                    CMSUtils.isNull(editText_number.getText().toString()) ? "1" :
                            editText_number.getText().toString());
            shipment.setServiceId(String.valueOf(service.getServiceID()));
            shipment.setService(service);
            // The amount is the formatted price text shown on screen, not a number taken from the
            // service.
            shipment.setAmount(textView_cal_total.getText().toString());


            Intent intent = new Intent(ShipmentCreateActivity.this,
                    ShipmentCreateStep2Activity.class);
            intent.putExtra(Constants.EXTRA_DATA, shipment);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /***
     * Clears the field errors and the selected service.
     */
    private void reset() {
        MessageUtils.clearError(editText_address_from);
        MessageUtils.clearError(editText_address_to);
        MessageUtils.clearError(editText_weight);
        MessageUtils.clearError(button_delivery_area);

        resetService();
    }

    /**
     * Clears the chosen service and sets the total to 0. It is called whenever an input the price
     * depends on changes: the receiver city, the post office, the mode or a picked place.
     */
    private void resetService() {
        service = null;

        MessageUtils.clearError(button_service);
        button_service.setText("");
        textView_cal_total.setText("0");
    }

    /**
     * Forgets the whole receiver (coordinates, city, district and both text fields), then shows
     * the layout that fits the current mode. It runs when the mode changes, because a receiver
     * chosen in one layout does not suit the other.
     */
    private void resetAddressTo() {
        shipment.setLatTo(null);
        shipment.setLngTo(null);

        cityTo = null;
        districtTo = null;

        editText_address_office_city.setText("");
        editText_address_to.setText("");
        editText_address_office_to.setText("");

        showHideAddressTo();
    }

    /**
     * Any id other than 4 or 5 leaves both layouts as they are.
     */
    private void showHideAddressTo() {
        if (deliveryReceive.getId() == 4)
        {
            layout_input_address_to.setVisibility(View.GONE);
            layout_address_office_to.setVisibility(View.VISIBLE);
        } else if (deliveryReceive.getId() == 5){//dia chi - dia chi
            layout_input_address_to.setVisibility(View.VISIBLE);
            layout_address_office_to.setVisibility(View.GONE);
        }
    }

    /**
     * Each rule shows or clears its own error without stopping early, so every problem shows at
     * once. The receiver error goes on the field of the current mode: the address field for id 5,
     * and the office field otherwise, including when the mode is null. The service check reads the
     * button text, which resetService empties.
     */
    private boolean isValid() {
        boolean flag = true;

        if (cityFrom == null || districtFrom == null) {
            MessageUtils.showError(editText_address_from, "Không thể xác định được địa chỉ!");
            flag = false;
        } else MessageUtils.clearError(editText_address_from);

        if (deliveryReceive != null && deliveryReceive.getId() == 5) {
            if (cityTo == null || districtTo == null) {
                MessageUtils.showError(editText_address_to, "Không thể xác định được địa chỉ!");
                flag = false;
            } else MessageUtils.clearError(editText_address_to);
        } else {
            if (cityTo == null || districtTo == null) {
                MessageUtils.showError(editText_address_office_to, "Không thể xác định được địa chỉ!");
                flag = false;
            } else MessageUtils.clearError(editText_address_office_to);
        }

        if (deliveryReceive == null) {
            MessageUtils.showError(button_delivery_area, "Chưa chọn nơi nhận/phát hàng!");
            flag = false;
        } else MessageUtils.clearError(button_delivery_area);


        if (CMSUtils.isNull(editText_weight.getText().toString())) {
            MessageUtils.showError(editText_weight, "Chưa nhập tổng trọng lượng!");
            flag = false;
        } else MessageUtils.clearError(editText_weight);

        if (CMSUtils.isNull(button_service.getText().toString())) {
            MessageUtils.showError(button_service, "Chưa chọn dịch vụ!");
            flag = false;
        } else MessageUtils.clearError(button_service);

        return flag;
    }

    /**
     * One listener for every tappable field, dispatched by view id. Request codes tie each picker
     * to its case in onActivityResult: 10 is the mode, 1 the receiver city, 11 the post office and
     * 5 the service. The Places picks use the two autocomplete constants.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.button_delivery_area:
                    intent = new Intent(ShipmentCreateActivity.this, DialogListViewSingleActivity.class);
                    intent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.DELIVERYRECEIVE);
                    startActivityForResult(intent, 10);
                    break;
                case R.id.editText_address_from:
                    loadActivityAddress(Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    break;
                case R.id.editText_address_to:
                    loadActivityAddress(Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2);
                    break;
                case R.id.editText_address_office_city:
                    intent = new Intent(ShipmentCreateActivity.this, DialogListViewSingleActivity.class);
                    intent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.CITY);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.editText_address_office_to:

                    // A post office list is filtered by city, so it cannot open before a receiver
                    // city is picked. The error is shown on the city field.
                    if (cityTo == null) {
                        MessageUtils.showError(editText_address_office_city, "Chưa chọn khu vực");
                        return;
                    }
                    intent = new Intent(ShipmentCreateActivity.this, DialogListViewSingleActivity.class);
                    intent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.POST_OFFICE);
                    intent.putExtra(Constants.EXTRA_CITY_TO, cityTo.getLocationId());
                    startActivityForResult(intent, 11);
                    break;
                case R.id.button_service:
                    // The checks run in order, and only the first one that fails puts its message
                    // on the service button. For example, with both addresses resolved but an
                    // empty weight, only the weight message appears.
                    if (cityFrom == null || districtFrom == null) {
                        MessageUtils.showError(button_service, "Chưa chọn địa chỉ lấy hàng!");
                        break;
                    }

                    if (cityTo == null || districtTo == null) {
                        MessageUtils.showError(button_service, "Chưa chọn địa chỉ nhận hàng!");
                        break;
                    }

                    if (deliveryReceive == null) {
                        MessageUtils.showError(button_service, "Chưa chọn nơi nhận/phát hàng!");
                        break;
                    }

                    if (CMSUtils.isNull(editText_weight.getText().toString())) {
                        MessageUtils.showError(button_service, "Chưa nhập trọng lượng!");
                        break;
                    }
                    intent = new Intent(ShipmentCreateActivity.this, DialogListViewSingleActivity.class);
                    intent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.SERVICE);
                    // The service list gets the route, the raw weight text and the mode id, which
                    // are the inputs that make resetService clear a chosen service when they
                    // change.
                    intent.putExtra(Constants.EXTRA_CITY_FROM, cityFrom.getLocationId());
                    intent.putExtra(Constants.EXTRA_CITY_TO, cityTo.getLocationId());
                    intent.putExtra(Constants.EXTRA_WEIGHT, editText_weight.getText().toString());
                    intent.putExtra(Constants.EXTRA_DELIVERY_RECEIVE, deliveryReceive.getId());
                    startActivityForResult(intent, 5);
                    break;
            }
        }
    };

    /**
     * Converts the server's string city id with Integer.parseInt, which throws on text that is not
     * a number. It is called only after isApiDataNull has passed for both ids.
     */
    private City getCityFromLocation(LocationMapping locationMapping) {
        City city = new City();

        city.setLocationId(Integer.parseInt(locationMapping.getCityId()));

        city.setName(locationMapping.getCityName());

        return city;
    }

    /**
     * Same conversion as getCityFromLocation, for the district id and name.
     */
    private District getDistrictFromLocation(LocationMapping locationMapping) {
        District district = new District();

        district.setLocationId(Integer.parseInt(locationMapping.getDistrictId()));

        district.setName(locationMapping.getDistrictName());

        return district;
    }

    /**
     * Opens the full-screen Places autocomplete, limited to Vietnam. The request code picks which
     * address the result fills in onActivityResult. If Play services is missing or needs repair,
     * the picker does not open; the error is shown as a toast and logged.
     */
    private void loadActivityAddress(int place_request_code) {
        try {
            // Filter country.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setCountry("VN")
                    .build();

            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(typeFilter)
                    .build(ShipmentCreateActivity.this);
            startActivityForResult(intent, place_request_code);
        } catch (GooglePlayServicesRepairableException e) {
            ToastUtils.error(_context, e.getMessage());
            Log.e(TAG, "GooglePlayServicesRepairableException", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            ToastUtils.error(_context, e.getMessage());
            Log.e(TAG, "GooglePlayServicesNotAvailableException", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker activities return their choice as a Bundle under EXTRA_RESULT, holding an
        // ArrayList under EXTRA_ARRAYLIST. Only its first element is used. A cancelled picker or
        // missing data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // A new receiver city is shown and its error cleared.
                    cityTo = (City) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT)
                            .getSerializable(Constants.EXTRA_ARRAYLIST))
                            .get(0);

                    editText_address_office_city.setText(cityTo.getName());
                    MessageUtils.clearError(editText_address_office_city);
                    // An office picked in the former city, and the service priced for it, no
                    // longer apply.
                    districtTo = null;
                    shipment.setLatTo(null);
                    shipment.setLngTo(null);
                    editText_address_office_to.setText("");
                    resetService();
                    break;
                case 5:
                    // The total shows the chosen service's price, formatted by
                    // CMSUtils.valueOfMoney. This text later becomes the shipment amount.
                    service = (Service) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT)
                            .getSerializable(Constants.EXTRA_ARRAYLIST))
                            .get(0);
                    button_service.setText(service.getServiceName());
                    textView_cal_total.setText(CMSUtils.valueOfMoney(service.getPrice()));

                    MessageUtils.clearError(button_service);
                    break;
                case 10:
                    // A new mode can switch the receiver layout, so the service and the whole
                    // receiver are cleared. The matching layout is then shown through
                    // resetAddressTo.
                    deliveryReceive = (DeliveryReceive) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT)
                            .getSerializable(Constants.EXTRA_ARRAYLIST))
                            .get(0);
                    button_delivery_area.setText(deliveryReceive.getDeliveryReceiveName());
                    MessageUtils.clearError(button_delivery_area);
                    resetService();
                    resetAddressTo();
                    break;
                case 11:
                    PostOffice postOffice;
                    // The district comes from the post office's district id, converted with
                    // getSafeInt. The city stays the one picked under code 1. The coordinates are
                    // the office's own.
                    postOffice = (PostOffice) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT)
                            .getSerializable(Constants.EXTRA_ARRAYLIST))
                            .get(0);
                    editText_address_to.setText(postOffice.getPoAddress());
                    editText_address_office_to.setText(postOffice.getPoAddress());
                    districtTo = new District();
                    districtTo.setLocationId(CMSUtils.getSafeInt(postOffice.getLocationDistrictId()));

                    shipment.setLatTo(postOffice.getLat());
                    shipment.setLngTo(postOffice.getLng());

                    MessageUtils.clearError(editText_address_office_to);
                    resetService();
                    break;
            }
        }

        // Place results are handled apart from the switch above. A successful pick first clears
        // the service, because the route may change.
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE || requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2) {
            if (resultCode == RESULT_OK) {
                resetService();

                Place place = PlaceAutocomplete.getPlace(this, data);

                Address address = LocationUtils.getAddressFromPlace(_context, place);
                if (address == null) {
                    // the device's geocoder could not place it: the address stays as it was
                    ToastUtils.error(_context, "Không thể xác định được địa chỉ!");
                    return;
                }

                // The field shows the new address before the server lookup runs. If the lookup
                // below fails, the field keeps this text while the city, district and coordinates
                // keep their earlier values.
                if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                    editText_address_from.setText(place.getAddress());
                } else {
                    editText_address_to.setText(place.getAddress());
                }

                LocationProcess locationProcess = new LocationProcess(_context);

                // The geocoded province (admin area) and the district level below it (sub-admin
                // area) are sent to the server, which maps them to its own city and district ids.
                locationProcess.getLocaitonMapping(address.getAdminArea(),
                        address.getSubAdminArea(),
                        new CallbackHandler(_context, false) {
                            @Override
                            public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                                boolean flag = super.onSuccess(statusCode, headers, response);

                                if (!flag) return false;

                                try {
                                    String errorMessage = "";

                                    LocationMapping locationMapping = new LocationMapping(response.getJSONObject("data"));

                                    // With both ids missing the message names both. With one
                                    // missing it names that one; for example, a found city with no
                                    // district gives the district message. An empty message means
                                    // both ids are usable.
                                    if (CMSUtils.isApiDataNull(locationMapping.getCityId())
                                            && CMSUtils.isApiDataNull(locationMapping.getDistrictId())) {
                                        errorMessage = "Không thể xác định được tỉnh/thành và quận/huyện!";
                                    } else if (CMSUtils.isApiDataNull(locationMapping.getCityId())) {
                                        errorMessage = "Không thể xác định được tỉnh/thành";
                                    } else if (CMSUtils.isApiDataNull(locationMapping.getDistrictId())) {
                                        errorMessage = "Không thể xác định được quận/huyện";
                                    }

                                    // The request code of the original pick decides which side the
                                    // mapping fills.
                                    if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                                        if (!CMSUtils.isNull(errorMessage)) {
                                            MessageUtils.showError(editText_address_from, errorMessage);
                                            return false;
                                        }

                                        cityFrom = getCityFromLocation(locationMapping);

                                        districtFrom = getDistrictFromLocation(locationMapping);

                                        // The coordinates come from the geocoded Address, not from
                                        // the Place, and are stored as strings.
                                        shipment.setLatFrom(String.valueOf(address.getLatitude()));
                                        shipment.setLngFrom(String.valueOf(address.getLongitude()));

                                        MessageUtils.clearError(editText_address_from);
                                    } else {
                                        if (!CMSUtils.isNull(errorMessage)) {
                                            MessageUtils.showError(editText_address_to, errorMessage);
                                            return false;
                                        }

                                        cityTo = getCityFromLocation(locationMapping);

                                        districtTo = getDistrictFromLocation(locationMapping);

                                        shipment.setLatTo(String.valueOf(address.getLatitude()));
                                        shipment.setLngTo(String.valueOf(address.getLongitude()));

                                        MessageUtils.clearError(editText_address_to);
                                    }
                                } catch (JSONException e) {
                                    ToastUtils.error(_context, e.getMessage());
                                }
                                return true;
                            }
                        });
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(_context, data);
                Log.i(TAG, status.getStatusMessage());
                ToastUtils.error(_context, status.getStatusMessage());
            }
        }
    }
}
