/*
 * Turns the first value of each sensor event into one-shot tilt callbacks: above 7 calls
 * onTiltRight and below -7 calls onTiltLeft. The shared triggered flag blocks repeats until the
 * value comes back into the range -7 to 7. Events arriving within 70 ms of the last handled one
 * are dropped, and lastEventTime starting at 0 lets the first event through.
 */
package com.obdera.baseplayer.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensorListener implements SensorEventListener {
	private TiltCallback tiltCallback;
	private boolean triggered;
	private long lastEventTime;
	private SensorManager sensorManager;
	private Sensor sensor;
	public void unregister(){
		sensorManager.unregisterListener(this);
		sensor = null;
		sensorManager = null;
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis - lastEventTime < 70)//两次处理间隔至少70毫秒
			return;
		lastEventTime = currentTimeMillis;
		float f1 = event.values[0];
		float f2 = event.values[1];
		float f3 = event.values[2];
		// Both directions share one flag. If the value goes from 8 straight to -8 between two
		// handled events, triggered stays true, so onTiltLeft does not fire until a value between
		// -7 and 7 has reset it.
		if(f1 > 7){//手机向左倾斜
			if(!triggered){
				if(tiltCallback != null){
					tiltCallback.onTiltRight();
					triggered = true;
				}
			}
		}else if(f1 >= -7){
			triggered = false;
		}
		if(f1 < -7){//手机向右倾斜
			if(!triggered){
				if(tiltCallback != null){
					tiltCallback.onTiltLeft();
					triggered = true;
				}
			}
		}else if(f1 <= 7){
			triggered = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	public interface TiltCallback{
		public void onTiltLeft();
		public void onTiltRight();
	}
}
