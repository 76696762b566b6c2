/*
 * Fetches the platform vibrator service once at construction, then starts a vibration of a given
 * length in milliseconds or cancels the current one.
 */
package myPackage.components;

import android.content.Context;
import android.os.Vibrator;

public class CVibrator {

	Context context;
	Vibrator vibraService = null;
	
	public CVibrator(Context context){
		this.context = context;
		registerVibrator();
	}
	
	public void registerVibrator(){
		//Vibration
		vibraService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public void startVibra(long milliseconds){
		vibraService.vibrate(milliseconds);
	}
	public void stopVibra(){
		vibraService.cancel();
	}	
}
