package com.driver.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.canhub.cropper.CropImageView;
import com.driver.enterprise.activities.ProfileImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTest {

    @Test
    public void avatar() throws Exception {
        signIn("marta.solis@gasyagua.example");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileImageActivity a = start(ProfileImageActivity.class, new Intent(context, ProfileImageActivity.class));
        a.findViewById(R.id.image_profile).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent + " " + pick.requestCode);
        File f = new File(context.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("FILE " + f.length());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Dialog crop = ShadowDialog.getLatestDialog();
        CropImageView cv = crop.findViewById(R.id.cropImageView);
        cv.setImageBitmap(android.graphics.BitmapFactory.decodeFile(f.getPath())); idle(); System.out.println("CV " + cv.getWidth() + "x" + cv.getHeight() + " rect " + cv.getCropRect());
        System.out.println("CROPPED " + cv.getCroppedImage().getWidth() + "x" + cv.getCroppedImage().getHeight());
        crop.findViewById(R.id.accept).performClick();
        a.findViewById(R.id.accept).performClick();
        await(() -> a.isFinishing());
        System.out.println("NEXT " + nextStarted(a));
    }
}
