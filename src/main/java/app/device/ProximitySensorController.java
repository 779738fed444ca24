/*
 * Turns the camera torch on or off from ambient light readings, and only when the camera settings
 * enable auto torch. start registers for the default light sensor. A reading of 45 lux or less
 * posts setTorch(true), and one of 450 or more posts setTorch(false). Posting through the Handler
 * built in the constructor runs setTorch on the constructing thread's looper.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.CameraSettings;

/**
 * Detects the ambient light sensor's values and passes the result on to {@link CameraManager}.
 *
 */
public final class ProximitySensorController implements SensorEventListener {

  private final Context context;
  private Handler handler;
  @Nullable
  private Sensor sensor;
  @Nullable
  private CameraManager callback;

  private CameraSettings settings;

  public ProximitySensorController(Context context, CameraManager callback, CameraSettings settings){ // constructor
    this.context = context;
    this.callback = callback;
    this.settings = settings;
    this.handler = new Handler();
  }

  private void notifyState(final boolean state){
    callback.setTorch(state);
  }

  private void postState(final boolean state) {
    handler.post(() -> notifyState(state));
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
    // Do nothing
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float lux = event.values[0];
    if (callback != null) { // a callback exists
      // Readings between 45 and 450 post nothing, so a reading of 200 lux leaves the torch as it
      // was last set.
      if (lux <= 45) { // light of 45 or less reports true
        postState(true);
      } else if (lux >= 450) { // light of 450 or more reports false
        postState(false);
      }
    }
  }

  public void start() {
    if(settings.isAutoTorchEnabled()) {
      SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      // This is null on a device without a light sensor; then nothing is registered and stop does
      // nothing.
      sensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);

      if (sensor != null) {
        sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  public void stop() {
    if (sensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      // Clearing it makes a repeated stop do nothing.
      sensor = null;
    }
  }
}
