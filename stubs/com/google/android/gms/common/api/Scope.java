// Stand-in for Google Play services (a sign-in service that lives in an app on the device, not
// rebuilt here): an OAuth scope that a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
