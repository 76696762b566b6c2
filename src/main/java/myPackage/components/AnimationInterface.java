/*
 * Plain data holders for sprite animations: an animation owns an array of frames, each frame owns
 * an array of layers, and each layer places one sprite bitmap at an offset, optionally flipped.
 */
package myPackage.components;

public interface AnimationInterface {

	class struct_AnimationLayer {

		/**
		 * Layer offsets are signed bytes, so each one lies between -128 and 127.
		 */
		byte LayerX = 0;
		byte LayerY = 0;

		short IndexOfSpriteArray;
		byte BitmapIndex = 0;
		boolean IsFlipped;
	}


	class struct_AnimationFrame {

		public struct_AnimationLayer[] AnimationLayers;
		public byte FrameHeight;
		public byte FrameWidth;
		byte NOFLayers;
		byte FrameX;
		byte FrameY;
		Rectangle collisionRect;
	}
	
	class struct_cAnimation {

		public struct_AnimationFrame[] AnimationFrames;
		public byte AnimationWidth;
		public byte AnimationHeight;
		/**
		 * As a byte, this count cannot go above 127.
		 */
		public byte NOFFrames;
	}
	
	class SpriteInfo {
		public SpriteInfo(int[] imageArray) {
			imageArr = imageArray;
		}
		
		/**
		* Image data of the sprite.
		*/
		int[] imageArr = null;
	}
	
	class struct_LayerInfo {
		
		public struct_LayerInfo(short tx, short ty, short tdx, short tdy) {
			x = tx;
			y = ty;
			dx = tdx;
			dy = tdy;
		}
		
		short x;
		short y;
		short dx;
		short dy;
	}
	
	public static final byte IMAGE_NORMAL									= 0;
	public static final byte IMAGE_FLIP										= 1;
	
}
