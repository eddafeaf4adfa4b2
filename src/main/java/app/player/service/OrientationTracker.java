/*
 * Turns accelerometer readings into one of four orientations, 0, 90, 180 or 270, and tells
 * registered listeners when that value changes. Listeners are held through weak references, so a
 * listener that is garbage collected drops out at the next notification or removal. The
 * accelerometer is registered when the first listener is added and unregistered once none is left.
 * A shared instance is created lazily by getInstance.
 */
package app.player.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrientationTracker {

    public interface OrientationListener{
        void onOrientationChanged(int orientation);
    }

    private class SensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            int o = orientation;
            // One axis must pass 5 in one direction while the other stays within ±5; x = 0.3, y =
            // 9.8 gives 0 and x = -9.8, y = 0.2 gives 90. Readings matching no case, such as x =
            // 4, y = 4, keep the last orientation.
            if(x < 5 && x > -5 && y > 5){
                o = 0;
            }else if(x < -5 && y < 5 && y > -5){
                o = 90;
            }else if(x < 5 && x > -5 && y < -5){
                o = 180;
            }else if(x > 5 && y < 5 && y > -5){
                o = 270;
            }
            // Listeners are called only on a change, not on every sensor event.
            if(orientation != o){
                orientation = o;
                notifyListeners();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private static OrientationTracker instance;
    private ArrayList<WeakReference<OrientationListener>> listeners = new ArrayList<>(3);
    private int orientation = 0;
    private SensorEventListener sensorListener = new SensorListener();

    private SensorManager sensorManager;

    public static OrientationTracker getInstance(){
        if(instance == null){
            instance = new OrientationTracker();
        }
        return instance;
    }

    public OrientationTracker() {
        sensorManager = (SensorManager) AppUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void addListener(OrientationListener listener){
        WeakReference<OrientationListener> ref = findReference(listener);
        // Listeners are matched by identity, so adding one twice keeps a single reference.
        if(ref == null){
            listeners.add(new WeakReference<>(listener));
        }
        //should initialize
        if(listeners.size() == 1){
            registerSensor();
        }
    }

    public void removeListener(OrientationListener listener){
        removeReference(findReference(listener));
    }

    private WeakReference<OrientationListener> findReference(OrientationListener listener){
        for(WeakReference<OrientationListener> l : listeners){
            if(l.get() == listener){
                return l;
            }
        }
        return null;
    }

    private void removeReference(WeakReference<OrientationListener> reference){
        if(reference != null){
            listeners.remove(reference);
        }
        // Cleared references (listeners collected without being removed) go too.
        WeakReference<OrientationListener> cleared;
        // findReference(null) matches any cleared reference, since its get returns null, so the
        // loop removes them one at a time until none is left.
        while((cleared = findReference(null)) != null){
            listeners.remove(cleared);
        }
        if(listeners.size() == 0){
            unregisterSensor();
        }
    }

    private void registerSensor(){
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterSensor(){
        sensorManager.unregisterListener(sensorListener);
    }

    private void notifyListeners(){
        // Dead references are gathered first and removed after the loop, since removing from
        // listeners while iterating it would throw ConcurrentModificationException.
        ArrayList<WeakReference<OrientationListener>> deleted = new ArrayList<>();
        for(WeakReference<OrientationListener> reference : listeners){
            if(reference.get() == null){
                deleted.add(reference);
            }else{
                reference.get().onOrientationChanged(orientation);
            }
        }
        for(WeakReference<OrientationListener> reference : deleted){
            listeners.remove(reference);
        }
        // No live listener is left, so the sensor stops.
        if(listeners.size() == 0){
            unregisterSensor();
        }
    }
}
