package myPackage.billing;

/**
 * The codes of the store's billing protocol, numbered as the store sends them.
 */
public class Consts {

	/** The answer the store gives to a request. */
	public enum ResponseCode {
		/**
		 * The ordinal is the number the store sends, so RESULT_OK must stay 0. Reordering or
		 * inserting shifts every code after it.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/** An unknown number reads as RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	/** The state of an item the store reports. */
	public enum PurchaseState {
		/**
		 * PURCHASED is 0, CANCELED 1, REFUNDED 2. An unknown number reads as CANCELED and so
		 * removes the item.
		 */
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** An unknown number reads as CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}
}
