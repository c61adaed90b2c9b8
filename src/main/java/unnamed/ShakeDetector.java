/*
 * Detects device shakes from accelerometer readings and notifies registered listeners at most once
 * every three seconds. start registers one of two sensor callbacks depending on the API level,
 * both feed checkShake, and stop unregisters whichever one the same level selects. getInstance
 * creates the detector lazily, and the constructor reads the sensor service from the application
 * in ApplicationHolder, which must already be set.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventCallback;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShakeDetector
{

    public static ShakeDetector instance;

    public SensorManager sensorManager;

    /**
     * Copy-on-write list, so listeners added while checkShake is iterating do not disturb that
     * pass.
     */
    public final List<ShakeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Starts at 0, so the first reading over the threshold always notifies.
     */
    public long lastShakeTime;

    public ShakeDetector() {
        Context context = ApplicationHolder.getInstance().getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 获取单例
     *
     * @return ShakeDetector
     */
    public static ShakeDetector getInstance() {
        if(instance == null) {
            instance = new ShakeDetector();
        }
        return instance;
    }

    /**
     * 添加监听
     *
     * @param listener 监听
     */
    public void addListener(ShakeListener listener) {
        listeners.add(listener);
    }

    /**
     * 检查是否摇晃，并通知监听（3秒内只通知一次）
     *
     * @param values float[]
     */
    public final void checkShake(float[] values) {
        float x = values[0];
        float y = values[1];

        // Only x and y are compared, against 15 in either direction; z is ignored.
        if(Math.abs(x) > 15 || Math.abs(y) > 15) {
            long currentTime = System.currentTimeMillis();
            // Example: after a notification at 10000 ms, a shake at 12500 is dropped (2500 ≤ 3000)
            // and one at 13001 notifies again.
            if(currentTime - lastShakeTime <= 3000) {
                return;
            }
            lastShakeTime = currentTime;

            for(ShakeListener listener : listeners) {
                try {
                    listener.onShake();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void start()
    {
        // Android 7.0 and later registers the SensorEventCallback for the default accelerometer;
        // earlier versions register the deprecated SensorListener for orientation and
        // accelerometer together, though legacyListener acts only on accelerometer values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) // Android 7.0及以上
        {
            sensorManager.registerListener(callback, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        else sensorManager.registerListener(legacyListener, SensorManager.SENSOR_ORIENTATION | SensorManager.SENSOR_ACCELEROMETER);
    }

    public void stop()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) sensorManager.unregisterListener(callback);
        else sensorManager.unregisterListener(legacyListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.N) // 低于N不可调用
    public final SensorEventCallback callback = new SensorEventCallback()
    {
        @Override public void onSensorChanged(SensorEvent event)
        {
            switch (event.sensor.getType())
            {
                case Sensor.TYPE_ACCELEROMETER: // 加速度
                    checkShake(event.values);
                    break;
            }
        }
    };

    // Android 7.0以下使用
    public final SensorListener legacyListener = new SensorListener()
    {
        @Override public void onSensorChanged(int sensor, float[] values)
        {
            if (sensor == SensorManager.SENSOR_ACCELEROMETER) checkShake(values);
        }

        @Override public void onAccuracyChanged(int sensor, int accuracy) {}
    };
}
