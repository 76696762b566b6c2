/*
 * Keeps the latest accelerometer reading and how far each axis moved since the previous one.
 * Registering in the constructor starts callbacks at the fastest rate; onSensorChanged then
 * updates both sets of fields, and the getters only read them, so values stay zero until the first
 * event.
 */
package myPackage.components;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

public class CSensors  implements SensorListener{
		
	private SensorManager mSensorManager;
	
	private float[] sensorCurrentValue = new float[3];
	private float sensorCurrentXvalue;
	private float sensorCurrentYvalue;
	private float sensorCurrentZvalue;
	private float[] sensorValueDifferences = new float[3];
	private float sensorValueXDifferences;
	private float sensorValueYDifferences;
	private float sensorValueZDifferences;
	
	Context context;
	
	public CSensors(Context context){
		this.context = context;
		registerSensors();
	}
	
	public void registerSensors() {
		//Sensor Part
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);	
		mSensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	public float[]getSensorValues(){
		return sensorCurrentValue;
    }
	public float getXvalue(){
		return sensorCurrentXvalue;
	}
	public float getYvalue(){
		return sensorCurrentYvalue;
	}
	public float getZvalue(){
		return sensorCurrentZvalue;
	}
	
	//Differences between the last two sensor readings
	public float[]getSensorScale(){
		return sensorValueDifferences;
	}
	public float getSensorXscaleValue(){
		return sensorValueXDifferences;
	}
	public float getSensorYscaleValue(){
		return sensorValueYDifferences;
	}
	public float getSensorZscaleValue(){
		return sensorValueZDifferences;
	}
	
	/**
	 * Divides an axis change by standard gravity, about 9.81, so a jump of 4.9 between readings
	 * gives roughly 0.5.
	 */
	public float getSensorXscaleFactor(){
		return getSensorXscaleValue()/getSensorMaxValue();
	}
	public float getSensorYscaleFactor(){
		return getSensorYscaleValue()/getSensorMaxValue();
	}
	public float getSensorZscaleFactor(){
		return getSensorZscaleValue()/getSensorMaxValue();
	}
	public float getSensorMaxValue(){
		return SensorManager.STANDARD_GRAVITY;
	}
	
	public void onAccuracyChanged(int sensor, int accuracy) {
		
	}
	public void onSensorChanged(int sensor, float[] values) {
		// The differences must be taken before the current fields are overwritten; the first event
		// compares against zero, so its difference equals the reading itself.
		sensorValueXDifferences = sensorValueDifferences[0] = (values[0] - sensorCurrentXvalue );
		sensorValueYDifferences = sensorValueDifferences[1] = (values[1] - sensorCurrentYvalue );
		sensorValueZDifferences = sensorValueDifferences[2] = (values[2] - sensorCurrentZvalue );
		// Stores the callback's array itself, while the scalar fields get copies of its elements.
		sensorCurrentValue = values;
		sensorCurrentXvalue = values[0];
		sensorCurrentYvalue = values[1];
		sensorCurrentZvalue = values[2];
	}
}
