package myPackage.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The items bought in the store, one row per product id (_id) with the quantity owned.
 */
public class PurchaseDatabase {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASED_ITEMS_TABLE_NAME = "purchased";
	/**
	 * _id is the primary key, so the table holds at most one row per product id.
	 */
	private static final String PURCHASED_PRODUCT_ID_COL = "_id";
	private static final String PURCHASED_QUANTITY_COL = "quantity";

	private final DatabaseHelper mDatabaseHelper;
	/**
	 * Opened writable in the constructor; every instance must be closed by its caller.
	 */
	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryAllPurchasedItems() {
		return mDb.query(PURCHASED_ITEMS_TABLE_NAME,
				new String[] {PURCHASED_PRODUCT_ID_COL, PURCHASED_QUANTITY_COL},
				null, null, null, null, null);
	}

	/**
	 * The full version is a managed item, owned once or not at all: PURCHASED keeps it with
	 * quantity 1, a cancelled or refunded order removes it. Returns the quantity now owned.
	 */
	public synchronized int updatePurchase(String productId, Consts.PurchaseState purchaseState) {
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			ContentValues values = new ContentValues();
			values.put(PURCHASED_PRODUCT_ID_COL, productId);
			values.put(PURCHASED_QUANTITY_COL, 1);
			// replace overwrites the row with the same _id. Buying twice therefore leaves one row
			// with quantity 1, not two rows or quantity 2.
			mDb.replace(PURCHASED_ITEMS_TABLE_NAME, null, values);
			return 1;
		}
		// Deleting an id that has no row changes nothing and still returns 0.
		mDb.delete(PURCHASED_ITEMS_TABLE_NAME, PURCHASED_PRODUCT_ID_COL + "=?",
				new String[] {productId});
		return 0;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE_NAME + "("
					+ PURCHASED_PRODUCT_ID_COL + " TEXT PRIMARY KEY, "
					+ PURCHASED_QUANTITY_COL + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
