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
 * 주변 조도 센서 값을 감지하고 그 결과를 {@link CameraManager}로 전달합니다.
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

  public ProximitySensorController(Context context, CameraManager callback, CameraSettings settings){ // 생성자
    this.context = context;
    this.callback = callback;
    this.settings = settings;
    // Handler() binds to the calling thread's Looper, so this must be built on a thread that has
    // one; state callbacks run there.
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
    float distance = event.values[0];
    if (callback != null) { // 콜백이 존재
      if (distance <= 45) { // 조도가 45 이하이면 true 알림
        // Readings strictly between 45 and 450 post nothing, so the last state holds; e.g. 30 then
        // 200 stays true.
        postState(true);
      } else if (distance >= 450) { // 조도가 450 이상이면 false 알림
        postState(false);
      }
    }
  }

  public void start() {
    if(settings.isAutoTorchEnabled()) {
      SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);

      if (sensor != null) {
        // With no default light sensor, sensor stays null and stop() does nothing.
        sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  public void stop() {
    if (sensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      // This removes the listener from every sensor; clearing sensor makes a second stop() a
      // no-op.
      sensorManager.unregisterListener(this);
      sensor = null;
    }
  }
}
