/* Stand-in for Play services' ConnectionResult: the code compares against SUCCESS alone. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
