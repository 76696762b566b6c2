/*
 * Stand-in for the app store's in-app billing service. The store is a host service outside this
 * game that cannot be reached here, so this plain replacement answers in its place: billing is
 * supported, every purchase request is answered unpaid (RESULT_USER_CANCELED: the user did not
 * pay), and restoring transactions restores none. Only a test's own call to
 * answerPurchasesAsPaid(true) makes it answer a purchase as paid. Answers to purchase and restore
 * requests arrive later on the main thread, as the store's do.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	/** Where the store sends its later answers. */
	public interface Listener {
		void onResponseCode(long requestId, int responseCode);

		void onPurchaseStateChanged(String productId, int purchaseState, long purchaseTime,
				String developerPayload);
	}

	private static boolean sAnswerPaid = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Listener mListener;
	private long mNextRequestId = 1;

	private MarketBillingService(Listener listener) {
		mListener = listener;
	}

	public static MarketBillingService bind(Listener listener) {
		return new MarketBillingService(listener);
	}

	public void unbind() {
		mListener = null;
	}

	public int checkBillingSupported() {
		return RESULT_OK;
	}

	public long requestPurchase(final String productId, final String developerPayload) {
		final long requestId = mNextRequestId++;
		final boolean paid = sAnswerPaid;
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (paid) {
					mListener.onResponseCode(requestId, RESULT_OK);
					mListener.onPurchaseStateChanged(productId, PURCHASED,
							System.currentTimeMillis(), developerPayload);
				} else {
					mListener.onResponseCode(requestId, RESULT_USER_CANCELED);
				}
			}
		});
		return requestId;
	}

	public long restoreTransactions() {
		final long requestId = mNextRequestId++;
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onResponseCode(requestId, RESULT_OK);
				}
			}
		});
		return requestId;
	}

	/** For tests only: no part of the game calls this. */
	public static void answerPurchasesAsPaid(boolean paid) {
		sAnswerPaid = paid;
	}
}
