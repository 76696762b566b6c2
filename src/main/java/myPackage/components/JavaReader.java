/*
 * Wraps DataInputStream reads so that any exception is swallowed and the read yields 0, false or a
 * skip count of 0; a read that fails midway has still consumed the bytes read before the failure.
 */
package myPackage.components;

import java.io.DataInputStream;

public class JavaReader
{

	public byte readByte(DataInputStream dis) {
		byte tmpByte = 0;
		try {
			tmpByte = dis.readByte();
		}catch (Exception e) {
		}
		return tmpByte;
	}
	
	public boolean readBoolean(DataInputStream dis){
		boolean ret = false;
		try {
			ret = dis.readBoolean();
		}catch (Exception e) {
		}
		return ret;
	}
	public long skip(long skip,DataInputStream dis){
		long ret = 0;
		try {
			ret = dis.skip(skip);
		}catch (Exception e) {
		}
		return ret;
	}
	
	//Reads a little-endian short
	public short readShort(DataInputStream dis) {
		short tmpShort = 0;
		try {
			byte tmpByte1 = dis.readByte();
			byte tmpByte2 = dis.readByte();
			// Passing the second byte first puts it in the high half: bytes 0x01 then 0x02 give
			// 0x0201, which is 513.
			tmpShort = byteToShort(tmpByte2,tmpByte1);
		}catch (Exception e) {
		}
		return tmpShort;
	}
	
	//Reads a little-endian int
	public int readInt(DataInputStream dis) {
		int tmpInt = 0;
		try {
			byte tmpByte1 = dis.readByte();
			byte tmpByte2 = dis.readByte();
			byte tmpByte3 = dis.readByte();
			byte tmpByte4 = dis.readByte();
			tmpInt = byteToInt(tmpByte4,tmpByte3,tmpByte2,tmpByte1);
		}catch (Exception e) {
		}
		return tmpInt;
	}
	
	final public static int byteToInt(  byte b1, byte b2, byte b3, byte b4 )
    {
        int i = 0;
        // Masking with 0xff stops a negative byte from sign-extending over the higher bits before
        // it is shifted in.
        i = ( i | ( b1 & 0xff )) << 8 ;
        i = ( i | ( b2 & 0xff)) << 8;
        i = ( i | ( b3 & 0xff)) << 8;
        i = ( i | ( b4 & 0xff ));
        return i;
    }
	
	final public static short byteToShort( byte b1, byte b2 )
    {
        short i = 0;
        i = (short) ( i | ( b1 & 0xff ));
        i = (short) ( i << 8 );
        i = (short) ( i | ( b2 & 0xff));
        return i;
    }

}
