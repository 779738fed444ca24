package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

/**
 * 삐 소리 재생과 기기 진동을 내부적으로 담당하는 객체.
 */
public final class BeepVibrator {

    private static final String TAG = "c"; // 로그 태그

    private boolean beepEnabled = true; // 삐 소리 플래그
    private boolean vibrateEnabled = false; // 진동 플래그
    private final Context context; // 작업 컨텍스트

    public BeepVibrator(Activity activity) {
        // activity 의 Stream Volume을 오디오 스트림 관련 볼륨 버튼으로 조작하는 AUDIO_STREAM_MUSIC 설정.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The application context outlives the activity.
        context = activity.getApplicationContext(); // 액티비티의 컨텍스트 저장
    }

    /**
     * 비프음 재생 메서드.
     */
    public MediaPlayer playBeep() {
        // A new player is made per call and the listeners below release it, so a returned player
        // can't be used once playback ends or fails.
        MediaPlayer mediaPlayer = new MediaPlayer(); // 미디어 플레이어 사용
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 스트림 타입 설정
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 리스너 등록
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop(); // 플레이어 중지
                mp.release(); // 자원 해제
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() { // 리스너 등록
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) { // 에러를 발생하여
                Log.w(TAG, "Failed to beep " + what + ", " + extra); // 로깅
                mp.reset(); // 오류 상태에서는 stop 대신 reset
                mp.release(); // 자원 해제
                // Returning true marks the error handled, so the completion listener does not stop
                // and release the player a second time.
                return true;
            }
        });

        // AssetFileDescription를 사용하는데, 이 값은 호출 프로세스에 대한 새 파일 설명자를 반환한다.

        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(ResourceIdsC.resourceA);

            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // Closing right after setDataSource is allowed; the player keeps its own reference
                // to the file.
                file.close();
            }

            mediaPlayer.setVolume(0.10f, 0.10f); // 플레이어 볼륨 설정
            mediaPlayer.prepare(); // 미디어 준비
            mediaPlayer.start(); // 미디어 시작
            return mediaPlayer;

        } catch (IOException ioe) { // 만약 IO 관련 에러가 발생하면
            Log.w(TAG, ioe); // 얘외 출력
            mediaPlayer.release(); // 자원 해제
            // null tells the caller that no beep started.
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void playFeedback() { // 사용자에게 소리 및 진동 피드백.

        if (beepEnabled) { // 비프음이 활성화가 되면
            playBeep(); // 소리 재생.
        }

        if (vibrateEnabled) { // 진동이 활성화가 되면
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // 시스템 서비스
            if (vibrator != null) { // 서비스가 존재한다면
                vibrator.vibrate(200L); // 진동 제어
            }
        }
    }

    public void setBeepEnabled(boolean enabled) { // 메서드를 만들어 플래그 설정
        this.beepEnabled = enabled;
    }

}
