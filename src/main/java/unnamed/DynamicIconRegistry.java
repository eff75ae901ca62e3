/*
 * Fills a static map from integer keys to DynamicIconInfo lazily on the first lookup. It registers
 * one entry, whose key comes from an integer resource.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.zenrorio.launcher.feature.TestDynamicIcon;
import com.zenrorio.launcher.free.R;

import java.io.Serializable;
import java.util.HashMap;

public class DynamicIconRegistry {
    private static HashMap<Integer, DynamicIconInfo> registry = new HashMap<Integer, DynamicIconInfo>();

    public static DynamicIconInfo getDynamicIcon(Context context, Serializable value) {
        // Loading runs only while the map is empty, and loadDynamicIcons always adds an entry, so
        // it runs once; after that, an unknown key returns null.
        if (registry.isEmpty()) {
            loadDynamicIcons(context);
        }

        return registry.get(value);
    }

    private static void loadDynamicIcons(Context context) {
        Resources res = context.getResources();

        int value = res.getInteger(R.integer.dynamic_icon_type_test);
        registry.put(value, new DynamicIconInfo(context, value, R.string.dynamic_icon_type_test, R.drawable.dynamic_icon_vf_normal, R.drawable.dynamic_icon_vf_normal, TestDynamicIcon.class));
    }
}
