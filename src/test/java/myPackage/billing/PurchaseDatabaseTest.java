/*
 * Runs PurchaseDatabase on the application's SQLite file under Robolectric and walks one product
 * id through purchase, repeated purchase and refund, reading the table back through
 * queryAllPurchasedItems after each step.
 */
package myPackage.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

	@Test
	public void aManagedItemIsOwnedOnceUntilRefunded() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		assertEquals(1, db.updatePurchase("it's.full", Consts.PurchaseState.PURCHASED));
		// A repeated purchase goes through replace on the same _id primary key, so the table still
		// holds a single row with quantity 1.
		assertEquals(1, db.updatePurchase("it's.full", Consts.PurchaseState.PURCHASED));
		Cursor items = db.queryAllPurchasedItems();
		assertEquals(1, items.getCount());
		assertTrue(items.moveToFirst());
		assertEquals("it's.full", items.getString(items.getColumnIndexOrThrow("_id")));
		assertEquals(1, items.getInt(items.getColumnIndexOrThrow("quantity")));
		items.close();
		assertEquals(0, db.updatePurchase("it's.full", Consts.PurchaseState.REFUNDED));
		items = db.queryAllPurchasedItems();
		assertFalse(items.moveToFirst());
		items.close();
		db.close();
	}
}
