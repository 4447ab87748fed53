// Stand-in for Play services (not served): a handle naming one API a client may use.
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
