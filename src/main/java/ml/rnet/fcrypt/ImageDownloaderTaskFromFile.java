/*
 * Decodes an image file on a background thread and shows a thumbnail of it in an ImageView. The
 * view is held through a WeakReference, so the task does not keep it alive. onPostExecute runs on
 * the UI thread and scales the bitmap to fit a 150 by 150 box, keeping its aspect ratio. If
 * decoding gives nothing or the task was cancelled, it shows the launcher icon instead.
 */
package ml.rnet.fcrypt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageDownloaderTaskFromFile extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;

    public ImageDownloaderTaskFromFile(ImageView imageView) {
        imageViewReference = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // params[0] is the image file path; any further parameters are ignored.
        return downloadBitmapFromFile(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A cancelled task drops its bitmap, so the launcher icon branch below is taken.
        if (isCancelled()) {
            result = null;
        }

        if (imageViewReference != null) {
            final ImageView imageView = imageViewReference.get();
            // The view may already have been garbage collected, in which case nothing is shown.
            if (imageView != null) {
                if(result!=null)
                {
                    try {
                        Bitmap bitmap;
                        float height=150;
                        float width=150;
                        // The smaller ratio keeps both sides within 150: a 600x300 image gives
                        // min(0.25, 0.5) = 0.25, so it becomes 150x75.
                        float scale = Math.min(width/result.getWidth(), height/result.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        bitmap = Bitmap.createBitmap(result,0,0,
                                result.getWidth(), result.getHeight(), matrix,
                                true);
                        imageView.setImageBitmap(bitmap);
                    }catch(Exception e){}

                }else
                {
                    imageView.setImageResource(R.mipmap.ic_launcher);
                }
            }
        }
    }

    private Bitmap downloadBitmapFromFile(String path) {
        try {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and exceptions
            // also map to null, which the UI shows as the launcher icon.
            return BitmapFactory.decodeFile(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
