// Stand-in for the Altamob SDK's internal settings holder: g is the app key, set by the app
// before AltamobAdSDK.init.
package com.altamob.sdk.internal.e;

public class i {
    public static String g;
}
