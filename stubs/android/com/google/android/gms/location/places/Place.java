/*
 * Stand-in for Place of Google's place-search service (legacy Places API,
 * com.google.android.gms.location.places), which can't be had here. It has only what the app
 * reads: the picked place's address and coordinates. PlaceAutocomplete.getPlace builds it from
 * the result intent.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();
}
