// Stand-in for Google Play services' connection result (an outside service, not rebuilt here).
package com.google.android.gms.common;

public class ConnectionResult {
}
