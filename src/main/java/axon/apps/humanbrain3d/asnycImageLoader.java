/*
 * Decodes a drawable resource on a background thread and puts the bitmap on the ImageView given to
 * the constructor; callers set context and ImageResourceId before execute(), and the String params
 * are never read.
 */
package axon.apps.humanbrain3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes the image resource ImageResourceId in the background and sets it on the row's ImageView.
 */
public class asnycImageLoader extends AsyncTask<String, Void, Bitmap> {
    public Integer ImageResourceId;
    public Context context;
    private ImageView imageView;

    public asnycImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // A null ImageResourceId throws NullPointerException here when it is unboxed.
        return BitmapFactory.decodeResource(context.getResources(), ImageResourceId);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
