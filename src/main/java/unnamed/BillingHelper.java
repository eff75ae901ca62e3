package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;

/**
 * The "pro" upgrade: asks the in-app billing store whether it is owned, runs the purchase and
 * shows the buy and "already pro" dialogs. Pro counts only when the store reports it bought.
 */
public class BillingHelper implements InAppBillingService.PurchaseListener {
	static final String SKU_PRO = "pro";

	private static BillingHelper instance;

	private final Context context;
	private InAppBillingService store;
	private boolean pro = false;
	private PaidCallback listener;

	private BillingHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized BillingHelper getInstance(Context context) {
		// One per application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BillingHelper(context);
		}
		return instance;
	}

	/** Connects to the store if needed and reads whether pro is owned. */
	public void checkSetup() {
		if (store == null) {
			store = InAppBillingService.connect(context);
		}
		if (store.isBillingSupported()) {
			pro = store.isOwned(SKU_PRO);
		}
	}

	public boolean isPro() {
		if (store == null) {
			checkSetup();
		}
		return pro;
	}

	public boolean isFree() {
		return !isPro();
	}

	/** Pro can be switched off; it is switched on only when the store owns the purchase. */
	public void setPro(boolean isPro) {
		if (store == null) {
			checkSetup();
		}
		pro = isPro && store.isOwned(SKU_PRO);
	}

	public void setListener(PaidCallback callback) {
		listener = callback;
	}

	/** Starts buying pro; false when the store can't sell. The end goes to the listener. */
	public boolean startPurchase(Activity activity) {
		if (store == null) {
			checkSetup();
		}
		if (!store.isBillingSupported()) {
			return false;
		}
		store.purchase(activity, SKU_PRO, this);
		return true;
	}

	@Override
	public void onPurchaseFinished(String sku, boolean bought) {
		if (bought) {
			pro = true;
		}
		PaidCallback callback = listener;
		listener = null;
		AppLog.debug("BillingHelper", "purchase of " + sku + " bought: " + bought);
		if (callback != null) {
			callback.onPaidFinished(bought);
		} else if (!bought) {
			Toast.makeText(context, R.string.buy_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/** The store answers without an activity result, so none is handled here. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void showBuyDialog(final Activity activity, final PaidCallback callback) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.need_buy_title_fixed)
				.setMessage(R.string.need_buy_content)
				.setPositiveButton(R.string.need_buy_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setListener(callback);
						if (!startPurchase(activity)) {
							onPurchaseFinished(SKU_PRO, false);
						}
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.show();
	}

	/** Shown when pro is asked for again: it is already owned. */
	public void showBillingError(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.aleady_pro)
				.setPositiveButton(R.string.btn_ok, null)
				.show();
	}

	public void dispose() {
		listener = null;
		if (store != null) {
			store.disconnect();
			store = null;
		}
	}
}
