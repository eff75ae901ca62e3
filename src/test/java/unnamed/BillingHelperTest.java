/*
 * Tests BillingHelper's pro state against PaidStore, a shadow whose static paid flag decides
 * whether the store completes a purchase. The purchase helper starts a purchase, sets the listener
 * and idles the looper, so the result is delivered once the looper runs. setPro alone is checked
 * not to grant pro, while a paid store answer makes the user pro.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/** Pro: a purchase the store does not complete leaves the user free, and nothing else makes him pro. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidStore.class)
public class BillingHelperTest {

    /**
     * startPurchase must report true, and the listener is set only afterwards, so the result has
     * to come through the looper idled on the next line.
     */
    private static List<Boolean> purchase(BillingHelper billing) {
        final List<Boolean> results = new ArrayList<Boolean>();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(billing.startPurchase(activity));
        billing.setListener(paid -> results.add(paid));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    /**
     * PaidStore.paid is static, so it is reset after each test to keep a paid state from carrying
     * into the next one.
     */
    @After
    public void unpaid() {
        PaidStore.paid = false;
    }

    @Test
    public void purchaseEndsUnpaidAndTheGateHolds() {
        BillingHelper billing = BillingHelper.getInstance(Robolectric.buildActivity(Activity.class).get());
        billing.checkSetup();
        // Each purchase yields exactly one result. With the store unpaid, the second purchase's
        // result is false.
        assertEquals(1, purchase(billing).size());
        assertFalse(purchase(billing).get(0));
        // Calling setPro(true) without a paid answer from the store leaves isPro false and isFree
        // true.
        billing.setPro(true);
        assertFalse(billing.isPro());
        assertTrue(billing.isFree());
    }

    @Test
    public void boughtInTheStoreMakesPro() {
        PaidStore.paid = true;
        BillingHelper billing = BillingHelper.getInstance(Robolectric.buildActivity(Activity.class).get());
        // With the store set to paid, the purchase result is true and isPro follows; setPro(false)
        // can still clear it afterwards.
        assertTrue(purchase(billing).get(0));
        assertTrue(billing.isPro());
        billing.setPro(false);
        assertFalse(billing.isPro());
    }
}
