/*
 * Base for the app's Robolectric tests: before each test it starts and resets the stub server and
 * clears static fields left by the previous test, and after each test it stops the server. Helpers
 * drive the real screens the way a user and Android would: storing a session, running activities
 * through their lifecycle, pumping the main looper, reading dialogs and list rows, answering
 * pickers, and inspecting or replacing the server. Screens that need a session expect signIn to
 * have been called first.
 */
package com.driver.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stub server; tests extend it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String EMAIL = "luis.ramirez@gasyagua.example";
    protected static final String PASSWORD = "secreto123";

    protected Context context;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // Reset follows start so every test begins from the stub server's initial state, whatever
        // an earlier test stored there.
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each test is a new process: statics that outlive Robolectric's per-test Application (the local
     * broadcast manager bound to an older Application, the activity in front) start empty again.
     */
    @Before
    public void freshProcessStatics() throws Exception {
        for (String[] field : new String[][]{
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                {"com.driver.enterprise.utils.FiggoApplication", "currentActivity"}}) {
            // Class.forName and getDeclaredField throw if the class or field is absent, failing
            // setup; passing null as the target is how a static field is written.
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stopServer() {
        // Stopping frees the server's port so the next test's start, or gateway, can bind it
        // again.
        StubServer.stop();
    }

    /** Stores the session the server gives this driver, as the login screen does. */
    protected void signIn(String email) {
        // Writes the token under the same key the app reads, so screens open already signed in
        // without passing through the login screen.
        PrefsHelper.putObject(context, PreferenceKeys.accessTokenKey, StubServer.openSession(email));
    }

    /** Starts the activity as Android does: one that finishes in onCreate is neither started nor resumed. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Only create runs first; if the activity already called finish there, the remaining
        // lifecycle steps are skipped.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            // postCreate gets no saved state, and visible attaches the window so views can be
            // measured and clicked.
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected static void await(BooleanSupplier condition) {
        // Deadline of 5000 ms; with a 20 ms sleep per round this polls roughly 250 times before
        // giving up.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; polling still continues
                // until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected Intent nextStarted(Activity from) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, and null once none remain.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row view at this position, after laying the list out as a screen would. */
    protected static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Measures the list at exactly 1080 by 1920 pixels and lays it out so the RecyclerView
        // binds the rows that fit; a position outside that area has no holder and the next line
        // throws a NullPointerException.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message of the latest dialog_info / dialog_confirmation dialog (DialogHelper). */
    protected static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView info = dialog == null ? null : dialog.findViewById(R.id.info);
        return info == null ? null : info.getText().toString();
    }

    /** Opens the launcher (with the stored session), picks this drawer item and returns the intent it sends. */
    protected Intent fromDrawer(int itemId) {
        com.driver.enterprise.activities.DashBoard dashBoard = start(com.driver.enterprise.activities.DashBoard.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Ends once the queue is empty, which relies on nextStarted consuming each intent, so
        // afterwards only the drawer's intent can be returned.
        while (nextStarted(dashBoard) != null) {
            // drops what the dashboard started on its own (permission request...)
        }
        ((com.google.android.material.navigation.NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(itemId, 0);
        return nextStarted(dashBoard);
    }

    /**
     * Answers the photo picker the screen shows (camera and storage allowed, as the driver allows
     * them) with the gallery item: the gallery hands back a 300x200 photo file.
     */
    protected android.net.Uri pickFromGallery(Activity screen) throws java.io.IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Finds the gallery entry by its label rather than a fixed position; if the label is
        // missing, indexOf gives -1.
        shadowOf(picker).clickOnItem(java.util.Arrays.asList(shadowOf(picker).getItems()).indexOf(context.getString(R.string.choose_gallery)));
        // The pick intent is taken with its request code, so the result below reaches the screen's
        // onActivityResult under that code.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File file = new java.io.File(context.getCacheDir(), "photo.png");
        // A real 300 by 200 bitmap is written as PNG; the quality of 100 has no effect because PNG
        // is lossless.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = android.net.Uri.fromFile(file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /**
     * Accepts the crop dialog (dialog_image_edit) opened on the photo. The cropper loads a photo on a
     * worker that first asks the GPU's size limit through EGL, which Robolectric lacks; so the crop
     * view gets the decoded photo as that load would hand it over, and then crops it itself.
     */
    protected static void acceptCrop(android.net.Uri photo) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.canhub.cropper.CropImageView crop = dialog.findViewById(R.id.cropImageView);
        // decodeFile works here because a file Uri's path is the file's path on disk.
        crop.setImageBitmap(android.graphics.BitmapFactory.decodeFile(photo.getPath()));
        idle();
        dialog.findViewById(R.id.accept).performClick();
    }

    /** The text of the TextView with this id in an Activity, Dialog or View. */
    protected static String text(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View, so another type
        // throws ClassCastException, and a missing id gives a null view and a
        // NullPointerException.
        android.view.View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof android.app.Dialog ? ((android.app.Dialog) in).findViewById(id) : ((android.view.View) in).findViewById(id);
        return String.valueOf(((android.widget.TextView) view).getText());
    }

    /** The row at this position, scrolled into view and laid out as the screen shows it. */
    protected static android.view.View shown(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolling first lets a row beyond the visible area be bound, and idle lets that layout
        // pass run; it needs a list already attached and sized, as start leaves it.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A copy of a list of the server's state. */
    protected static com.google.gson.JsonArray list(String name) {
        synchronized (StubServer.class) {
            // Copies under the StubServer class lock; deepCopy keeps later server changes out of
            // the returned array, and an absent list reads as empty.
            return StubServer.state().has(name) ? StubServer.state().getAsJsonArray(name).deepCopy() : new com.google.gson.JsonArray();
        }
    }

    /** The server's stored driver (live: a test may change it). */
    protected static com.google.gson.JsonObject driver(int index) {
        synchronized (StubServer.class) {
            // The lock covers only the lookup, not later reads or writes of the returned object;
            // an index past the end throws.
            return StubServer.state().getAsJsonArray("drivers").get(index).getAsJsonObject();
        }
    }

    /** The session stored on the device. */
    protected com.driver.enterprise.dataobject.Token storedToken() {
        return PrefsHelper.getObject(context, PreferenceKeys.accessTokenKey, com.driver.enterprise.dataobject.Token.class);
    }

    /** A proxy in front of the stopped server: it answers every call 502 with this body. */
    protected static com.sun.net.httpserver.HttpServer gateway(String body) throws java.io.IOException {
        // The stub server stops first so its port is free; the proxy then binds the same loopback
        // port, so the app's requests reach it unchanged, and a backlog of 0 asks for the system
        // default.
        StubServer.stop();
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), StubServer.PORT), 0);
        gateway.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean chunked; for
            // example a body of "Bad gateway" is sent with length 11.
            exchange.sendResponseHeaders(502, bytes.length > 0 ? bytes.length : -1);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // The returned server keeps the port until the caller stops it, since stopServer only
        // stops StubServer.
        gateway.start();
        return gateway;
    }

    /** A camera app is on the device; the driver allows storage but not (yet) the camera. */
    protected void cameraAppWithStorageAllowed() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Storage is granted but CAMERA is not, so the screen must take its camera-permission path
        // while the registered fake entry makes the capture intent resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
