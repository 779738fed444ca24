/*
 * Downloads an image from a URL on a background thread and shows it as a circular drawable in an
 * ImageView. doInBackground fetches and decodes the bitmap; onPostExecute then receives it on the
 * UI thread. The task keeps the view and the context it was given until it finishes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    Context context;

    public ImageLoadTask(ImageView image,Context context){
        imageView = image;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap toReturn = null;
        try(InputStream stream = new URL (strings[0]).openStream()){
            // Only strings[0] is read. A bad URL, a network error or an undecodable stream leaves
            // the result null; the stream is closed either way.
            toReturn = BitmapFactory.decodeStream(stream);
        }catch (Exception e){
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }
        return toReturn;
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap from a failed download leaves the ImageView unchanged. Otherwise the
        // bitmap is wrapped in a drawable that clips it to a circle, using the context's resources
        // for density.
        if(bitmap != null){
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            circularBitmapDrawable.setCircular(true);
            imageView.setImageDrawable(circularBitmapDrawable);
        }
    }
}
