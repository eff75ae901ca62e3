package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test code alone: over the store stand-in, which never sells, {@link #paid} makes it report
 * "pro" as bought. Tests set it back to unpaid after each test.
 */
@Implements(InAppBillingService.class)
public class PaidStore {

    public static boolean paid;

    @Implementation
    protected boolean isOwned(String sku) {
        return paid && BillingHelper.SKU_PRO.equals(sku);
    }
}
