/*
 * Each test builds its object directly and asserts on the values it returns. Only the animation
 * test starts an activity, because CAnimation is built from one together with a StateCommonData.
 */
package myPackage.components;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.R;
import myPackage.main.StateCommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Touch regions, the little-endian reader and the .ani animation data. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

	@Test
	public void touchRegionsMatchTheirEdgesSkipInactiveOnesAndTellTheTile() {
		CRegion regions = new CRegion(3);
		regions.setKeyRegion(1, 10, 10, 50, 50, 7);
		regions.setKeyRegion(0, 10, 10, 20, 20, 5);
		CRegion.regionId = 2;
		// (30,30) lies on region 0's far corner, 10 + 20, and still gives code 5, although region
		// 1 also covers that point.
		assertEquals(5, regions.getkeyCodeFromRegion(30, 30));
		assertEquals(0, regions.getPointerIDFromRegion(10, 10));
		// (31,30) is one past region 0's right edge, so only region 1 (10..60) matches; (61,30) is
		// past both regions and gives -1.
		assertEquals(7, regions.getkeyCodeFromRegion(31, 30));
		assertEquals(1, regions.getPointerIDFromRegion(31, 30));
		assertEquals(-1, regions.getkeyCodeFromRegion(61, 30));
		regions.deActivateKeyRegion(0);
		// With region 0 inactive, (20,20) falls through to region 1.
		assertEquals(7, regions.getkeyCodeFromRegion(20, 20));
		regions.removeAllKeyRegion();
		assertEquals(-1, regions.getkeyCodeFromRegion(20, 20));

		// tiles are found by their own count, with no plain regions
		CRegion.tileKeyRegionCount = 2;
		// The tile region at (139,100), 38 wide, is row 3, column 5, code 6, and (150,110) lies
		// inside it; (90,110) lies left of both tiles.
		regions.setKeyRegion(1, 139, 100, 38, 38, 3, 5, 6);
		regions.setKeyRegion(0, 100, 100, 38, 38, 3, 4, 6);
		assertEquals(6, regions.getkeyCodeFromTileRegion(150, 110));
		assertEquals(3, regions.getRowFromTileRegion(150, 110));
		assertEquals(5, regions.getColFromTileRegion(150, 110));
		assertEquals(-1, regions.getkeyCodeFromTileRegion(90, 110));
	}

	@Test
	public void readerReadsLittleEndianAndZeroPastTheEnd() {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				new byte[] {0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 0x01, 0x02, 0x03, 0x04, 0x07}));
		JavaReader reader = new JavaReader();
		// The low byte comes first: 0x34, 0x12 reads as 0x1234, and 0xFF, 0xFF as a signed short
		// is -1.
		assertEquals(0x1234, reader.readShort(in));
		assertEquals(-1, reader.readShort(in));
		assertEquals(0x04030201, reader.readInt(in));
		assertEquals(7, reader.readByte(in));
		// Only the byte 0x07 remained before this read, and it was consumed above; readShort on
		// the empty stream returns 0.
		assertEquals(0, reader.readShort(in));
	}

	@Test
	public void animationDataLoadsTheBoardsAnimationsAndDrawsTheirSprites() {
		BikiniBomshellActivity activity = Robolectric.buildActivity(BikiniBomshellActivity.class).setup().get();
		CAnimation animation = new CAnimation(activity, new StateCommonData(activity));
		animation.load("allanimations.ani", R.drawable.allanimation, 0);
		assertEquals(9, animation.mObjAnimationsArray.length);
		assertEquals(2, animation.mObjAnimationsArray[7].NOFFrames);
		Rectangle tile = animation.GetNextFrame(8, 0);
		assertEquals(37, tile.w);
		assertEquals(37, tile.h);
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The sprite taken from 3 * 37 pixels down the sheet is drawn unscaled at (50,20), so the
		// pixel at its centre (18,18) must appear at (68,38).
		animation.Play(new Canvas(screen), false, 3, 0, 50, 20, 0, new Paint());
		// the red fish's sprite drawn 1:1 at (50, 20)
		assertEquals(animation.mAnimImg[0].getPixel(18, 3 * 37 + 18), screen.getPixel(50 + 18, 20 + 18));

		CAnimation shell = new CAnimation(activity, new StateCommonData(activity));
		shell.load("perlanim.ani", R.drawable.seashells, 0);
		assertEquals(5, shell.mObjAnimationsArray[0].NOFFrames);
		assertEquals(120, shell.GetNextFrame(0, 4).w);
	}
}
