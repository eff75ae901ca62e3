/*
 * Column-name interface that declares nothing beyond BaseColumns' _ID and _COUNT.
 */
package unnamed;

import android.provider.BaseColumns;

public interface LauncherColumns extends BaseColumns {


}
