/*
 * Geocoding helpers over Android's Geocoder. One turns a chosen place's coordinates into an
 * address in the Vietnamese locale; the other finds an address from free text in the default
 * locale. Both return null when nothing is found or an IOException occurs.
 */
package vn.welrivel.modules.Infrastructure;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    /**
     * Stores the last getAddressFromLocation result and is reset to null at each call, so a failed
     * lookup returns null rather than an earlier address.
     */
    private static Address _address;
    private static final String TAG = "LocationUtils";


    public static Address getAddressFromPlace(Context context, Place place) {
        LatLng coordinates = place.getLatLng();

        Locale locale = new Locale("vi", "VN");
        Geocoder geocoder = new Geocoder(context, locale);
        try {
            // Asks for up to five candidates so that a more complete one can be picked below.
            List<Address> addresses = geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 5);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }

            // Prefer the first address whose administrative parts are all filled in
            for (Address obj : addresses) {
                if (!(CMSUtils.isNull(obj.getAdminArea()) || CMSUtils.isNull(obj.getSubAdminArea()) || CMSUtils.isNull(obj.getSubLocality()) || CMSUtils.isNull(obj.getLocality()) || CMSUtils.isNull(obj.getFeatureName()))) {
                    return obj;
                }
            }

            // If no candidate has all five parts filled in, the first one is used.
            return addresses.get(0);
        } catch (IOException ioException) {
            // A service or network failure shows the message as an error toast, is logged, then
            // falls through to return null.
            ToastUtils.error(context, ioException.getMessage());
            Log.e(TAG, "IOException", ioException);
        }

        return null;
    }

    public static Address getAddressFromLocation(Context context, String locationAddress) {
        _address = null;
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList = null;

        try {
            addressList = coder.getFromLocationName(locationAddress, 1);
            if (addressList != null && addressList.size() > 0) {
                _address = addressList.get(0);
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to connect to Geocoder", e);
        }

        return _address;
    }


}
