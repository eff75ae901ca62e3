/*
 * Builds content URIs for the launcher settings provider's favorites and drawer tables, each
 * carrying a notify query parameter.
 */
package unnamed;

import android.net.Uri;

public final class LauncherUris implements LauncherColumns{
    private static final Uri favoritesNotifyUri = Uri.parse("content://" +
            "com.zenrorio.launcher.free.settings" + "/favorites?notify=true");

    private static final Uri favoritesUri = Uri.parse("content://" +
            "com.zenrorio.launcher.free.settings" + "/favorites?notify=false");
    private static final Uri drawerNotifyUri = Uri.parse("content://" +
            "com.zenrorio.launcher.free.settings" + "/drawer?notify=true");

    private static final Uri drawerUri = Uri.parse("content://" +
            "com.zenrorio.launcher.free.settings" + "/drawer?notify=false");

    /**
     * Any table other than "favorites", null included, gets a drawer URI; the four URIs are parsed
     * once and shared.
     */
    public static Uri getContentUri(String table, boolean notify) {
        if("favorites".equals(table)){
            return notify ? favoritesNotifyUri : favoritesUri;
        }else{
            return notify ? drawerNotifyUri : drawerUri;
        }

    }
    /**
     * Parsed on each call, with the table inserted unchecked; for example, ("drawer", 5, true)
     * gives the authority followed by /drawer/5?notify=true.
     */
    public static Uri getItemUri(String table, long id, boolean notify) {
        return Uri.parse("content://" + "com.zenrorio.launcher.free.settings" + "/"+table+"/" + id + "?notify=" + notify);
    }
}
