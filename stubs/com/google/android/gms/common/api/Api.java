// Stand-in for Google Play services (a sign-in service that lives in an app on the device, not
// rebuilt here): names an API that a client is built with.
package com.google.android.gms.common.api;

public final class Api {
}
