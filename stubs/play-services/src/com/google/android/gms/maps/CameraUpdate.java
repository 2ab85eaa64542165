/*
 * Stand-in for Google Play services (a device service and map renderer that cannot be had here),
 * written for this app: only the members that the app calls, doing their work in plain Java.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
