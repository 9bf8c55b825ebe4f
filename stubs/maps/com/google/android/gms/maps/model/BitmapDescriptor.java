/*
 * Stand-in for Google Play services maps, which cannot run here. It keeps only what
 * AddressDetailFragment calls, and records markers and camera moves so that a run can read them.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
