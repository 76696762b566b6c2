/*
 * Keeps one static observer slot, guarded by the class lock. Each relay method checks the slot for
 * null under that lock and posts to the observer it finds, so an answer that arrives while none is
 * registered is lost. register replaces any observer registered before it.
 */
package myPackage.billing;

import android.content.Context;

/**
 * Hands the store's answers, as BillingService receives them, to the registered observer.
 * Purchase-state changes are recorded in PurchaseDatabase before the observer hears of them.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}

	static void purchaseResponse(Context context, Consts.PurchaseState purchaseState,
			String productId, long purchaseTime, String developerPayload) {
		// The database is written outside the class lock, so a slow write does not hold up
		// register or the other relays; a new helper is opened and closed for each change.
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(productId, purchaseState);
		db.close();
		synchronized (ResponseHandler.class) {
			if (sPurchaseObserver != null) {
				sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
						purchaseTime, developerPayload);
			}
		}
	}
}
