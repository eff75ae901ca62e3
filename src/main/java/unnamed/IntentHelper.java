/*
 * Starts VIEW activities for URLs, store pages, a theme package and the app's main screen. Each
 * launch adds FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a non-Activity context,
 * and swallows any exception, such as ActivityNotFoundException. The boolean variants return true
 * only when startActivity did not throw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;

public class IntentHelper {

    public static boolean openInPlusOrBrowser(String url) {

        boolean b = false;

        // If the named package is installed, the URL goes to its gateway activity; if that launch
        // throws, false is returned and no browser is tried.
        if (AppUtils.isPackageInstalled("com.google.android.apps.plus")) {
            try {

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                LauncherApp.getInstance().startActivity(intent);
                b = true;
            } catch (Exception e) {
            }

        } else {

            try {

                Intent intent = new Intent("android.intent.action.VIEW");
                // No target package is set, so the system picks any app that handles the URL and
                // may show a chooser.
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                LauncherApp.getInstance().startActivity(intent);
                b = true;
            } catch (Exception e) {
            }
        }

        return b;
    }

    public static boolean openUrl(String url) {

        boolean b = false;

        try {

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            LauncherApp.getInstance().startActivity(intent);
            b = true;
        } catch (Exception e) {
        }

        return b;
    }

    public static boolean openInPlayStore(String pkg) {

        boolean b = false;
        try {

            // A null source means no referrer parameter is added.
            Intent intent = buildMarketIntent(pkg, null);
            LauncherApp.getInstance().startActivity(intent);
            b = true;
        } catch (Exception e) {
        }

        return b;
    }

    public static Intent buildMarketIntent(String pkg, String source) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the intent is limited to this package, startActivity throws if it is missing,
        // and openInPlayStore turns that into false.
        intent.setPackage("com.android.vending");
        if (TextUtils.isEmpty(source)) {
            intent.setData(Uri.parse("market://details?id=" + pkg));
        } else {
            intent.setData(Uri.parse("market://details?id=" + pkg + "&referrer=utm_source%3D" + source));
        }

        return intent;
    }

    public static void openThemeApk(Context c, String theme) {
        String action = "com.zenrorio.launcher.theme.apk_action";
        Intent initThemeIntent = new Intent(action);
        // The action is limited to the theme package, so nothing opens if that package does not
        // handle it, and the failure is ignored.
        initThemeIntent.setPackage(theme);
        initThemeIntent.putExtra("from", "launcher");
        initThemeIntent.putExtra("home", "com.zenrorio.launcher.free");
        initThemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(initThemeIntent);
        } catch (Exception e) {
        }
    }

    public static void openMainActivity(Context c) {
        // An implicit action with no package, so any matching activity can receive it.
        Intent intent = new Intent("com.zenrorio.launcher.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
