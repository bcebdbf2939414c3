package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and stores it in the ImageCache. The image view gets it
 * only while its tag still names that path, so a recycled view never shows an old photo.
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final WeakReference<ImageView> imageViewReference;
    private final Context context;
    private final String path;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageViewReference = new WeakReference<ImageView>(imageView);
        this.context = imageView.getContext().getApplicationContext();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream input = context.getAssets().open(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(context).put(path, drawable);
        ImageView imageView = imageViewReference.get();
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
