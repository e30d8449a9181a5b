// Stand-in for the Places SDK's PlacePicker (not served): reads the place a picker returned, as
// the extras "latitude" and "longitude" of its result; none without them.
package com.google.android.gms.location.places.ui

import android.content.Context
import android.content.Intent

object PlacePicker {

    class LatLng(val latitude: Double, val longitude: Double)

    class Place(val latLng: LatLng)

    fun getPlace(context: Context, data: Intent): Place? =
        if (data.hasExtra("latitude") && data.hasExtra("longitude")) {
            Place(LatLng(data.getDoubleExtra("latitude", 0.0), data.getDoubleExtra("longitude", 0.0)))
        } else null
}
