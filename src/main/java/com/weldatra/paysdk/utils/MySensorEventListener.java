/*
 * Watches accelerometer readings, and on a shake marks the floating button as shown in SdkConfig
 * and asks the SDK to display it. It acts only once it is registered with a SensorManager, and it
 * ignores every sensor type other than the accelerometer.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.config.SdkConfig;

public class MySensorEventListener implements SensorEventListener {
    private Context context;
    public MySensorEventListener(Context context){
        this.context = context;
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获取sensor类型
        int sensorType = event.sensor.getType();
        // 传感器数值
        float[] values = event.values;
        // 检测运动传感器
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // x,y,z任一方向加速度的绝对值超过18时，视为摇晃设备
            if ((Math.abs(values[0]) > 18 ||
                    Math.abs(values[1]) > 18 || Math.abs(values[2]) > 18)) {
                //显示浮点按钮悬浮按钮
                SdkConfig.getInstance().setFloatStatus("0");
                // Runs for every event above the threshold, so one shake can call startFloating
                // several times.
                MCApiFactory.getMCApi().startFloating(context);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
