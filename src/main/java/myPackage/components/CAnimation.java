/*
 * Loads a binary animation description from the app's assets and one or more bitmaps from
 * resources, then draws any frame of any animation onto a Canvas by copying rectangular pieces of
 * those bitmaps. The description holds a table of source rectangles for each bitmap, and a list of
 * frames for each animation. Each frame is built from layers, and each layer picks one table entry
 * and places it at an offset inside the frame. The bitmaps and the description must both be
 * loaded, through load or the two loaders, before Play or any query runs. Query results come back
 * in shared objects (mFrameRect, mLayerRect), and drawing reuses clippingRect and destinationRect,
 * so a result must be used or copied before the next call.
 */
package myPackage.components;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import myPackage.main.StateCommonData;

public class CAnimation implements AnimationInterface{
	/**
	 * Animations in file order, indexed by the animation index that Play and the queries take.
	 * mObjAnimationsArraySize holds their count and is the upper bound those methods check.
	 */
	public struct_cAnimation[] mObjAnimationsArray;
	int mObjAnimationsArraySize;
	/**
	 * Source rectangle tables: the first index is a layer's BitmapIndex and the second its
	 * IndexOfSpriteArray. Play uses each record's x and y as the clip origin in the bitmap and its
	 * dx and dy as the size drawn.
	 */
	public struct_LayerInfo[][] mBitmapLayers;
	byte mNOFBitmaps;	 
	public Context pContext;
	/**
	 * Bitmaps addressed by a layer's BitmapIndex, so this array needs an entry for every bitmap
	 * index the description uses.
	 */
	public Bitmap[] mAnimImg;	
	/**
	 * Reused as the return value of GetLayer and GetNextFrame (mFrameRect) and of GetLayerDisp
	 * (mLayerRect), so each call overwrites what an earlier call returned.
	 */
	Rectangle mFrameRect, mLayerRect;
	public StateCommonData pStateCommonData;
	/**
	 * Scratch rectangles that Play fills for each layer and drawFlip refills for each pixel column
	 * or row.
	 */
	Rect clippingRect, destinationRect;
	/**
	 * Counted from the end of a frame's layer list: the registration layer is layer NOFLayers - 3.
	 * For example, a frame with 7 layers uses layer 4.
	 */
	public static int REGISTRATION_LAYER = 3;
	/**
	 * Values for drawFlip's type argument. Play always passes FLIP_HORIZONTAL, and any other value
	 * makes drawFlip draw nothing.
	 */
	public static int FLIP_NONE = 0, FLIP_HORIZONTAL = 1, FLIP_VERTICAL = 2;
	
	public CAnimation(Context aContext, StateCommonData pCommonData){
		pContext = aContext;
		pStateCommonData = pCommonData;
		mFrameRect = new Rectangle();
		mLayerRect = new Rectangle();
		clippingRect = new Rect();
		destinationRect = new Rect();
	}
	
	/**
	 * Replaces any earlier image set with a single bitmap, so every layer must use bitmap index 0.
	 */
	public void loadAnimImage(int aImageName){	
		mAnimImg = new Bitmap[1];		
		BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(aImageName);       
		mAnimImg[0] = tmpDrawable.getBitmap();      		
	}
	
	/**
	 * Image i comes from resource id aImageName[i], which keeps the order in line with the bitmap
	 * indices stored in the animation file.
	 */
	public void loadAnimImages(int[] aImageName){	
		mAnimImg = new Bitmap[aImageName.length];
		for(int i=0; i<mAnimImg.length; i++){
			BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(aImageName[i]);       
			mAnimImg[i] = tmpDrawable.getBitmap();
		}
	}
	
	/**
	 * Only drops the references and does not recycle the bitmaps. After this call the Play
	 * overload that uses the field needs the images loaded again.
	 */
	public void releaseAnimationImages(){
		for(byte i=0; mAnimImg != null && i<mAnimImg.length; i++){
			if(mAnimImg[i] != null){
				mAnimImg[i] = null;
			}
		}
		if(mAnimImg != null) mAnimImg = null;
	}
	
	/**
	 * Clears the frame data and sets the animation count to 0. After that, the Get width and
	 * height methods return 0 and the bound checks in the queries fail. Play draws nothing because
	 * mObjAnimationsArray is null.
	 */
	public void releaseAnimationData(){
		int vArraySize = this.mObjAnimationsArraySize;
		if(this.mObjAnimationsArray != null){
			for(int count=0; count<vArraySize; count++){
				int vNOFFrames = this.mObjAnimationsArray[count].NOFFrames;
				for(int i=0; i<vNOFFrames; i++){
					if(this.mObjAnimationsArray[count].AnimationFrames[i].AnimationLayers != null){						
						this.mObjAnimationsArray[count].AnimationFrames[i].AnimationLayers = null;
					}
				}
				if(this.mObjAnimationsArray[count].NOFFrames != 0) this.mObjAnimationsArray[count].NOFFrames = 0;
				if(this.mObjAnimationsArray[count].AnimationFrames != null) this.mObjAnimationsArray[count].AnimationFrames = null;
			}
			this.mObjAnimationsArray = null;
		}
		if(this.mBitmapLayers != null){
			for(int count=0; count<this.mBitmapLayers.length; count++){
				if(this.mBitmapLayers[count] != null) this.mBitmapLayers[count] = null; 
			}
			this.mBitmapLayers = null;
		}
		this.mObjAnimationsArraySize = 0;		
	}
	
	/**
	 * Returns 0 for an index outside 0..count-1. A real height of 0 looks the same as that case.
	 */
	public int GetAnimationHeight(int aAnimationIndex)
    {       
        int vValue = 0;
        int i = aAnimationIndex;
        if (i < mObjAnimationsArraySize && i >= 0)
        {
            vValue = mObjAnimationsArray[i].AnimationHeight;
        }
        return vValue;
    }

	public int GetAnimationWidth(int aAnimationIndex)
    {
        int vValue = 0;
        int i = aAnimationIndex;
        if (i < mObjAnimationsArraySize && i >= 0)
        {
            vValue = mObjAnimationsArray[i].AnimationWidth;
        }
        
        return vValue;
    }
	
	/**
	 * Images are loaded before the description, and bitmap index n in the file refers to the nth
	 * image loaded here. type 1 also fills each frame's collision rectangle.
	 */
	public void load(String aniFile, int imageFile, int type){
		loadAnimImage(imageFile);
		loadAnimation(aniFile, type);
	}
	
	public void load(String aniFile, int[] imageFile, int type){
		loadAnimImages(imageFile);
		loadAnimation(aniFile, type);
	}
	
	/**
	 * Parses the file in this order: a byte giving the number of bitmaps; for each bitmap, a short
	 * byte size followed by its four-short rectangle records; a short giving the number of
	 * animations; and then, for each animation, its header, its frames and their layers. On an
	 * IOException the error is only logged, and the arrays built up to that point stay in place.
	 */
	public  void loadAnimation(String aAniFile, int type){		
		short vNofAnimations;
		try{
			AssetManager assetManager = pContext.getAssets();
			InputStream is = assetManager.open(aAniFile);
			StateCommonData.sout("here in load Animation..............:");
			DataInputStream dis = new DataInputStream(is);
			mNOFBitmaps = pStateCommonData.pJavaReader.readByte(dis);
			StateCommonData.sout("mNOFBitmaps:"+mNOFBitmaps);
			mBitmapLayers = new struct_LayerInfo[mNOFBitmaps][];
			for(int vNofBitmaps = 0; vNofBitmaps < mNOFBitmaps; vNofBitmaps++){
				// The byte size is divided by 8 to get the record count, for example 24 gives 3
				// records. All size bytes are only consumed when the size is a multiple of 8.
				short vFileSize = pStateCommonData.pJavaReader.readShort(dis);
				// each layer record is four shorts (8 bytes)
				mBitmapLayers[vNofBitmaps] = new struct_LayerInfo[vFileSize >> 3];
				short[] shArray = new short[4];
				for(int vCont = 0; vCont<vFileSize >> 3; vCont++)
				{
					for(int i=0; i<4; i++)
					{
						shArray[i] = pStateCommonData.pJavaReader.readShort(dis);
					}
					mBitmapLayers[vNofBitmaps][vCont] = new struct_LayerInfo(shArray[0], shArray[1], shArray[2], shArray[3]);
				}
			}  
			vNofAnimations = pStateCommonData.pJavaReader.readShort(dis);
			mObjAnimationsArraySize = vNofAnimations;
			mObjAnimationsArray = new struct_cAnimation[vNofAnimations];
			StateCommonData.sout("vNofAnimations : "+vNofAnimations);
			for(int vNofAnimCount =0; vNofAnimCount < vNofAnimations; vNofAnimCount++){
				// Each count, size and offset here is read as a short and then cast to byte, so
				// stored values must lie in -128..127. A stored 200, for example, would become
				// -56.
				byte vNofFrames =  (byte)pStateCommonData.pJavaReader.readShort(dis);
				StateCommonData.sout("vNofFrames : "+vNofFrames);
				byte vAnimationWidth =  (byte)pStateCommonData.pJavaReader.readShort(dis);
				StateCommonData.sout("vAnimationWidth : "+vAnimationWidth);
				byte vAnimationHeight =  (byte)pStateCommonData.pJavaReader.readShort(dis);
				StateCommonData.sout("vAnimationHeight : "+vAnimationHeight);							
				mObjAnimationsArray[vNofAnimCount] = new struct_cAnimation();
				mObjAnimationsArray[vNofAnimCount].NOFFrames = vNofFrames;
				mObjAnimationsArray[vNofAnimCount].AnimationWidth = vAnimationWidth;
				mObjAnimationsArray[vNofAnimCount].AnimationHeight = vAnimationHeight;				
				mObjAnimationsArray[vNofAnimCount].AnimationFrames = new struct_AnimationFrame[vNofFrames];	
				for(int vNofFrameCount = 0; vNofFrameCount < vNofFrames; vNofFrameCount++){
					// The frame header is five shorts in this order: layer count, width, height, x
					// and y.
					byte vNofLayers = (byte)pStateCommonData.pJavaReader.readShort(dis);
					StateCommonData.sout("vNofLayers : "+vNofLayers);
					byte vFrameWidth =  (byte)pStateCommonData.pJavaReader.readShort(dis);
					StateCommonData.sout("vFrameWidth : "+vFrameWidth);
					byte vFrameHeight =  (byte)pStateCommonData.pJavaReader.readShort(dis);
					StateCommonData.sout("vFrameHeight : "+vFrameHeight);
					byte vFramex =  (byte)pStateCommonData.pJavaReader.readShort(dis);
					StateCommonData.sout("vFramex : "+vFramex);
					byte vFramey =  (byte)pStateCommonData.pJavaReader.readShort(dis);
					StateCommonData.sout("vFramey : "+vFramey);
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount] = new struct_AnimationFrame(); 
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].collisionRect = new Rectangle();
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].NOFLayers = vNofLayers;
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].FrameWidth = vFrameWidth;
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].FrameHeight = vFrameHeight;
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].FrameX = vFramex;
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].FrameY = vFramey;
					mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].AnimationLayers = new struct_AnimationLayer[vNofLayers];				
					for(int vNofLayerCount = 0; vNofLayerCount < vNofLayers; vNofLayerCount++)
					{
						struct_AnimationFrame lAnimationFrame = mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount];
						struct_AnimationLayer aAnimationLayer = new struct_AnimationLayer();
						// The layer record is, in order: two shorts for x and y, a short index
						// into the bitmap's rectangle table, a boolean flip flag and a byte bitmap
						// index.
						byte aLayerX = (byte)pStateCommonData.pJavaReader.readShort(dis);
						StateCommonData.sout("LayerX : "+aLayerX);
						aAnimationLayer.LayerX = aLayerX;
						byte aLayerY = (byte)pStateCommonData.pJavaReader.readShort(dis);
						StateCommonData.sout("LayerY : "+aLayerY);
						aAnimationLayer.LayerY = aLayerY;
						aAnimationLayer.IndexOfSpriteArray = pStateCommonData.pJavaReader.readShort(dis);
						boolean aLayerFlipped = pStateCommonData.pJavaReader.readBoolean(dis);
						aAnimationLayer.IsFlipped = aLayerFlipped;
						StateCommonData.sout("layer.IsFlipped : "+aAnimationLayer.IsFlipped);
						byte aBitmapIndex = pStateCommonData.pJavaReader.readByte(dis);
						StateCommonData.sout("layer.BitmapIndex : "+aBitmapIndex);
						aAnimationLayer.BitmapIndex = aBitmapIndex;
						lAnimationFrame.AnimationLayers[vNofLayerCount] = aAnimationLayer;
					}
					if(type == 1){
						// the last two layers mark the corners of the collision rectangle
						struct_AnimationFrame vAnimationFrame = mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount]; 
						// This needs at least two layers in each frame. For example, a
						// second-to-last layer at (4,6) and a last layer at (20,30) give a
						// rectangle with x 4, y 6, w 16 and h 24.
						vAnimationFrame.collisionRect.x = vAnimationFrame.AnimationLayers[vNofLayers-2].LayerX;
						vAnimationFrame.collisionRect.y = vAnimationFrame.AnimationLayers[vNofLayers-2].LayerY;
						vAnimationFrame.collisionRect.w = vAnimationFrame.AnimationLayers[vNofLayers-1].LayerX - mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].collisionRect.x;
						vAnimationFrame.collisionRect.h = vAnimationFrame.AnimationLayers[vNofLayers-1].LayerY - mObjAnimationsArray[vNofAnimCount].AnimationFrames[vNofFrameCount].collisionRect.y;													
					}
				}
			}
			dis.close();
		} catch(IOException e) {
			Log.v("Exception text file ", ""+e);
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * Draws frame aFrameNumber of animation aAnimationIndex with its top-left at (aCharacterX,
	 * aCharacterY), painting the layers in stored order so later layers cover earlier ones. When
	 * aFlipped is set, the whole frame is mirrored inside its FrameWidth. aTransperancy is not
	 * read.
	 */
	public void Play(Canvas aGraphics, boolean aFlipped, int aAnimationIndex, int aFrameNumber, int aCharacterX, int aCharacterY, int aTransperancy, Paint pPaint){
		int i = aAnimationIndex;
		int j = aFrameNumber;
		int vNofLayers = 0;
		// Draws nothing when no animation data is loaded or when the frame number is not below
		// that animation's frame count.
		if(mObjAnimationsArray != null && i >= 0 && j < mObjAnimationsArray[i].NOFFrames){
			vNofLayers = mObjAnimationsArray[i].AnimationFrames[j].NOFLayers;
			for(int lr = 0; lr < vNofLayers; lr++){
				int vRenderX = 0, vRenderY = 0, vLayerX = 0, vLayerY = 0, vClipX = 0, vClipY = 0, vLayerWidth = 0, vLayerHeight = 0, vFrameWid = 0, vLayerIndexToBitmap = 0, vBitmapIndex = 0, vImgeIndex = 0;
				struct_AnimationFrame lAnimationFrame = mObjAnimationsArray[i].AnimationFrames[j];
				vLayerX = lAnimationFrame.AnimationLayers[lr].LayerX;
				vLayerY = lAnimationFrame.AnimationLayers[lr].LayerY;
				vLayerIndexToBitmap = lAnimationFrame.AnimationLayers[lr].IndexOfSpriteArray;
				vBitmapIndex = lAnimationFrame.AnimationLayers[lr].BitmapIndex;
				vFrameWid = lAnimationFrame.FrameWidth;
				vLayerWidth = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
				vLayerHeight = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dy;
				vClipY = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].y;
				vRenderY = vLayerY + aCharacterY;
				boolean bLayerFlipped = aFlipped;
				if(aFlipped){
					// Mirrors the layer's span inside the frame. For example, with a frame width
					// of 40, a layer at x 10 with width 8 (covering 10..18) is drawn starting at
					// aCharacterX + 22, covering 22..30.
					vRenderX = aCharacterX + (vFrameWid - vLayerX - vLayerWidth);
					vClipX = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
				}
				else{
					vRenderX = vLayerX + aCharacterX;
					vClipX =  mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
				}
				// The layer's own flag and the frame-wide flag cancel each other out. A layer that
				// is stored flipped and drawn in a flipped frame ends up unflipped.
				if(lAnimationFrame.AnimationLayers[lr].IsFlipped){
					if(aFlipped)
						bLayerFlipped = false;
					else
						bLayerFlipped = true;
				}
				
				// vImgeIndex starts at 0, so the image used is simply the layer's bitmap index.
				vImgeIndex = vImgeIndex + vBitmapIndex;
				// The source and destination rectangles have the same size, so the layer is copied
				// without scaling.
				clippingRect.set(vClipX, vClipY, vClipX+vLayerWidth, vLayerHeight+vClipY);
				destinationRect.set(vRenderX, vRenderY, vRenderX+vLayerWidth, vRenderY+vLayerHeight);
				if(! bLayerFlipped)
				{
					aGraphics.drawBitmap(mAnimImg[vImgeIndex], clippingRect, destinationRect, pPaint);
				}
				else
				{
					drawFlip(aGraphics, mAnimImg[vImgeIndex], vRenderX, vRenderY, vLayerWidth, vLayerHeight, vClipX, vClipY, FLIP_HORIZONTAL, pPaint);
				}
			}
		}				
	}
	
	/** 
	 * this function is used to flip the passed image either vertically or horizontally. 
	 * @param g : Canvas object.
	 * @param x, y : x and y coordinates in draw space.
	 * @param wid, hig : width and height of the image to be flipped
	 * @param xcord, ycord : x and y coordinates in image to be flipped.
	 * @param type : specifies whether to flip vertically or horizontally.
	 * @return : void
	 */
	public void drawFlip(Canvas g, Bitmap image, int x, int y, int wid, int hig, int xcord, int ycord, int type, Paint pPaint){
		if(type == FLIP_HORIZONTAL){
			int xpos = wid - 1 ;
			for(int i = 0; i < wid; i++){
				clippingRect.set(xcord + xpos, ycord, xcord + xpos + 1, ycord + hig);
				destinationRect.set( x + i, y, x + i + 1, y + hig);
				g.drawBitmap(image, clippingRect, destinationRect, pPaint);
				xpos--;
			}
		}
		else if(type == FLIP_VERTICAL){
			int ypos = hig - 1;
			for(int i = 0; i < hig; i++){
				clippingRect.set(xcord, ycord + ypos, (xcord  + wid), (ycord + ypos + 1));
				destinationRect.set(x, y + i , x + wid, y + i + 1);
				g.drawBitmap(image, clippingRect, destinationRect, pPaint);
				ypos--;
			}
		}
	}
		
	/**
	 * Works the same as the other Play, except that images come from the mAnimImg parameter, which
	 * hides the field. The caller's array must then cover every bitmap index the frame uses.
	 */
	public void Play(Canvas aGraphics, boolean aFlipped, int aAnimationIndex, int aFrameNumber, int aCharacterX, int aCharacterY, int aTransperancy,Bitmap[] mAnimImg, Paint pPaint){
        int i = aAnimationIndex;
        int j = aFrameNumber;
        int vNofLayers = 0;
        if (mObjAnimationsArray != null && i >= 0 && j < mObjAnimationsArray[i].NOFFrames)
        {
            vNofLayers = mObjAnimationsArray[i].AnimationFrames[j].NOFLayers;           
            for (int lr = 0; lr < vNofLayers; lr++)
            {
                int vRenderX = 0, vRenderY = 0, vLayerX = 0, vLayerY = 0, vClipX = 0, vClipY = 0, vLayerWidth = 0, vLayerHeight = 0, vFrameWid = 0, vLayerIndexToBitmap = 0, vBitmapIndex = 0, vImgeIndex = 0;
                //pointer to the frame structure.
                struct_AnimationFrame lAnimationFrame = mObjAnimationsArray[i].AnimationFrames[j];
                //get the drawing values...
                vLayerX = lAnimationFrame.AnimationLayers[lr].LayerX;
                vLayerY = lAnimationFrame.AnimationLayers[lr].LayerY;
                vLayerIndexToBitmap = lAnimationFrame.AnimationLayers[lr].IndexOfSpriteArray;
                vBitmapIndex = lAnimationFrame.AnimationLayers[lr].BitmapIndex;
                vFrameWid = lAnimationFrame.FrameWidth;
                vLayerWidth = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
                vLayerHeight = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dy;
                vClipY = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].y;
                vRenderY = vLayerY + aCharacterY;

                boolean bLayerFlipped = aFlipped;
                if (aFlipped)
                {
                    vRenderX = aCharacterX + (vFrameWid - vLayerX - vLayerWidth);
                    vClipX = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
                }
                else
                {
                    vRenderX = vLayerX + aCharacterX;
                    vClipX = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
                }

                if (lAnimationFrame.AnimationLayers[lr].IsFlipped)
                {
                    if (aFlipped)
                        bLayerFlipped = false;
                    else
                        bLayerFlipped = true;
                }

                vImgeIndex = vImgeIndex + vBitmapIndex;
                
                clippingRect.set(vClipX, vClipY, vClipX+vLayerWidth, vLayerHeight+vClipY);
				destinationRect.set(vRenderX, vRenderY, vRenderX+vLayerWidth, vRenderY+vLayerHeight);
				
                if (! bLayerFlipped)
                {
                	aGraphics.drawBitmap(mAnimImg[vImgeIndex], clippingRect, destinationRect, pPaint);
                }
                else
                {
                    //Draw the image flipped
                	drawFlip(aGraphics, mAnimImg[vImgeIndex], vRenderX, vRenderY, vLayerWidth, vLayerHeight, vClipX, vClipY, FLIP_HORIZONTAL, pPaint);
                }
            }
        }
    }

	/**
	* This function  returns the distance between the previous corresponding frame and the next
	* @param aFrameNumber The frame number whos distance you want to find out
	* @param aLayerNumber The layer number with in a frame.
	* @return The distance betwen the previous frame and this.
	*/
	Rectangle GetLayerDisp(int aAnimationIndex, int aFrameNumber, int aLayerNumber)
	{
	    // Computes from the previous frame's layer lr, the current frame's rectangle and the
	    // current layer. For example, previous layer x 10 w 8, current layer x 12 w 6 and frame x
	    // 3 give x = 2 + 3 - 2 = 3. Previous y 5 h 10, current y 4 h 12 and frame y 1 give y = 5 -
	    // 4 - 1 + 2 = 2.
	    int i = aAnimationIndex;
	    int j = aFrameNumber;
	    int lr = aLayerNumber;
	    // Frame 0 has no previous frame, so for it, and for any index that fails these checks,
	    // mLayerRect comes back unchanged from an earlier call. Only x and y of mLayerRect are set
	    // here.
	    if(i < mObjAnimationsArraySize && j < mObjAnimationsArray[i].NOFFrames && lr < mObjAnimationsArray[i].AnimationFrames[j].NOFLayers && j != 0){
	        // GetLayer and GetNextFrame both return the same mFrameRect object, so the first two
	        // results are copied before the next call overwrites them.
	        //get the layer of the previous frame...
	        Rectangle vLayer = GetLayer(i, j - 1, lr);
	        Rectangle vPrevLayer = new Rectangle(vLayer.x, vLayer.y, vLayer.w, vLayer.h);
	        //get th frame rectangle of the next frame...
	        Rectangle vFrame = GetNextFrame(i, j);
	        Rectangle vCurrFrame = new Rectangle(vFrame.x, vFrame.y, vFrame.w, vFrame.h);
	        Rectangle vCurrLayer = GetLayer(i, j, lr);

	        mLayerRect.x = (vCurrLayer.x - vPrevLayer.x)  + vCurrFrame.x - (vPrevLayer.w - vCurrLayer.w);
	        mLayerRect.y = vPrevLayer.y - vCurrLayer.y - vCurrFrame.y - (vPrevLayer.h - vCurrLayer.h);

	    }

	    return mLayerRect;
	}

	/**
	*This fnction is used to get the position of the next frame(x,y, w, h)
	*@param aFrameNumber The framenumber which you want th find out details about
	*@return The rectangle with the above details of the frame.
	*/
	public Rectangle GetNextFrame(int aAnimationIndex, int aFrameNumber)
	{
        // Copies the stored frame offset and size into the shared mFrameRect. When the indices
        // fail the check, the rectangle keeps whatever an earlier GetLayer or GetNextFrame call
        // wrote.
        int i = aAnimationIndex;
	    int j = aFrameNumber;
	    if(i < mObjAnimationsArraySize && j < mObjAnimationsArray[i].NOFFrames && i >= 0 && j >=0){
	        mFrameRect.x = mObjAnimationsArray[i].AnimationFrames[j].FrameX;
	        mFrameRect.y = mObjAnimationsArray[i].AnimationFrames[j].FrameY;
	        mFrameRect.w = mObjAnimationsArray[i].AnimationFrames[j].FrameWidth;
	        mFrameRect.h = mObjAnimationsArray[i].AnimationFrames[j].FrameHeight;
	    }

	    return mFrameRect;
	}

	/**
	*Returns the layer cordinates, w, h of the given animation.
	*@param aLayerNumber The LayerNo in the frame you want this details about
	*@param aFrameNumber The frame number You are interested in
	*@return The rectangle with the dimensions
	*/
	public Rectangle GetLayer(int aAnimationIndex, int aFrameNumber, int aLayerNumber)
	{
	    // x and y are the layer's unmirrored offset inside the frame. w and h come from the
	    // rectangle the layer points at in mBitmapLayers.
	    int i = aAnimationIndex;
	    int j = aFrameNumber;
	    int lr = aLayerNumber;

	    if(i < mObjAnimationsArraySize && j < mObjAnimationsArray[i].NOFFrames && lr < mObjAnimationsArray[i].AnimationFrames[j].NOFLayers){
	        //pointer to the frame structure.
	        struct_AnimationFrame lAnimationFrame = mObjAnimationsArray[i].AnimationFrames[j];
	        int aLayerIndexToBitmap = lAnimationFrame.AnimationLayers[lr].IndexOfSpriteArray;
	        int aBitmapIndex = lAnimationFrame.AnimationLayers[lr].BitmapIndex;
	        mFrameRect.x = lAnimationFrame.AnimationLayers[lr].LayerX;
	        mFrameRect.y = lAnimationFrame.AnimationLayers[lr].LayerY;
	        mFrameRect.w = mBitmapLayers[aBitmapIndex][aLayerIndexToBitmap].dx;
	        mFrameRect.h = mBitmapLayers[aBitmapIndex][aLayerIndexToBitmap].dy;
	    }

	    return mFrameRect;
	}
	
	/**
	 * To calculate the distance between two (same ) registration layer points in 
	 * tow frames, of same or different animation.
	 * @param aSourceAnimationIndex, animation index of the frame from which the distance is 
	 * to be measured.
	 * @param aSourceFrameNumber, animation frame of the frame from which the distance is 
	 * to be measured.
	 * @param aTargetAnimationIndex, animation index according to which the distance is 
	 * to be measured.
	 * @param aTargetFrameNumber, animation frame according to which the distance is 
	 * to be measured.
	 * @return : JPoint
	 */
	public JPoint MatchRegPoint(int aSourceAnimationIndex, int aSourceFrameNumber, int aTargetAnimationIndex, int aTargetFrameNumber, boolean bflipped)
	{
		// A new JPoint is made on each call, so unlike the Rectangle queries the result is not
		// shared. Both frames need at least three layers for the registration index to be valid.
		JPoint JP = new JPoint();
		
		//get the rectangle of the registration layer from source frame...
		struct_AnimationFrame srcFrame = mObjAnimationsArray[aSourceAnimationIndex].AnimationFrames[aSourceFrameNumber];
	                
	    int aSRegiLayerNo = srcFrame.NOFLayers - REGISTRATION_LAYER;	                
	    int SourceX = srcFrame.AnimationLayers[aSRegiLayerNo].LayerX;
	    int SourceY = srcFrame.AnimationLayers[aSRegiLayerNo].LayerY;
	    int vLayerIndexToBitmap = srcFrame.AnimationLayers[aSRegiLayerNo].IndexOfSpriteArray;
	    int vBitmapIndex = srcFrame.AnimationLayers[aSRegiLayerNo].BitmapIndex;
	    int vSourceLayerWidth = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
	    int vSourceFrameWidth = srcFrame.FrameWidth;
	    
	    struct_AnimationFrame dstFrame = mObjAnimationsArray[aTargetAnimationIndex].AnimationFrames[aTargetFrameNumber];
	    int aTRegiLayerNo = dstFrame.NOFLayers - REGISTRATION_LAYER;
	    int TargetX = dstFrame.AnimationLayers[aTRegiLayerNo].LayerX;
	    int TargetY = dstFrame.AnimationLayers[aTRegiLayerNo].LayerY;
	    int vTargetLayerIndexToBitmap = dstFrame.AnimationLayers[aTRegiLayerNo].IndexOfSpriteArray;
	    int vTargetBitmapIndex = dstFrame.AnimationLayers[aTRegiLayerNo].BitmapIndex;
	    int vTargetLayerWidth = mBitmapLayers[vTargetBitmapIndex][vTargetLayerIndexToBitmap].dx;
	    int vTargetFrameWidth = dstFrame.FrameWidth;
	    
	    // Mirrors both x values as Play does. For example, a frame width of 40 with a layer at x
	    // 10 width 8 becomes 22.
	    if(bflipped){
	    	SourceX = vSourceFrameWidth - SourceX - vSourceLayerWidth;
	    	TargetX = vTargetFrameWidth - TargetX - vTargetLayerWidth;
	    }
	    
	    // Source minus target. For example, registration layers at (10,20) and (14,18) give (-4,
	    // 2).
	    JP.x = SourceX - TargetX;
	    JP.y = SourceY - TargetY;
		
		return JP;
	}
	
	/**
	 * Returns the registration layer's stored offset without mirroring, in a new JPoint.
	 */
	public JPoint GetRegiLayer(int aAnimationIndex,int aFrameNumber)
	{
	    JPoint JP = new JPoint();

	    struct_AnimationFrame lAnimationFrame = mObjAnimationsArray[aAnimationIndex].AnimationFrames[aFrameNumber];
	    
	    
	    int aSRegiLayerNo = lAnimationFrame.NOFLayers - REGISTRATION_LAYER;
	  
	    JP .x = lAnimationFrame.AnimationLayers[aSRegiLayerNo].LayerX;
	    JP .y = lAnimationFrame.AnimationLayers[aSRegiLayerNo].LayerY;

	    return JP;
	}
	
}
