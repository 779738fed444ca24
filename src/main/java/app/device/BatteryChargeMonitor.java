package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

/*
* Monitors whether a charger is connected.
* Watches ACTION_BATTERY_CHANGED and, while no charger is connected,
* schedules callback to run after 5 minutes.
* */
public final class BatteryChargeMonitor {

    private boolean onBattery; // true while no charger is connected
    private boolean registered = false;
    private final Context context;
    private Handler handler;
    private Runnable callback;
    private final BroadcastReceiver receiver;

    private final class PowerReceiver extends BroadcastReceiver {
        // Receiver that catches power changes

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)) { // action matches
                // EXTRA_PLUGGED is 0 when unplugged, and the -1 default covers a missing extra;
                // both count as no charger.
                final boolean noCharger = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0; // whether no charger is connected
                handler.post(() -> notifyOnBattery(noCharger)); // apply the state on the handler's thread
            }
        }

        private void notifyOnBattery(boolean value) {
            setOnBattery(value);
        }
    }

    public BatteryChargeMonitor(Context context, Runnable callback) { // constructor
        this.context = context;
        this.callback = callback;
        this.receiver = new PowerReceiver(); // create the receiver that catches power changes
        handler = new Handler(); // create the handler
    }

    private void cancelPending() {
        // A null token removes every task queued on this handler, including pending state updates.
        handler.removeCallbacksAndMessages(null);
    }

    private void setOnBattery(boolean value) { // set whether no charger is connected
        this.onBattery = value; // assign the value
        // A state update that arrives after stop() does not re-arm the timer.
        if(registered) schedule(); // call schedule
    }

    private void register() { // registers the receiver
        if(!registered) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
    }

    private void unregister() { // unregisters the receiver
        if(registered) {
            context.unregisterReceiver(receiver); // unregister
            registered = false;
        }
    }

    public void schedule() {
        cancelPending(); // cancel what is scheduled
        // 300000 ms = 5 min; each call restarts the countdown.
        if(onBattery) handler.postDelayed(callback, 300000); // schedule callback to run in 5 minutes
    }

    public void stop() {
        cancelPending(); // cancel the schedule
        unregister(); // unregister the receiver
    }

    public void start() {
        register(); // register the receiver
        // onBattery starts false, so this arms nothing; the sticky battery broadcast that follows
        // registration sets the real state and reschedules.
        schedule(); // renew the schedule
    }
}
