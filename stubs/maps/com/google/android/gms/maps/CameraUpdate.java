/*
 * Stand-in for Google Play services maps, which cannot run here. It keeps only what
 * AddressDetailFragment calls, and records markers and camera moves so that a run can read them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: where the camera looks and at which zoom. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
