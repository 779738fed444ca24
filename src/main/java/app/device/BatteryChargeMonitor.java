package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

/*
* 충전기 연결 상태 모니터링 클래스
* ACTION_BATTERY_CHANGED를 모니터링하여 충전기가 연결되어 있지 않으면
* 5분 뒤 callback 이 실행되도록 예약하는 클래스
* */
public final class BatteryChargeMonitor {

    private boolean charging; // 충전기가 연결되어 있지 않으면 true
    private boolean registered = false;
    private final Context context;
    private Handler handler;
    private Runnable callback;
    private final BroadcastReceiver receiver;

    private final class PowerReceiver extends BroadcastReceiver {
        // 전력 변화를 잡는 리시버 제작 부분

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)) { // 일치 확인
                // EXTRA_PLUGGED is 0 when unplugged, and the -1 default covers a missing extra;
                // both count as no charger.
                final boolean chargingBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0; // 충전기 미연결 여부
                handler.post(() -> notifyCharging(chargingBattery)); // 핸들러 스레드에서 상태 반영
            }
        }

        private void notifyCharging(boolean value) {
            setCharging(value);
        }
    }

    public BatteryChargeMonitor(Context context, Runnable callback) { // 생성자
        this.context = context;
        this.callback = callback;
        this.receiver = new PowerReceiver(); // 파워 변화를 잡는 파워리시버 생성
        handler = new Handler(); // 핸들러 생성
    }

    private void cancelPending() {
        // A null token removes every task queued on this handler, including pending state updates.
        handler.removeCallbacksAndMessages(null);
    }

    private void setCharging(boolean value) { // 충전기 미연결 여부 세팅
        this.charging = value; // 값 부여
        // A state update that arrives after stop() does not re-arm the timer.
        if(registered) schedule(); // schedule 함수 호출
    }

    private void register() { // 리시버 등록 부분
        if(!registered) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
    }

    private void unregister() { // 리시버 해제 부분
        if(registered) {
            context.unregisterReceiver(receiver); // 언레지스터
            registered = false;
        }
    }

    public void schedule() {
        cancelPending(); // 예약된 일정 해제
        // 300000 ms = 5 min; each call restarts the countdown.
        if(charging) handler.postDelayed(callback, 300000); // 5분 뒤 callback 실행 예약
    }

    public void stop() {
        cancelPending(); // 예약 취소
        unregister(); // 리시버 해제 부분
    }

    public void start() {
        register(); // 리시버 서비스 등록 부분
        // charging starts false, so this arms nothing; the sticky battery broadcast that follows
        // registration sets the real state and reschedules.
        schedule(); // 예약 갱신
    }
}
