/*
 * Reports shakes from accelerometer readings. The constructor registers for sensor events at game
 * rate, and each reading is compared with the previous one to estimate how fast the device moved.
 * The listener is optional and can be set after registration; unregister stops the events.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 */
public class ShakeDetector implements SensorEventListener {
    private Context context;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private OnShakeListener listener;

    public ShakeDetector(Context context) {
        this.context = context;

        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastTime;
        // Readings less than 70 ms apart are dropped without updating the stored values, so each
        // comparison spans at least 70 ms.
        if (time < 70) {
            return;
        }
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        // Example: a change of 35 over 100 ms gives 35 / 100 × 10000 = 3500, which reaches the
        // 3000 threshold. On the first reading lastTime is 0, so time is the whole epoch time and
        // the speed stays near zero.
        double speed = delta / time * 10000;

        if (speed >= 3000 && listener != null) {
            listener.onShake();
        }
    }

    public interface OnShakeListener {
        /**
         * 检测到摇一摇
         */
        void onShake();
    }
}
