/*
 * Turns accelerometer readings into one of four screen orientation codes and reports each change
 * to a callback. registerSensorListener creates the inner listener once and registers it for the
 * default accelerometer. onSensorChanged converts gravity into a rotation angle and
 * angleToOrientation buckets it. Only a bucket different from currentOrientation is reported.
 * unregisterSensorListener detaches the listener, drops its callback, clears the singleton and
 * sets the stored orientation back to 9.
 */
package com.obdera.dlplayer.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obdera.player.PlayerLog;

public class OrientationSensorManager {

    private static final String TAG = "OrientationSensorManager";

    /**
     * Created lazily without locking. unregisterSensorListener sets it back to null so the next
     * getInstance builds a new manager.
     */
    private static OrientationSensorManager instance;
    private SensorManager sensorManager;
    private OrientationListener sensorListener;
    // 屏幕方向值：0 横屏，1 竖屏，8 反向横屏，9 反向竖屏
    private int currentOrientation = 9;

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    private OrientationSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static OrientationSensorManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationSensorManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerSensorListener(OrientationCallback orientationCallback) {
        PlayerLog.info(TAG, "registerSensorListener");
        // 获取加速度传感器
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener and its callback are created once per manager. A later call with a
        // different callback keeps the first callback.
        if (sensorListener == null) {
            sensorListener = new OrientationListener(orientationCallback);
        }
        sensorManager.registerListener(sensorListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensorListener() {
        PlayerLog.info(TAG, "unregisterSensorListener");
        // If nothing was registered, the singleton is kept and only the orientation is reset.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener.clearCallback();
            instance = null;
        }
        currentOrientation = 9;
    }

    private class OrientationListener implements SensorEventListener {

        private OrientationCallback callback;

        private OrientationListener(OrientationCallback callback) {
            this.callback = callback;
        }

        private void clearCallback() {
            if (callback != null) {
                callback = null;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int rotation = -1;
            float[] values = sensorEvent.values;
            float x = -values[0], y = -values[1], z = -values[2];
            // Computes an angle only when the x–y part of gravity is at least half the z part.
            // Squaring and multiplying by four avoids a square root. A phone lying flat leaves
            // rotation at -1.
            if ((x * x + y * y) * 4 >= z * z) {
                float f = 57.29578F;
                // atan2 gives radians, and 57.29578 converts them to degrees. Subtracting from 90
                // and wrapping gives 0–359. Example: upright, y is -9.8 after negation, atan2(9.8,
                // 0) is 90 degrees, so rotation is 0.
                rotation = 90 - Math.round((float) Math.atan2(-y, x) * f);
                while (rotation < 0) {
                    rotation += 360;
                }
                if (rotation >= 360) {
                    rotation = rotation % 360;
                }
            }
            if (callback == null) {
                return;
            }
            // Rotation 0 and the flat value -1 are skipped. Angles outside the bands map to -1 and
            // are ignored too, which leaves 30-degree gaps between bands.
            if (rotation > 0) {
                int orientation = angleToOrientation(rotation);
                if (currentOrientation != orientation && orientation >= 0) {
                    if (currentOrientation < 0) {
                        currentOrientation = orientation;
                    } else {
                        currentOrientation = orientation;
                    }
                    callback.onOrientationChanged(currentOrientation);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        /**
         * 将角度转为手机的方向
         */
        private int angleToOrientation(int rotation) {
            int result;
            // Band edges are exclusive. Example: 270 gives 0, while 45 or exactly 60 gives -1.
            if (rotation > 60 && rotation < 120) {
                result = 8;
            } else if (rotation > 150 && rotation < 210) {
                result = 9;
            } else if (rotation > 240 && rotation < 300) {
                result = 0;
            } else if ((rotation > 330 && rotation < 360) || (rotation > 0 && rotation < 30)) {
                result = 1;
            } else {
                result = -1;
            }
            return result;
        }

    }
}
