/*
 * Runs the last step of sign-up: it collects account, address and optional company details, checks
 * them, sends them to the server, and then signs the new user in. City and district can be chosen
 * in a picker activity, or filled in from a server lookup after an address is picked with Places
 * autocomplete. Every picker is started with startActivityForResult, and onActivityResult routes
 * each result by its request code. That method also updates the shared _currentCity,
 * _currentDistrict, lat and lng fields that isValid and the register call read. The phone number
 * arrives from the previous step and is handed back to it on back navigation.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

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
import vn.welrivel.modules.Infrastructure.DrawableContext;
import vn.welrivel.modules.Infrastructure.LocationUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Models.Tables.City;
import vn.welrivel.nascoexpress.Models.Tables.District;
import vn.welrivel.nascoexpress.Models.Tables.LocationMapping;
import vn.welrivel.nascoexpress.Processes.AccountProcess;
import vn.welrivel.nascoexpress.Processes.LocationProcess;
import vn.welrivel.nascoexpress.Processes.UserProcess;

public class RegisterActivity extends AppCompatActivity
{
    private final String TAG = "Register";

    /**
     * Kept as a field so the anonymous click listener and the network callbacks can reach the
     * activity as a Context.
     */
    private Context _context;
    private EditText editText_email, editText_passWord, editText_passWord_re, editText_companyName,
            editText_fullName, editText_adress_note, editText_accountNumber, editText_taxCode, editText_identity;
    private TextView textView_address, textView_address_CT, button_city, button_district;
    /**
     * Phone number passed in as EXTRA_DATA; it is sent to register, used to sign in, and passed
     * back to RegisterStep2Activity on back navigation.
     */
    private String phone;
    /**
     * Set either from the city picker (request code 1) or from the server location mapping, and
     * cleared whenever a new main address is picked; register needs its location id.
     */
    private City _currentCity;
    /**
     * Depends on _currentCity: picking a new city or a new main address resets it to null, so a
     * stale district never stays paired with another city.
     */
    private District _currentDistrict;
    /**
     * Coordinates of the main address, stored as text; they are set only when a result with
     * request code 9999 arrives.
     */
    private String lat, lng;
    private DrawableContext dc;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        _context = this;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(this.getTitle());
        getSupportActionBar().setTitle(null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null if the starting intent has no EXTRA_DATA, in which case null is what gets forwarded
        // and sent later.
        phone = this.getIntent().getStringExtra(Constants.EXTRA_DATA);

        // Keeps the soft keyboard hidden when the screen opens, even though the form is made of
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupControl();
    }

    /**
     * Finds every form view, applies DrawableContext colouring, and connects the read-only
     * selector fields to the shared onClickListener; it must run after setContentView, or
     * findViewById returns null.
     */
    public void setupControl()
    {
        dc = new DrawableContext(_context);

        editText_email = (EditText) findViewById(R.id.editText_email);
        dc.setColor(editText_email);

        editText_passWord = (EditText) findViewById(R.id.editText_passWord);
        editText_passWord_re = (EditText) findViewById(R.id.editText_passWord_re);

        editText_companyName = (EditText) findViewById(R.id.editText_companyName);
        dc.setColor(editText_companyName);

        editText_fullName = (EditText) findViewById(R.id.editText_fullName);
        dc.setColor(editText_fullName);

        editText_adress_note = (EditText) findViewById(R.id.editText_adress_note);
        dc.setColor(editText_adress_note);

        textView_address = (TextView) findViewById(R.id.textView_address);
        dc.setColor(textView_address);
        // With no key listener the field cannot be typed into; its text is set only in
        // onActivityResult, and a tap goes to onClickListener, which opens the Places picker.
        textView_address.setKeyListener(null);
        textView_address.setOnClickListener(onClickListener);

        textView_address_CT = (TextView) findViewById(R.id.textView_address_CT);
        dc.setColor(textView_address_CT);
        textView_address_CT.setKeyListener(null);
        textView_address_CT.setOnClickListener(onClickListener);

        editText_accountNumber = (EditText) findViewById(R.id.editText_accountNumber);
        dc.setColor(editText_accountNumber);

        editText_taxCode = (EditText) findViewById(R.id.editText_taxCode);
        dc.setColor(editText_taxCode);

        editText_identity = (EditText) findViewById(R.id.editText_identity);
        dc.setColor(editText_identity);

        // City and district are TextViews used as buttons, so they get the same read-only
        // treatment and click handling as the address fields.
        button_city = (TextView) findViewById(R.id.button_city);
        button_city.setKeyListener(null);
        dc.setColor(button_city);
        button_city.setOnClickListener(onClickListener);

        button_district = (TextView) findViewById(R.id.button_district);
        button_district.setKeyListener(null);
        dc.setColor(button_district);
        button_district.setOnClickListener(onClickListener);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_company);
        SegmentedButtonGroup segmentedButtonGroup = (SegmentedButtonGroup) findViewById(R.id.segmentedButtonGroup);
        // Position 0 hides the company section and any other position shows it. This changes
        // visibility only: the company fields are still read and sent by register.
        segmentedButtonGroup.setOnClickedButtonPosition(new SegmentedButtonGroup.OnClickedButtonPosition() {
            @Override
            public void onClickedButtonPosition(int position)
            {
                if (position == 0)
                {
                    layout.setVisibility(View.GONE);
                }
                else
                {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns each tap on a selector field into a started activity, using a request code that
     * onActivityResult later matches on: 1 for city, 2 for district, 9999 for the main address and
     * 9998 for the address_CT field.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.button_city:
                    Intent cityIntent = new Intent(RegisterActivity.this, DialogListViewSingleActivity.class);
                    cityIntent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.CITY);
                    startActivityForResult(cityIntent, 1);
                    break;
                case R.id.button_district:
                    // District lists depend on the chosen city, so without a city the error is
                    // shown on the city field and no picker opens.
                    if (_currentCity == null)
                    {
                        MessageUtils.showError(button_city, "Vui lòng chọn tỉnh/thành trước!");
                    }
                    else
                    {
                        Intent districtIntent = new Intent(RegisterActivity.this, DialogListViewSingleActivity.class);
                        districtIntent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.DISTRICT);
                        // The city's location id is passed as EXTRA_PARENT_ID, so the picker can
                        // list that city's districts.
                        districtIntent.putExtra(Constants.EXTRA_PARENT_ID, _currentCity.getLocationId());
                        startActivityForResult(districtIntent, 2);
                    }
                    break;
                case R.id.textView_address:
                    try
                    {
                        // Limits autocomplete suggestions to places in Vietnam (country code VN).
                        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setCountry("VN").build();

                        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                .setFilter(typeFilter)
                                .build(RegisterActivity.this);
                        startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    }
                    catch (GooglePlayServicesRepairableException e)
                    {
                        ToastUtils.error(_context,e.getMessage());
                        Log.e(TAG,"GooglePlayServicesRepairableException",e);
                    }
                    catch (GooglePlayServicesNotAvailableException e)
                    {
                        ToastUtils.error(_context,e.getMessage());
                        Log.e(TAG,"GooglePlayServicesNotAvailableException",e);
                    }
                    break;
                case R.id.textView_address_CT:
                    try
                    {
                        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setCountry("VN").build();

                        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                .setFilter(typeFilter)
                                .build(RegisterActivity.this);
                        startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2);
                    }
                    catch (GooglePlayServicesRepairableException e)
                    {
                        ToastUtils.error(_context,e.getMessage());
                        Log.e(TAG,"GooglePlayServicesRepairableException",e);
                    }
                    catch (GooglePlayServicesNotAvailableException e)
                    {
                        ToastUtils.error(_context,e.getMessage());
                        Log.e(TAG,"GooglePlayServicesNotAvailableException",e);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Removes the error marks from exactly the seven fields that isValid can mark, so each
     * validation run starts with a clean form.
     */
    private void clearError()
    {
        MessageUtils.clearError(button_district);
        MessageUtils.clearError(button_city);
        MessageUtils.clearError(editText_fullName);
        MessageUtils.clearError(textView_address);
        MessageUtils.clearError(editText_passWord_re);
        MessageUtils.clearError(editText_passWord);
        MessageUtils.clearError(editText_email);

    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields are marked
     * at once. Each failing check asks for focus, so the last failing check wins focus. For
     * example, with an empty district and a five-letter password, both are marked but focus ends
     * on the password field.
     */
    public boolean isValid()
    {
        boolean isValid = true;

        clearError();

        if (_currentDistrict == null)
        {
            MessageUtils.showError(button_district, "Quận/huyện không được để trống!");
            // These views are not normally focusable, so focus is switched on just long enough for
            // requestFocus to move to them. Focus in touch mode is then switched off, so the next
            // tap still opens the picker instead of only focusing the view.
            button_district.setFocusable(true);
            button_district.setFocusableInTouchMode(true);
            button_district.requestFocus();
            button_district.setFocusableInTouchMode(false);
            isValid = false;
        }

        if (_currentCity == null)
        {
            MessageUtils.showError(button_city, "Tỉnh/thành không được để trống!");
            button_city.setFocusable(true);
            button_city.setFocusableInTouchMode(true);
            button_city.requestFocus();
            button_city.setFocusableInTouchMode(false);
            isValid = false;
        }

        if (CMSUtils.isNull(textView_address.getText().toString()))
        {
            MessageUtils.showError(textView_address, "Địa chỉ không được để trống!");
            textView_address.setFocusable(true);
            textView_address.setFocusableInTouchMode(true);
            textView_address.requestFocus();
            textView_address.setFocusableInTouchMode(false);
            isValid = false;
        }

        if (CMSUtils.isNull(editText_fullName.getText().toString()))
        {
            MessageUtils.showError(editText_fullName, "Tên đầy đủ không được để trống!");
            editText_fullName.requestFocus();
            isValid = false;
        }

        if (CMSUtils.isNull(editText_passWord_re.getText().toString()))
        {
            MessageUtils.showError(editText_passWord_re, "Mật khẩu xác thực không được để trống!");
            editText_passWord_re.requestFocus();
            isValid = false;
        }
        else
        {
            // The mismatch check runs only when the confirmation is non-empty; otherwise the empty
            // error above already covers that field.
            if (!editText_passWord_re.getText().toString().equals(editText_passWord.getText().toString()))
            {
                MessageUtils.showError(editText_passWord_re, "Mật khẩu không khớp!");
                editText_passWord_re.requestFocus();
                isValid = false;
            }
        }
        if (CMSUtils.isNull(editText_passWord.getText().toString()))
        {
            MessageUtils.showError(editText_passWord, "Mật khẩu không được để trống!");
            editText_passWord.requestFocus();
            isValid = false;
        }
        else
        {
            // Passwords need at least six characters: "abcde" (5) fails and "abcdef" (6) passes.
            if (editText_passWord.getText().toString().length() < 6)
            {
                MessageUtils.showError(editText_passWord, "Mật khẩu không được ít hơn 6 ký tự!");
                editText_passWord.requestFocus();
                isValid = false;
            }
        }
        // Checked last, so an empty email always gets focus, even when other fields have also
        // failed.
        if (CMSUtils.isNull(editText_email.getText().toString()))
        {
            MessageUtils.showError(editText_email, "Email không được để trống!");
            editText_email.requestFocus();
            isValid = false;
        }

        return isValid;
    }


    @Override
    public void onBackPressed()
    {
        // Back always returns to RegisterStep2Activity with the same phone number and closes this
        // screen, instead of popping the back stack.
        Intent intent = new Intent(this, RegisterStep2Activity.class);
        intent.putExtra(Constants.EXTRA_DATA, phone);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                Intent home = new Intent(this, RegisterStep2Activity.class);
                home.putExtra(Constants.EXTRA_DATA, phone);
                startActivity(home);
                finish();
                break;
            case R.id.action_done:
                if (isValid())
                {
                    // Sends the text of every field plus the lat, lng and location ids gathered
                    // earlier. A non-empty textView_address is set only on a 9999 result, so
                    // passing isValid means lat and lng have been filled.
                    AccountProcess accountProcess = new AccountProcess(_context);
                    accountProcess.register(editText_email.getText().toString(),
                            editText_passWord.getText().toString(),
                            editText_fullName.getText().toString(),
                            editText_companyName.getText().toString(),
                            editText_adress_note.getText().toString(),
                            phone,
                            textView_address.getText().toString(),
                            textView_address_CT.getText().toString(),
                            lat,
                            lng,
                            editText_accountNumber.getText().toString(),
                            editText_taxCode.getText().toString(),
                            editText_identity.getText().toString(),
                            _currentDistrict.getLocationId(),
                            _currentCity.getLocationId(), new CallbackHandler(_context)
                    {
                        @Override
                        public boolean onSuccess(int status, Headers headers, JSONObject content)
                        {
                            // If the base handler reports the response as unsuccessful, the flow
                            // stops here: the user is not signed in and this screen stays open.
                            if (!super.onSuccess(status, headers, content))
                                return false;

                            UserProcess userProcess = new UserProcess(_context);
                            // Signs in with the phone number and the password just registered,
                            // then closes the registration screen.
                            userProcess.signIn(RegisterActivity.this, phone, editText_passWord.getText().toString());
                            finish();

                            return true;
                        }
                    });
                }
                else
                {
                    ToastUtils.error(_context, "Vui lòng điền đầy đủ thông tin!");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the city and district pickers; the Places results (9999, 9998) are
        // checked separately below.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    // The picker returns a Bundle under EXTRA_RESULT holding a serializable
                    // ArrayList, and only its first element is used as the selection.
                    _currentCity = (City) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT).getSerializable(Constants.EXTRA_ARRAYLIST)).get(0);
                    // A new city makes any earlier district invalid, so the district is reset and
                    // its field is emptied.
                    _currentDistrict = null;
                    button_city.setText(_currentCity.getName());
                    MessageUtils.clearError(button_city);
                    button_district.setText("");
                    MessageUtils.clearError(button_district);
                    button_district.setText("");
                    break;
                case 2:
                    _currentDistrict = (District) ((ArrayList) data.getBundleExtra(Constants.EXTRA_RESULT).getSerializable(Constants.EXTRA_ARRAYLIST)).get(0);
                    button_district.setText(_currentDistrict.getName());
                    MessageUtils.clearError(button_district);
                    break;
                default:
                    break;
            }
        }

        // Both Places request codes share this branch: 9998 only fills the text of the address_CT
        // field, while 9999 also fills the coordinates and looks up the city and district.
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE || requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2)
        {

            if (resultCode == RESULT_OK)
            {
                Place place = PlaceAutocomplete.getPlace(this, data);

                if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2)
                {
                    textView_address_CT.setText(place.getAddress());
                    MessageUtils.clearError(textView_address_CT);
                }
                else if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE)
                {
                    // The Place is converted to an android Address so that its coordinates and its
                    // admin and sub-admin area names can be read.
                    Address address = LocationUtils.getAddressFromPlace(_context,place);
                    if (address == null) {
                        // the device's geocoder could not place it: the address stays as it was
                        ToastUtils.error(_context, "Không thể xác định được địa chỉ!");
                        return;
                    }
                    lat = String.valueOf(address.getLatitude());
                    lng = String.valueOf(address.getLongitude());
                    textView_address.setText(place.getAddress());
                    MessageUtils.clearError(textView_address);
                    // City and district are cleared before the lookup; if the server cannot map
                    // one of them, that field stays empty and isValid makes the user pick it by
                    // hand.
                    _currentCity = null;
                    button_city.setText("");
                    MessageUtils.clearError(button_city);
                    _currentDistrict = null;
                    button_district.setText("");
                    MessageUtils.clearError(button_district);

                    LocationProcess locationProcess = new LocationProcess(_context);
                    // Asks the server to map the geocoded province (admin area) and district
                    // (sub-admin area) names to its own city and district ids.
                    locationProcess.getLocaitonMapping(address.getAdminArea(), address.getSubAdminArea(), new CallbackHandler(_context,false){

                        @Override
                        public boolean onSuccess(int status, Headers headers, JSONObject content)
                        {
                            if(!super.onSuccess(status, headers, content))
                            {
                                return false;
                            }

                            try
                            {
                                // A non-null errorMessage in the body is treated as failure: it is
                                // shown as a toast and the fields stay cleared.
                                if(!content.isNull("errorMessage"))
                                {
                                    ToastUtils.error(_context, content.getString("errorMessage"));
                                    return false;
                                }

                                Log.d(TAG,"response: "+content);

                                LocationMapping locationMapping = new LocationMapping(content.getJSONObject("data"));

                                // City and district are filled separately, so a response with only
                                // a city id sets the city and leaves the district for the user to
                                // pick.
                                if(!CMSUtils.isApiDataNull(locationMapping.getCityId()))
                                {
                                    _currentCity = new City();
                                    _currentCity.setLocationId(Integer.parseInt(locationMapping.getCityId()));
                                    _currentCity.setName(locationMapping.getCityName());
                                    button_city.setText(_currentCity.getName());
                                }

                                if(!CMSUtils.isApiDataNull(locationMapping.getDistrictId()))
                                {
                                    _currentDistrict = new District();
                                    _currentDistrict.setLocationId(Integer.parseInt(locationMapping.getDistrictId()));
                                    _currentDistrict.setName(locationMapping.getDistrictName());
                                    button_district.setText(_currentDistrict.getName());
                                }
                            }
                            catch (JSONException e)
                            {
                                ToastUtils.error(_context, e.getMessage());
                            }

                            return true;
                        }
                    });
                }
            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR)
            {
                // When autocomplete fails, its status message is logged and shown; a cancelled
                // picker does nothing.
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
                ToastUtils.error(_context, status.getStatusMessage());
            }
        }
    }
}
