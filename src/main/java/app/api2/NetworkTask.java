/*
 * Every api2 request class sends its calls through here. execute runs the blocking Call on a
 * shared pool and then posts the outcome to the main looper, so listeners may touch views. The
 * request code is passed back untouched, which lets one callback tell its calls apart.
 */
package app.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.driver.enterprise.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.ResponseCallback;
import app.common.AppConstants;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs one Retrofit call off the main thread and hands the answer back on the main thread as
 * onResponse(response, requestCode, httpCode, message). A failed connection gives a null response
 * and AppConstants.defaultTimeout.
 */
public class NetworkTask {
    /**
     * Static and unbounded, so concurrent requests each get a thread and may finish in any order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NetworkTask(Context context) {
        this.context = context;
    }

    public void execute(final ResponseCallback callback, final int requestCode, final Call<?> call) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<?> response = null;
                int code;
                String message;
                try {
                    // A non-2xx answer does not throw. It returns normally with its code, for
                    // example 404, and with a null body.
                    response = call.execute();
                    code = response.code();
                    message = response.message();
                } catch (IOException | RuntimeException e) {
                    code = AppConstants.defaultTimeout;
                    message = context.getString(R.string.network_service_message);
                }
                // The values are copied into finals because they are assigned inside try and
                // catch, and the posted Runnable can only capture effectively final variables.
                final Response<?> result = response;
                final int httpCode = code;
                final String text = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result, requestCode, httpCode, text);
                    }
                });
            }
        });
    }
}
