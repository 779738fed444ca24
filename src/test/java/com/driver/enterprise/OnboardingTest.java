/*
 * Signs in through the stub server and drives ProfileImageActivity and IntroductionVideoActivity,
 * checking which screen each starts next, what goes into the stored token and the server's driver
 * records, and which dialogs and toasts appear. The avatar tests pick an image, accept the crop
 * and press accept. That uploads the avatar and then opens the terms or the dashboard, depending
 * on whether the signed-in account has accepted the terms. The video tests open the screen either
 * from the drawer, where it can be closed, or directly, where it can only continue to the
 * dashboard.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.canhub.cropper.CropImageView;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.IntroductionVideoActivity;
import com.driver.enterprise.activities.NotificationActivity;
import com.driver.enterprise.activities.ProfileImageActivity;
import com.driver.enterprise.activities.TermsActivity;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding after sign-in: the avatar (crop and upload, then terms or dashboard, log out) and the introduction video. */
public class OnboardingTest extends AppTest {
    private static final String MARTA = "marta.solis@gasyagua.example"; // terms not accepted

    private ProfileImageActivity avatarScreen() {
        return start(ProfileImageActivity.class, new Intent(context, ProfileImageActivity.class));
    }

    /**
     * Class name of the next activity started from the screen, or null when none was started, so
     * asserting null shows that nothing opened.
     */
    private String next(android.app.Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void croppedAvatarIsUploadedThenTheTermsOpen() throws Exception {
        // Signing in with the account whose terms are not accepted makes the upload lead to the
        // terms screen and update driver(1).
        signIn(MARTA);
        ProfileImageActivity screen = avatarScreen();

        screen.findViewById(R.id.image_profile).performClick();
        acceptCrop(pickFromGallery(screen));
        screen.findViewById(R.id.accept).performClick();
        await(screen::isFinishing);

        assertEquals(TermsActivity.class.getName(), next(screen));
        // The stored token records the upload and keeps the same base64 image the server saved.
        Token stored = storedToken();
        assertTrue(stored.isHasUploadAvatar());
        assertEquals(driver(1).get("image").getAsString(), stored.getImgBase64());
    }

    @Test
    public void avatarWithTermsAlreadyAcceptedOpensTheDashboard() throws Exception {
        signIn(EMAIL);
        ProfileImageActivity screen = avatarScreen();

        screen.findViewById(R.id.image_profile).performClick();
        acceptCrop(pickFromGallery(screen));
        screen.findViewById(R.id.accept).performClick();
        await(screen::isFinishing);

        assertEquals(DashBoard.class.getName(), next(screen));
    }

    @Test
    public void savingWithoutACropIsRefusedAndAFailedUploadStays() throws Exception {
        signIn(MARTA);
        ProfileImageActivity screen = avatarScreen();

        // Accepting before any crop is refused with a dialog asking to edit the image.
        screen.findViewById(R.id.accept).performClick();
        assertEquals(context.getString(R.string.info_edit_image), dialogMessage());

        screen.findViewById(R.id.image_profile).performClick();
        acceptCrop(pickFromGallery(screen));
        StubServer.stop(); // no connection
        // A failed upload shows the network toast, keeps the screen open and leaves the driver
        // record without an image.
        screen.findViewById(R.id.accept).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(context.getString(R.string.server_nerwork), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(driver(1).has("image"));
    }

    @Test
    public void aPhotoIsTakenOnlyWithTheCameraAllowedAndOutlivesARecreatedScreen() {
        signIn(MARTA);
        ActivityController<ProfileImageActivity> screen = Robolectric.buildActivity(ProfileImageActivity.class,
                new Intent(context, ProfileImageActivity.class)).setup();
        // Activities started for result during setup are drained first, so the later null check
        // sees only what the camera choice starts.
        cameraAppWithStorageAllowed();
        while (shadowOf(screen.get()).getNextStartedActivityForResult() != null) ; // the permission prompt

        screen.get().findViewById(R.id.image_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take_photo
        // Without camera permission, the first item shows the camera settings dialog and starts
        // nothing.
        assertEquals(context.getString(R.string.setting_camera), dialogMessage());
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());

        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        screen.get().findViewById(R.id.image_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera intent carries the output Uri the photo is written to; after recreate, the
        // new instance receives the result and must still hand this same Uri to the cropper.
        Uri photo = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        screen.recreate(); // the system ends the screen while the camera is in front
        screen.get().onActivityResult(0, Activity.RESULT_OK, null);
        Uri[] cropping = new Uri[1];
        ((CropImageView) ShadowDialog.getLatestDialog().findViewById(R.id.cropImageView))
                .setOnSetImageUriCompleteListener((view, uri, error) -> cropping[0] = uri);
        // Waits until the crop view has finished loading an image from exactly that Uri.
        await(() -> photo.equals(cropping[0]));
    }

    @Test
    public void logoutFromTheAvatarScreenClearsTheSession() {
        signIn(MARTA);
        ProfileImageActivity screen = avatarScreen();

        screen.findViewById(R.id.logout).performClick();
        assertEquals(context.getString(R.string.log_out_confirm), dialogMessage());
        // Accepting the logout confirmation removes the stored token, opens the login screen and
        // finishes the avatar screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();

        assertNull(storedToken());
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoFromTheDrawerPlaysAndBackClosesIt() {
        signIn(EMAIL);
        IntroductionVideoActivity video = start(IntroductionVideoActivity.class, fromDrawer(R.id.how_it_works));
        idle();

        // Opened from the drawer, the video screen hides the continue button, and its back control
        // closes it.
        assertEquals("Bth7MinnMVE", ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getVideoId());
        assertEquals(View.GONE, video.findViewById(R.id.continue_to_dashboard).getVisibility());
        video.findViewById(R.id.back_container).performClick();
        assertTrue(video.isFinishing());
    }

    /** Whether the back control, drawn as the screen draws it, stands apart from the header beside it. */
    private static boolean backShows(Activity screen) {
        View back = screen.findViewById(R.id.back_container);
        View root = screen.getWindow().getDecorView();
        // The whole window is drawn into an ARGB bitmap, which holds real pixels only under native
        // graphics mode, as the test below sets.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // The pixel one past the back control's right edge and one below its top is taken as the
        // header colour.
        int header = drawn.getPixel(at[0] + back.getWidth() + 1, at[1] + 1);
        // Scans the control's middle row: any pixel unlike the header means something is drawn
        // there, and a row of header colour alone gives false.
        for (int x = at[0]; x < at[0] + back.getWidth(); x++) {
            if (drawn.getPixel(x, at[1] + back.getHeight() / 2) != header) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backControlShowsOnWhiteAndColouredHeaders() {
        signIn(EMAIL);
        // Checked on both the video screen and the notifications screen, since their headers
        // differ in colour.
        assertTrue(backShows(start(IntroductionVideoActivity.class, fromDrawer(R.id.how_it_works))));
        assertTrue(backShows(start(NotificationActivity.class, fromDrawer(R.id.notification))));
    }

    @Test
    public void videoOutsideTheDrawerOnlyContinuesToTheDashboard() {
        signIn(EMAIL);
        IntroductionVideoActivity video = start(IntroductionVideoActivity.class, new Intent(context, IntroductionVideoActivity.class));

        // Opened outside the drawer, the back control is hidden and the system back press does not
        // finish the screen, so continuing to the dashboard is the only way out.
        assertEquals(View.GONE, video.findViewById(R.id.back_container).getVisibility());
        video.onBackPressed();
        assertFalse(video.isFinishing());
        ((Button) video.findViewById(R.id.continue_to_dashboard)).performClick();
        assertEquals(DashBoard.class.getName(), next(video));
    }
}
