// Stand-in for Google Play's in-app billing service (the store BillingHelper talks to). It sells
// nothing here: every purchase ends as not bought and nothing is owned.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InAppBillingService {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean bought);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private InAppBillingService() {
    }

    public static InAppBillingService connect(Context context) {
        return new InAppBillingService();
    }

    public boolean isBillingSupported() {
        return true;
    }

    public boolean isOwned(String sku) {
        return false;
    }

    /** The answer comes later on the main thread, as the store's would. */
    public void purchase(Activity activity, final String sku, final PurchaseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sku, isOwned(sku));
            }
        });
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
