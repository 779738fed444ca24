/*
 * Drives the profile screens, the password screen and the older editor through their views against
 * the stub server, then checks the result on both sides. The server side is checked through
 * driver(n) records, and the device side through the visible fields and the stored session. Each
 * test first signs in. Where a screen is opened for a result, the test keeps the started intent so
 * that it can later start the child screen with it and feed the child's result back. Waiting
 * happens through await on a visible sign: a container shown, a screen finishing, or a toast or
 * dialog text.
 */
package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.canhub.cropper.CropImageView;
import com.driver.enterprise.activities.ChangePasswordActivity;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.ProfileEditActivty;
import com.driver.enterprise.activities.ProfileInfoActivity;
import com.driver.enterprise.activities.UpdateProfileActivity;
import com.driver.enterprise.dataobject.UserDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (drawer), its editor, the photo upload from the profile, the password change and the older editor. */
public class ProfileTest extends AppTest {
    /**
     * Account signed in by the rating test, which then edits driver(1) as that account's server
     * record and calls it a water driver.
     */
    private static final String MARTA = "marta.solis@gasyagua.example";

    /**
     * The profile container becomes visible only once the profile answer has filled it; a refused
     * request leaves it GONE. Waiting on it therefore means the data has arrived.
     */
    private ProfileInfoActivity openProfile() {
        ProfileInfoActivity profile = start(ProfileInfoActivity.class, fromDrawer(R.id.profile));
        await(() -> profile.findViewById(R.id.container_profile).getVisibility() == View.VISIBLE);
        return profile;
    }

    /**
     * Reads the first phone number in the driver's person record on the stub server. It assumes at
     * least one phone is present, because get(0) on an empty array throws.
     */
    private static String serverPhone(int driver) {
        return driver(driver).getAsJsonObject("person").getAsJsonArray("phones").get(0).getAsJsonObject().get("number").getAsString();
    }

    /**
     * Sets the text directly, without key events, so any validation runs only when the save button
     * is clicked.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, so flames can be compared
     * against R.drawable.ic_star_fill or ic_star_empty.
     */
    private static int flame(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShowsTheServersDataAndRefreshesTheStoredSession() {
        signIn(EMAIL);
        // The name changes on the server only after sign-in. Seeing it on screen and in
        // storedToken proves that the profile fetched fresh data and wrote it back into the
        // session.
        driver(0).getAsJsonObject("person").addProperty("firstName", "Luis Alberto"); // changed after sign-in

        ProfileInfoActivity profile = openProfile();

        assertEquals("Luis Alberto Ramírez", text(profile, R.id.user_name));
        assertEquals(EMAIL, text(profile, R.id.email));
        assertEquals("5512345678", text(profile, R.id.mobile_number));
        assertEquals("Av. Juárez 120, Centro", text(profile, R.id.edittext_address));
        assertEquals("Gas y Agua del Valle", text(profile, R.id.company));
        assertEquals("152", text(profile, R.id.completed_services));
        assertEquals("148 pedidos", text(profile, R.id.tank));
        // The 4.8 rating must reach the fifth flame, so every flame up to flame_5 is lit.
        assertEquals(R.drawable.ic_star_fill, flame(profile, R.id.flame_5)); // rating 4.8
        assertEquals("Luis Alberto", storedToken().getPerson().getFirstName());
    }

    @Test
    public void ratingFillsItsBandOfFlamesAndClearsTheRestForNonGasDrivers() {
        signIn(MARTA); // water driver
        // For this driver, 2.5 must light flame_3 and leave flame_4 and flame_5 empty, so lit
        // flames stop at the third.
        driver(1).getAsJsonObject("person").addProperty("rating", 2.5);

        // The profile is started with a plain intent instead of the drawer's, so it does not
        // depend on how the screen is opened.
        ProfileInfoActivity profile = start(ProfileInfoActivity.class, new Intent(context, ProfileInfoActivity.class));
        await(() -> profile.findViewById(R.id.container_profile).getVisibility() == View.VISIBLE);

        assertEquals(R.drawable.ic_star_fill, flame(profile, R.id.flame_3));
        assertEquals(R.drawable.ic_star_empty, flame(profile, R.id.flame_4));
        assertEquals(R.drawable.ic_star_empty, flame(profile, R.id.flame_5));
    }

    @Test
    public void aRefusedProfileRequestShowsTheServersAnswerAndNoProfile() {
        signIn(EMAIL);
        StubServer.reset(); // the server dropped the session

        ProfileInfoActivity profile = start(ProfileInfoActivity.class, new Intent(context, ProfileInfoActivity.class));
        // Any toast ends the wait. The assertion below then requires it to carry the server's own
        // refusal text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.container_profile).getVisibility());
    }

    @Test
    public void editedPhoneAndPhotoGoToTheServerAndBackToTheProfile() throws Exception {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.edit_conainer).performClick();
        IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        UpdateProfileActivity editor = start(UpdateProfileActivity.class, edit.intent);
        // The name field is shown but disabled, so only the phone and the photo are edited here.
        assertFalse(editor.findViewById(R.id.user_name).isEnabled());

        type(editor, R.id.mobile_number, "5599887766");
        editor.findViewById(R.id.image_profile).performClick();
        // The gallery pick must go through the crop step before the save sends the photo.
        acceptCrop(pickFromGallery(editor));
        editor.findViewById(R.id.btnSignIn).performClick();
        // The editor finishing is the sign that the save was accepted.
        await(editor::isFinishing);

        assertEquals("5599887766", serverPhone(0));
        assertNotNull(driver(0).get("image"));
        // The stored session must hold the same image string the server kept, not just any image.
        assertEquals(driver(0).get("image").getAsString(), storedToken().getImgBase64());
        // The profile shows the new phone only after the editor's result code and intent reach
        // onActivityResult.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("5599887766", text(profile, R.id.mobile_number));
    }

    @Test
    public void editorRefusesAShortPhoneAndReportsARefusedSave() {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.edit_conainer).performClick();
        UpdateProfileActivity editor = start(UpdateProfileActivity.class, shadowOf(profile).getNextStartedActivityForResult().intent);

        // A 5-digit phone fails local validation, so the error appears at once and no request is
        // made.
        type(editor, R.id.mobile_number, "55123");
        editor.findViewById(R.id.btnSignIn).performClick();
        assertEquals(context.getString(R.string.validate_mobile_number), ((EditText) editor.findViewById(R.id.mobile_number)).getError().toString());

        // With the session dropped, a valid phone passes validation but the server refuses the
        // save.
        StubServer.reset(); // the server dropped the session
        type(editor, R.id.mobile_number, "5599887766");
        editor.findViewById(R.id.btnSignIn).performClick();
        await(() -> context.getString(R.string.error_data).equals(ShadowToast.getTextOfLatestToast())); // not the dashboard's
        // The server phone is unchanged and the editor stays open, so a refused save neither
        // applies nor closes anything.
        assertEquals("5512345678", serverPhone(0));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void cameraPhotoIsUploadedFromTheProfile() {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.change_profile_image).performClick();
        // Item 0 of the photo dialog is the camera choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take_photo
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The thumbnail is returned under the "data" extra, as a camera capture without
        // EXTRA_OUTPUT delivers it.
        Bitmap thumbnail = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        View upload = profile.findViewById(R.id.update_data);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        await(() -> upload.getVisibility() == View.GONE);

        assertEquals(context.getString(R.string.profile_update), ShadowToast.getTextOfLatestToast());
        assertEquals(driver(0).get("image").getAsString(), storedToken().getImgBase64());
    }

    @Test
    public void aGalleryAnswerWithoutAPhotoOffersNoUpload() {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.change_profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // choose_gallery
        IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        // A gallery answer of RESULT_OK with null data carries no photo, so the upload button must
        // stay hidden.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, null);

        assertEquals(View.GONE, profile.findViewById(R.id.update_data).getVisibility());
    }

    @Test
    public void editorTakesAPhotoOnlyWithTheCameraAllowedAndKeepsItThroughARecreatedScreen() {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.edit_conainer).performClick();
        // A controller is built here, unlike start(), because the test needs recreate() later.
        ActivityController<UpdateProfileActivity> editor = Robolectric.buildActivity(UpdateProfileActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup();
        cameraAppWithStorageAllowed();
        while (shadowOf(editor.get()).getNextStartedActivityForResult() != null) ; // the permission prompts

        editor.get().findViewById(R.id.image_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take_photo
        // Without the camera permission, the click shows the setting_camera dialog and starts no
        // camera.
        assertEquals(context.getString(R.string.setting_camera), dialogMessage());
        assertNull(shadowOf(editor.get()).getNextStartedActivityForResult());

        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        editor.get().findViewById(R.id.image_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The photo's target Uri is sent to the camera app as EXTRA_OUTPUT. The recreated editor
        // must still know it.
        Uri photo = shadowOf(editor.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        editor.recreate(); // the system ends the screen while the camera is in front
        // The result carries no data, so the crop dialog can only get the photo from the Uri the
        // editor kept across recreation.
        editor.get().onActivityResult(0, Activity.RESULT_OK, null);
        Uri[] cropping = new Uri[1];
        ((CropImageView) ShadowDialog.getLatestDialog().findViewById(R.id.cropImageView))
                .setOnSetImageUriCompleteListener((view, uri, error) -> cropping[0] = uri);
        // The crop view must load exactly the Uri handed to the camera, not some other or empty
        // image.
        await(() -> photo.equals(cropping[0]));
    }

    @Test
    public void passwordChangeSendsTheNewPassword() {
        signIn(EMAIL);
        ProfileInfoActivity profile = openProfile();
        profile.findViewById(R.id.chng_pwd_container).performClick();
        // nextStarted gives the intent the profile click launched, so the password screen opens as
        // it would from the profile.
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, nextStarted(profile));

        type(screen, R.id.password, "nueva456");
        type(screen, R.id.new_password, "nueva456");
        screen.findViewById(R.id.btnSave).performClick();
        await(screen::isFinishing);

        // The stub server stores the password sent, so equality shows the new value was the one
        // sent.
        assertEquals("nueva456", driver(0).get("password").getAsString());
        assertEquals(context.getString(R.string.successful_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsMustBeGivenAndEqual() {
        signIn(EMAIL);
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, new Intent(context, ChangePasswordActivity.class));

        screen.findViewById(R.id.btnSave).performClick();
        // With both fields empty, the error lands on the first field.
        assertEquals(context.getString(R.string.new_password_error), ((EditText) screen.findViewById(R.id.password)).getError().toString());

        type(screen, R.id.password, "nueva456");
        type(screen, R.id.new_password, "nueva457");
        screen.findViewById(R.id.btnSave).performClick();
        // Different values put the repeat error on the second field.
        assertEquals(context.getString(R.string.new_repeat_password_error), ((EditText) screen.findViewById(R.id.new_password)).getError().toString());

        // Idling lets any request the clicks might have queued run before the server password is
        // checked as still PASSWORD.
        idle();
        assertEquals(PASSWORD, driver(0).get("password").getAsString());
        assertFalse(screen.isFinishing());
    }

    /** The user record as the server's profile answer left it on the device. */
    private void storeUserDetail(String accessToken) {
        // The token is a parameter, so one test can store a session the server accepts and another
        // a token it refuses.
        String json = "{\"status\":1,\"data\":{\"id\":0,\"email\":\"" + EMAIL + "\",\"address\":\"Av. Juárez 120, Centro\","
                + "\"first_name\":\"Luis\",\"last_name\":\"Ramírez\",\"phone\":\"5512345678\",\"image_url\":\"\","
                + "\"access_token\":\"" + accessToken + "\"}}";
        PrefsHelper.putObject(context, PreferenceKeys.userKey, new Gson().fromJson(json, UserDetail.class));
    }

    @Test
    public void olderEditorSavesItsFormAsTheMultipartUpdate() {
        signIn(EMAIL);
        // The older editor's requests carry the record's access_token, so the real session token
        // is copied into it.
        storeUserDetail(storedToken().getToken());
        ProfileEditActivty editor = start(ProfileEditActivty.class, new Intent(context, ProfileEditActivty.class));
        assertEquals("Luis", text(editor, R.id.user_name));

        type(editor, R.id.last_name, "Ramírez Soto");
        type(editor, R.id.mobile_number, "5511112222");
        editor.findViewById(R.id.btnSignIn).performClick();
        await(editor::isFinishing);

        // After a successful save, the older editor starts DashBoard and finishes.
        assertEquals(DashBoard.class.getName(), nextStarted(editor).getComponent().getClassName());
        assertEquals("Ramírez Soto", driver(0).getAsJsonObject("person").get("lastName").getAsString());
        assertEquals("5511112222", serverPhone(0));
        // The stored record is rewritten with the saved last name, not just the server copy.
        assertEquals("Ramírez Soto", PrefsHelper.getObject(context, PreferenceKeys.userKey, UserDetail.class).getData().getLast_name());
    }

    @Test
    public void olderEditorRefusesAShortPhoneAndShowsARefusedSession() {
        signIn(EMAIL);
        // "no-session" is a token the server refuses, which produces the "Sesión no válida" toast
        // below.
        storeUserDetail("no-session");
        ProfileEditActivty editor = start(ProfileEditActivty.class, new Intent(context, ProfileEditActivty.class));

        type(editor, R.id.mobile_number, "55111");
        editor.findViewById(R.id.btnSignIn).performClick();
        assertEquals(context.getString(R.string.validate_mobile_number), ((EditText) editor.findViewById(R.id.mobile_number)).getError().toString());

        type(editor, R.id.mobile_number, "5511112222");
        editor.findViewById(R.id.btnSignIn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sesión no válida", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the server phone at its signed-in value.
        assertEquals("5512345678", serverPhone(0));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void olderEditorUploadsTheCameraOrGalleryPhotoItShows() throws Exception {
        signIn(EMAIL);
        storeUserDetail(storedToken().getToken());
        ProfileEditActivty editor = start(ProfileEditActivty.class, new Intent(context, ProfileEditActivty.class));
        editor.findViewById(R.id.image_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take_photo
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap thumbnail = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // The camera path hands back a thumbnail in "data", the same way the profile test does.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        editor.findViewById(R.id.btnSignIn).performClick();
        await(editor::isFinishing);
        assertTrue(driver(0).has("image"));

        // The image is removed so that the second has("image") can only pass if the gallery photo
        // was uploaded too.
        driver(0).remove("image");
        ProfileEditActivty again = start(ProfileEditActivty.class, new Intent(context, ProfileEditActivty.class));
        again.findViewById(R.id.image_profile).performClick();
        pickFromGallery(again); // a file the media store has no path for
        again.findViewById(R.id.btnSignIn).performClick();
        await(again::isFinishing);
        assertTrue(driver(0).has("image"));
    }
}
