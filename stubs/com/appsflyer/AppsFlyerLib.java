// Stand-in for the AppsFlyer install-attribution SDK: the one entry Launcher calls; reports nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    public static void a(Context context) {
        android.util.Log.i("AppsFlyer", "start (stand-in, nothing sent)");
    }
}
