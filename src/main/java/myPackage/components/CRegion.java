/*
 * Maps screen points to key codes by hit-testing rectangles. Every field is static, so all CRegion
 * instances share one set of regions and constructing one resets it. Plain regions live in
 * keyRegions and are searched only below regionId; tile regions in keyTileRegions also carry a row
 * and column. Each lookup walks its array in order and answers from the first active region
 * containing the point.
 */
package myPackage.components;

public class CRegion {
	public static final int	DRAG_UP = 0;
	public static final int	DRAG_DOWN = 1;
	public static final int	DRAG_LEFT = 2;
	public static final int	DRAG_RIGHT = 3;
	public static final int	DRAG_HOLD = 4;
	
	public static StructCRegion []keyRegions;
	//-------------------------------------------
	public static StructCTileRegion[] keyTileRegions;
	public static int tileKeyRegionCount;
	//-------------------------------------------
	public static int keyRegionCount = 0;
	/**
	 * Next free slot for the sequential setter, and the bound that the index checks in
	 * getKeyRegion and the activate methods test against.
	 */
	public static int regionId = 0;
	
	/**
	 * Only records the capacity; the first setKeyRegion call builds the array, and
	 * removeAllKeyRegion keeps this capacity for the next build.
	 */
	public CRegion(int MaxKeyRegionCount){
		keyRegionCount = MaxKeyRegionCount;
		regionId = 0;
		keyRegions = null;
	}
		
	/**
	 * Appends at regionId and advances it; with capacity 4, a fifth call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setKeyRegion(int posX, int posY, int width, int height, int keyCode){
		if(keyRegions == null){
			regionId = 0;
			keyRegions = new StructCRegion[keyRegionCount];
		}
		keyRegions[regionId]=new StructCRegion(posX, posY, width, height, keyCode);
	    regionId++;
	}
	
	/**
	 * The regionId parameter shadows the field, so this writes a chosen slot without advancing it;
	 * lookups see the slot only while its index stays below the field.
	 */
	public void setKeyRegion(int regionId, int posX, int posY, int width, int height, int keyCode){
		if(keyRegions == null){
			keyRegions = new StructCRegion[keyRegionCount];
		}
		keyRegions[regionId] = new StructCRegion(posX, posY, width, height, keyCode);
	}
	//------------------------------------------------------------------------------
	//Key region for tiles
	public void setKeyRegion(int regionId, int posX, int posY, int width, int height,int row,int col, int keyCode){
		// The tile array's length is tileKeyRegionCount as it stands at the first call.
		if(keyTileRegions == null){
			keyTileRegions = new StructCTileRegion[tileKeyRegionCount];
		}
		keyTileRegions[regionId] = new StructCTileRegion(posX, posY, width, height,row,col, keyCode);
	}	
	//------------------------------------------------------------------------------	

	public void removeAllKeyRegion(){
		if(keyRegions != null){
			for(int i=0; i < keyRegions.length; i ++){
				if(keyRegions[i] != null){
					keyRegions[i].rect = null;
					keyRegions[i] = null;
				}
			}
			keyRegions = null;
		}
		if(keyTileRegions != null){
			for(int i=0; i < keyTileRegions.length; i ++){
				if(keyTileRegions[i] != null){
					keyTileRegions[i].rect = null;
					keyTileRegions[i] = null;
				}
			}
			keyTileRegions = null;
		}
		regionId = 0;
	}
	/**
	 * Indices at or above regionId give null even if the indexed setter filled that slot.
	 */
	public StructCRegion getKeyRegion(int index){
		return ((index<regionId)?keyRegions[index]:null);
	}
	
	public StructCTileRegion getKeyTileRegion(int index){
		return ((index<tileKeyRegionCount)?keyTileRegions[index]:null);
	}
	
	public int getRegionCount(){
		return regionId;
	}
	
	public void deActivateKeyRegion(int index){
		if(index < regionId){
			keyRegions[index].bActive = false;
		}
	}
	
	public void activateKeyRegion(int index){
		if(index < regionId){
			keyRegions[index].bActive = true;
		}
	}
	
	public int getkeyCodeFromRegion(int anX, int aY) {
		int keyCode = -1;
		if(keyRegions != null){
			for (int i = 0; i < keyRegionCount; i++) {
				StructCRegion key = getKeyRegion(i);
				if (key == null) {
					continue;
				}
				if (key.bActive) {
					// Bounds are inclusive: a region at x 10 with w 20 matches x from 10 to 30, so
					// regions sharing an edge both match there and the lower index wins because
					// the loop stops at the first hit; no hit leaves -1.
					if (anX >= key.rect.x && anX <= (key.rect.x + key.rect.w) && aY >= key.rect.y && aY <= (key.rect.y + key.rect.h)) {
						keyCode = key.wParam;
						break;
					}
				}
			}
		}
		return keyCode;
	}
	//------------------------------------------------------------------------------
	//Returns the key code of the tile at the given point
	public int getkeyCodeFromTileRegion(int anX, int aY) {
		int keyCode = -1;
		if(keyTileRegions != null){
			// The loop covers the whole tile capacity; empty slots come back null and are skipped.
			for (int i = 0; i < tileKeyRegionCount; i++) {
				StructCTileRegion key = getKeyTileRegion(i); 
					if (key == null) {
						continue;
					}
					if (key.bActive) {
						if (anX >= key.rect.x && anX <= (key.rect.x + key.rect.w)
								&& aY >= key.rect.y && aY <= (key.rect.y + key.rect.h)) {
							keyCode = key.wParam;
						break;
					}
				}
			}
		}
		return keyCode;
	}
	
	//Returns the row of the tile at the given point
	public int getRowFromTileRegion(int anX, int aY) {

		// A miss yields 0, the same value as a hit on row 0.
		int row = 0;
		if(keyTileRegions != null){
			for (int i = 0; i < tileKeyRegionCount; i++) {
				StructCTileRegion key =  getKeyTileRegion(i);
					if (key == null) {
						continue;
					}
					if (key.bActive) {
						if (anX >= key.rect.x && anX <= (key.rect.x + key.rect.w)
								&& aY >= key.rect.y && aY <= (key.rect.y + key.rect.h)) {
							row = key.row;
						break;
					}
				}
			}
		}
		return row;
	}
	
	//Returns the col of the tile at the given point
		public int getColFromTileRegion(int anX, int aY) {

			int col = 0;
			if(keyTileRegions != null){
			for (int i = 0; i < tileKeyRegionCount; i++) {
				StructCTileRegion key =  getKeyTileRegion(i);
					if (key == null) {
						continue;
					}
					if (key.bActive) {
						if (anX >= key.rect.x && anX <= (key.rect.x + key.rect.w)
								&& aY >= key.rect.y && aY <= (key.rect.y + key.rect.h)) {
							col = key.col;
						break;
					}
				}
			}
			}
			return col;
		}
	//------------------------------------------------------------------------------
	
	public int getPointerIDFromRegion(int anX, int aY) {
		int keyCode = -1;
		
		if(keyRegions != null){
			for (int i = 0; i < keyRegionCount; i++) {
				StructCRegion key = getKeyRegion(i);
				if (key == null) {
					continue;
				}
				if (key.bActive) {
					if (anX >= key.rect.x && anX <= (key.rect.x + key.rect.w) && aY >= key.rect.y && aY <= (key.rect.y + key.rect.h)) {
						keyCode = i;
						break;
					}
				}
			}
		}
		return keyCode;
	}
	
}
