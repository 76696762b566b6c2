/*
 * Sends billing requests to the store through a MarketBillingService that is bound on first use,
 * and routes the store's later answers back by request id. requestPurchase and restoreTransactions
 * store each request object under the id the service returns. onResponseCode takes that object out
 * again and lets it forward the code to the matching ResponseHandler overload. Purchase-state
 * changes go straight to ResponseHandler with the context from setContext, so setContext must come
 * first. After unbind, the next request binds again.
 */
package myPackage.billing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

import java.util.HashMap;

/**
 * The game's client of the store's billing service: sends each request to the store and hands
 * the answers, which come later, to ResponseHandler.
 */
public class BillingService implements MarketBillingService.Listener {
	private Context mContext;
	private MarketBillingService mService;
	/**
	 * Requests still waiting for their response code, keyed by the id the service returned when
	 * each was sent; an entry leaves the map when its code arrives.
	 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	public BillingService() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Each subclass calls the ResponseHandler overload for its own type, so onResponseCode needs
	 * no type check or cast.
	 */
	abstract class BillingRequest {
		abstract void responseCodeReceived(Consts.ResponseCode responseCode);
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/**
	 * Binds when no service is held, at first use and again after unbind; all three request
	 * methods reach the store through here.
	 */
	private MarketBillingService service() {
		if (mService == null) {
			mService = MarketBillingService.bind(this);
		}
		return mService;
	}

	/** The store answers at once; the answer reaches the observer through ResponseHandler. */
	public boolean checkBillingSupported() {
		Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(service().checkBillingSupported());
		ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId, developerPayload);
		mSentRequests.put(service().requestPurchase(productId, developerPayload), request);
		return true;
	}

	public boolean restoreTransactions() {
		mSentRequests.put(service().restoreTransactions(), new RestoreTransactions());
		return true;
	}

	public void unbind() {
		if (mService != null) {
			mService.unbind();
			mService = null;
		}
	}

	public void onResponseCode(long requestId, int responseCode) {
		// A code for an unknown id, or for one already answered, finds no entry and is dropped; an
		// out-of-range number becomes RESULT_ERROR in Consts.ResponseCode.valueOf.
		BillingRequest request = mSentRequests.remove(requestId);
		if (request != null) {
			request.responseCodeReceived(Consts.ResponseCode.valueOf(responseCode));
		}
	}

	public void onPurchaseStateChanged(String productId, int purchaseState, long purchaseTime,
			String developerPayload) {
		ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.valueOf(purchaseState),
				productId, purchaseTime, developerPayload);
	}
}
