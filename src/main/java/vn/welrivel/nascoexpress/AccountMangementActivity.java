/*
 * Shows and edits the signed-in user's account profile. On creation it fetches the profile with
 * the user's token and fills the form fields. City and district are chosen in a list dialog and
 * come back through request codes 1 and 2. Both addresses are chosen with Places autocomplete and
 * come back through 9999 and 9998. The main address also stores coordinates and tries to map the
 * place onto a city and district. Submit validates the form and sends every field, plus the
 * coordinates and location ids, back through UserProcess.update. _currentUserInfo, _currentCity
 * and _currentDistrict are shared by these flows, and _currentUserInfo is only set once the
 * profile request succeeds.
 */
package vn.welrivel.nascoexpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Models.Tables.City;
import vn.welrivel.nascoexpress.Models.Tables.District;
import vn.welrivel.nascoexpress.Models.Tables.LocationMapping;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Models.Tables.UserInfo;
import vn.welrivel.nascoexpress.Processes.LocationProcess;
import vn.welrivel.nascoexpress.Processes.UserProcess;

public class AccountMangementActivity extends BaseSubActivity {

	private Context _context;

	/**
	 * Holds the loaded profile. Its lat/lng are overwritten when a main address is picked and are
	 * read back on submit.
	 */
	private UserInfo _currentUserInfo;
	private EditText editText_cuscode;
	private EditText editText_email;
	private EditText editText_companyName;
	private TextView textView_address;
	private TextView textView_address_CT;
	private EditText editText_fullName;
	private EditText editText_phone;
	private EditText editText_taxCode;
	private EditText editText_accountNumber;

	private AppCompatButton button_submit;
	private TextView button_city;
	/**
	 * A null value means no city has been chosen. isValid rejects a null value, and the district
	 * picker refuses to open while it is null.
	 */
	private City _currentCity;
	private TextView button_district;
	/**
	 * A null value means no district has been chosen. It is cleared whenever the city or the main
	 * address changes, so it cannot point into a stale city.
	 */
	private District _currentDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Once the layout is set, the views are bound in setupControl. That has to happen before
		// the profile request, because its callback writes into those fields.
		setContentView(R.layout.activity_account_management);

		_context = this;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
		tvTitle.setText(getTitle());

		// The default title is cleared so the activity title only appears in the toolbar's own
		// TextView.
		getSupportActionBar().setTitle(null);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_black_24dp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Keeps the soft keyboard closed when the screen opens, even though the first field is
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setupControl();

		UserProcess userProcess = new UserProcess(this);
		userProcess.get(User.getCurrent(this).getToken(),
			new CallbackHandler(this) {
				@Override
				public boolean onSuccess(int statusCode, Headers headers,
										 JSONObject response) {

					// If the base handler rejects the response, the method stops here and leaves
					// the form empty.
					boolean result = super.onSuccess(statusCode, headers, response);
					if (!result) {
						return false;
					}

					try {
						_currentUserInfo = new UserInfo(response.getJSONObject("data"));

						editText_cuscode.setText(_currentUserInfo.getCode());
						editText_email.setText(_currentUserInfo.getEmail());
						editText_companyName.setText(_currentUserInfo.getCompanyName());
						editText_fullName.setText(_currentUserInfo.getFullName());
						editText_phone.setText(_currentUserInfo.getPhone());
						textView_address.setText(_currentUserInfo.getAddress());
						textView_address_CT.setText(_currentUserInfo.getAddress_CT());

						editText_accountNumber.setText(_currentUserInfo.getAccountNumber());
						editText_taxCode.setText(_currentUserInfo.getTaxCode());

						// City and district objects are rebuilt from the ids stored in the
						// profile, so submit can send the saved location without reopening the
						// pickers.
						_currentCity = new City();
						_currentCity.setLocationId(_currentUserInfo.getCityId());
						_currentCity.setName(_currentUserInfo.getCityName());

						_currentDistrict = new District();
						_currentDistrict.setLocationId(_currentUserInfo.getDistrictId());
						_currentDistrict.setName(_currentUserInfo.getDistrictName());

						button_city.setText(_currentCity.getName());
						button_district.setText(_currentDistrict.getName());
					} catch (JSONException e) {
						// A parse failure only shows a toast, and the callback still returns true.
						// Fields set before the failure keep their values.
						ToastUtils.error(_context, e.getMessage());
					}
					return true;
				}
			});
	}

	/**
	 * Binds the form views and routes every clickable one through the shared onClickListener.
	 */
	public void setupControl() {
		editText_cuscode = (EditText) findViewById(R.id.editText_cuscode);
		editText_email = (EditText) findViewById(R.id.editText_email);
		editText_companyName = (EditText) findViewById(R.id.editText_companyName);
		editText_fullName = (EditText) findViewById(R.id.editText_fullName);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		textView_address = (TextView) findViewById(R.id.textView_address);
		// Removing the key listener stops typing into the field, so its text only changes through
		// the autocomplete picker.
		textView_address.setKeyListener(null);
		textView_address.setOnClickListener(onClickListener);
		textView_address_CT = (TextView) findViewById(R.id.textView_address_CT);
		textView_address_CT.setKeyListener(null);
		textView_address_CT.setOnClickListener(onClickListener);
		editText_accountNumber = (EditText) findViewById(R.id.editText_accountNumber);
		editText_taxCode = (EditText) findViewById(R.id.editText_taxCode);


		button_submit = (AppCompatButton) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(onClickListener);

		button_city = (TextView) findViewById(R.id.button_city);
		// The city and district views act as buttons. Their text is set only from picker results
		// or the location mapping.
		button_city.setKeyListener(null);
		button_city.setOnClickListener(onClickListener);
		button_district = (TextView) findViewById(R.id.button_district);
		button_district.setKeyListener(null);
		button_district.setOnClickListener(onClickListener);
	}

	/**
	 * Dispatches on view id. Submit validates and saves, city and district open the list picker,
	 * and the two address views open Places autocomplete with different request codes.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.button_submit:
					// The update sends the profile's coordinates back, so it waits for the profile.
					if (_currentUserInfo == null) {
						ToastUtils.error(_context, "Chưa tải được thông tin tài khoản!");
						return;
					}

					// isValid marks every empty field itself. This toast is only the general
					// prompt.
					if (!isValid()) {
						ToastUtils.error(_context, "Vui lòng điền đầy đủ thông tin!");
						return;
					}

					UserProcess userProcess = new UserProcess(_context);
					// The argument order must match UserProcess.update. The coordinates come from
					// _currentUserInfo, and the district and city ids come from the currently
					// chosen objects.
					userProcess.update(
							User.getCurrent(_context).getToken(),
							editText_fullName.getText().toString(),
							editText_companyName.getText().toString(),
							editText_phone.getText().toString(),
							textView_address.getText().toString(),
							textView_address_CT.getText().toString(),
							_currentUserInfo.getLat(),
							_currentUserInfo.getLng(),

							editText_accountNumber.getText().toString(),
							editText_taxCode.getText().toString(),

							_currentDistrict.getLocationId(),
							_currentCity.getLocationId(),
							new CallbackHandler(_context) {
								@Override
								public boolean onSuccess(int statusCode, Headers headers,
														 JSONObject response) {
									if (!super.onSuccess(statusCode, headers, response))
										return false;

									// The server reports failure through a non-null errorMessage
									// field even when the transport call succeeds. That message is
									// shown and false is returned.
									if (!response.isNull("errorMessage")) {
										try {
											ToastUtils.error(_context, response.getString("errorMessage"));
										} catch (JSONException e) {
											ToastUtils.error(_context, e.getMessage());
										}
										return false;
									} else {
										ToastUtils.success(_context, "Cập nhật dữ liệu thành công!");
									}
									return true;
								}
							});
					break;
				case R.id.button_city:
					Intent cityIntent = new Intent(AccountMangementActivity.this, DialogListViewSingleActivity.class);
					// The result comes back to onActivityResult under request code 1, and only the
					// first item of the returned list is used.
					cityIntent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.CITY);
					startActivityForResult(cityIntent, 1);
					break;
				case R.id.button_district:
					// The district list is filtered by the city's location id, so a city has to be
					// chosen first.
					if (_currentCity == null) {
						ToastUtils.error(_context, "Vui lòng chọn tỉnh/thành trước!");
						return;
					}
					Intent districtIntent = new Intent(AccountMangementActivity.this, DialogListViewSingleActivity.class);
					districtIntent.putExtra(Constants.EXTRA_TYPE, Constants.TypeDialog.DISTRICT);
					districtIntent.putExtra(Constants.EXTRA_PARENT_ID, _currentCity.getLocationId());
					startActivityForResult(districtIntent, 2);
					break;
				case R.id.textView_address_CT:

					try {
						// Autocomplete results are limited to Vietnam. Both address pickers build
						// the same intent and differ only in the request code.
						AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
								.setCountry("VN")
								.build();
						Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
								.setFilter(typeFilter)
								.build(AccountMangementActivity.this);
						startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2);
					} catch (GooglePlayServicesRepairableException e) {
						ToastUtils.error(_context, e.getMessage());
						Log.e(TAG, "GooglePlayServicesRepairableException", e);
					} catch (GooglePlayServicesNotAvailableException e) {
						ToastUtils.error(_context, e.getMessage());
						Log.e(TAG, "GooglePlayServicesNotAvailableException", e);
					}
					break;
				case R.id.textView_address:

					try {
						AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
								.setCountry("VN")
								.build();
						Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
								.setFilter(typeFilter)
								.build(AccountMangementActivity.this);
						startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE);
					} catch (GooglePlayServicesRepairableException e) {
						ToastUtils.error(_context, e.getMessage());
						Log.e(TAG, "GooglePlayServicesRepairableException", e);
					} catch (GooglePlayServicesNotAvailableException e) {
						ToastUtils.error(_context, e.getMessage());
						Log.e(TAG, "GooglePlayServicesNotAvailableException", e);
					}
					break;
			}

		}
	};

	/**
	 * Checks the required fields in reverse screen order. Every failing field gets an error, and
	 * each later requestFocus overrides the earlier ones, so focus ends on the topmost invalid
	 * field. For example, with phone and email both empty, both are marked but focus lands on
	 * email. Company name, secondary address, account number and tax code are not checked.
	 */
	public boolean isValid() {
		boolean retVal = true;

		if(_currentDistrict == null) {
			button_district.setError("Quận/huyện không được để trống!");
			// The picker view is made focusable only long enough to take focus and show its error.
			// Touch-mode focus is then switched off again so the next tap still fires the click
			// listener instead of only focusing it.
			button_district.setFocusable(true);
			button_district.setFocusableInTouchMode(true);
			button_district.requestFocus();
			button_district.setFocusableInTouchMode(false);
			retVal = false;
		}
		if(_currentCity == null) {
			button_city.setError("Tỉnh/thành không được để trống!");
			button_city.setFocusable(true);
			button_city.setFocusableInTouchMode(true);
			button_city.requestFocus();
			button_city.setFocusableInTouchMode(false);
			retVal = false;
		}

		if (CMSUtils.isNull(textView_address.getText().toString())) {
			textView_address.setError("Địa chỉ không được để trống!");
			textView_address.requestFocus();
			retVal = false;
		}
		if (CMSUtils.isNull(editText_phone.getText().toString())) {
			editText_phone.setError("Số điện thoại không được để trống!");
			editText_phone.requestFocus();
			retVal = false;
		}
		if (CMSUtils.isNull(editText_fullName.getText().toString())) {
			editText_fullName.setError("Tên đầy đủ không được để trống!");
			editText_fullName.requestFocus();
			retVal = false;
		}
		if (CMSUtils.isNull(editText_email.getText().toString())) {
			editText_email.setError("Email không được để trống!");
			editText_email.requestFocus();
			retVal = false;
		}
		if (CMSUtils.isNull(editText_cuscode.getText().toString())) {
			editText_cuscode.setError("Mã khách hàng không được để trống!");
			editText_cuscode.requestFocus();
			retVal = false;
		}

		return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_more, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.menu_change_password:
				Intent intent = new Intent(this, ChangePasswordActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_log_off:
				// Sign-out is delegated to CMSUtils. The event still falls through to super.
				CMSUtils.signOut(_context);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private static final String TAG = "Account Management";

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The list-picker results are handled only on RESULT_OK. A cancelled picker leaves the
		// current choice unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					Bundle extras = data.getBundleExtra(Constants.EXTRA_RESULT);
					ArrayList<City> cities = (ArrayList<City>) extras.getSerializable(Constants.EXTRA_ARRAYLIST);
					// A new city invalidates the district, so the district is cleared and its
					// error removed. The user must then pick a district again before isValid
					// passes.
					_currentCity = cities.get(0);
					_currentDistrict = null;
					button_city.setText(_currentCity.getName());
					button_city.setError(null);
					button_district.setText(null);
					button_district.setError(null);
					button_district.setText("");
					break;
				case 2:
					Bundle districtExtras = data.getBundleExtra(Constants.EXTRA_RESULT);
					ArrayList<District> districts = (ArrayList<District>) districtExtras.getSerializable(Constants.EXTRA_ARRAYLIST);
					_currentDistrict = districts.get(0);
					button_district.setText(_currentDistrict.getName());
					button_district.setError(null);
					break;
			}
		}

		// 9999: main address picker, 9998: secondary address picker
		if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE || requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2) {
			if (resultCode == Activity.RESULT_OK) {
				// Only the main address (9999) updates the coordinates and the location ids. The
				// secondary address (9998) just stores the formatted address text.
				Place place = PlaceAutocomplete.getPlace(this, data);
				if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE_2) {
					textView_address_CT.setText(place.getAddress());
				} else if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
					Address address = LocationUtils.getAddressFromPlace(_context, place);
					if (address == null) {
						// the device's geocoder could not place it: the address stays as it was
						ToastUtils.error(_context, "Không thể xác định được địa chỉ!");
						return;
					}
					// Coordinates are stored as strings on the profile object and are sent on the
					// next submit; without a profile there is no submit to send them.
					if (_currentUserInfo != null) {
						_currentUserInfo.setLat(String.valueOf(address.getLatitude()));
						_currentUserInfo.setLng(String.valueOf(address.getLongitude()));
					}
					textView_address.setText(place.getAddress());

					// City and district are cleared before the mapping request. If the request
					// fails or returns no ids, they stay empty and validation blocks submit until
					// they are picked by hand.
					_currentCity = null;
					button_city.setText(null);
					button_city.setError(null);
					button_city.setHint(getResources().getString(R.string.hint_state));
					_currentDistrict = null;
					button_district.setText(null);
					button_district.setHint(getResources().getString(R.string.hint_state));
					button_district.setError(null);
					LocationProcess locationProcess = new LocationProcess(_context);
					// The place's admin area and sub-admin area are sent to the server, which
					// answers with matching city and district ids and names.
					locationProcess.getLocaitonMapping(address.getAdminArea(), address.getSubAdminArea(),
							new CallbackHandler(_context, false) {
								@Override
								public boolean onSuccess(int statusCode, Headers headers,
														 JSONObject response) {
									if (!super.onSuccess(statusCode, headers, response))
										return false;

									try {
										if (!response.isNull("errorMessage")) {
											ToastUtils.error(_context, response.getString("errorMessage"));
											return false;
										}

										Log.d(TAG, "response: " + response);
										LocationMapping locationMapping = new LocationMapping(response.getJSONObject("data"));
										// Only apply the parts the mapping actually returned
										if (!CMSUtils.isApiDataNull(locationMapping.getCityId())) {
											_currentCity = new City();
											_currentCity.setLocationId(Integer.parseInt(locationMapping.getCityId()));
											_currentCity.setName(locationMapping.getCityName());

											button_city.setText(_currentCity.getName());
										}
										if (!CMSUtils.isApiDataNull(locationMapping.getDistrictId())) {
											_currentDistrict = new District();
											_currentDistrict.setLocationId(Integer.parseInt(locationMapping.getDistrictId()));
											_currentDistrict.setName(locationMapping.getDistrictName());

											button_district.setText(_currentDistrict.getName());
										}
									} catch (JSONException e) {
										ToastUtils.error(_context, e.getMessage());
									}

									return true;
								}
							});
				}
			} else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
				Status status = PlaceAutocomplete.getStatus(this, data);
				Log.i(TAG, status.getStatusMessage());
				ToastUtils.error(_context, status.getStatusMessage());
			}
		}
	}

}
