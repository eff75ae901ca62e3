/*
 * Resolves a distribution channel name from the first line of a bundled asset and caches it in a
 * static field. Later calls return the cached value without reopening the asset.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelProvider {
    private static String channel = null;

    public static String getChannel(Context context) {
        String c = null;
        BufferedReader r = null;
        // The cache is used only when it is non-empty. After the first call it always holds a
        // value, because of the fallback below.
        if (!TextUtils.isEmpty(channel)) {
            c = channel;
        } else {
            try {
                InputStream is = context.getResources().getAssets().open("cl.txt");
                r = new BufferedReader(new InputStreamReader(is));
                c = r.readLine();
                // readLine returns null for an empty asset. That case, a whitespace-only line and
                // an IOException all end up as "gp".
                if (c != null) {
                    c = c.trim();
                    if (TextUtils.isEmpty(c)) {
                        c = "gp";
                    }
                }
            } catch (IOException e) {
                AppLog.error("channel", "Channel not found");
            }
            // Closing happens outside the try, so the reader is released even after an
            // IOException. Failures while closing are ignored.
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e2) {
                }
            }
            if (TextUtils.isEmpty(c)) {
                c = "gp";
            }
            channel = c;
        }
        return c;
    }
}
