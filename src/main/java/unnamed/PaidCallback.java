package unnamed;

/**
 * Told once a purchase started through BillingHelper has ended.
 */
public interface PaidCallback {
	void onPaidFinished(boolean isPaid);
}
