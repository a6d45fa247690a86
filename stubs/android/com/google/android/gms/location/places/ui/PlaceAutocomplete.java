/*
 * Stand-in for PlaceAutocomplete of Google's place-search service (legacy Places UI,
 * com.google.android.gms.location.places.ui), which can't be had here. It has only what the app
 * uses. IntentBuilder.build gives an intent for ACTION_PICK_PLACE, limited to this app's package
 * and carrying the filter's country in EXTRA_COUNTRY; no screen of the app answers it: whoever
 * answers the activity result (a person's tool or a test) does, with RESULT_OK and the picked
 * place in EXTRA_ADDRESS, EXTRA_LATITUDE and EXTRA_LONGITUDE, or with RESULT_ERROR and a message
 * in EXTRA_STATUS_MESSAGE. getPlace and getStatus read those extras back.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    /**
     * Result code of a failed search; RESULT_OK and RESULT_CANCELED keep their usual meaning.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_COUNTRY = "com.google.android.gms.location.places.ui.EXTRA_COUNTRY";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.EXTRA_ADDRESS";
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.EXTRA_LONGITUDE";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.EXTRA_STATUS_MESSAGE";

    public static class IntentBuilder {
        private AutocompleteFilter filter;

        /**
         * The mode (full screen or overlay) only styles the real service's screen; it is ignored.
         */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Declares the real service's exceptions, which the callers catch; this stand-in throws
         * neither.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.setPackage(activity.getPackageName());
            if (filter != null && filter.getCountry() != null) {
                intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            }
            return intent;
        }
    }

    /**
     * The place of a RESULT_OK intent: EXTRA_ADDRESS (String), EXTRA_LATITUDE and EXTRA_LONGITUDE
     * (double); coordinates missing from it read as 0.
     */
    public static Place getPlace(Context context, Intent intent) {
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /**
     * The error of a RESULT_ERROR intent; its message is never null, since callers log it.
     */
    public static Status getStatus(Context context, Intent intent) {
        String message = intent != null ? intent.getStringExtra(EXTRA_STATUS_MESSAGE) : null;
        if (message == null) {
            message = "Place search failed";
        }
        return new Status(CommonStatusCodes.ERROR, message);
    }
}
