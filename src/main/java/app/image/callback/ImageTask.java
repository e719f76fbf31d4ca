/*
 * Carries one image load as three final fields fixed at construction, plus the mutable Strategy,
 * whose listener is told the outcome through onImageFinish with the url, the view, a success flag
 * and the bitmap.
 */
package app.image.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One image load: the url, the view it goes into and the strategy it was asked with.
 */
public class ImageTask {
    public final String url;
    public final ImageView view;
    public final Strategy strategy;

    public ImageTask(String url, ImageView view, Strategy strategy) {
        this.url = url;
        this.view = view;
        this.strategy = strategy;
    }

    /**
     * Who hears the result, and the placeholder whose hash code keys the Picasso tag on the view.
     */
    public static class Strategy {
        public ImageListener imageListener;
        public String placeHolder;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView view, boolean success, Bitmap bitmap);
    }
}
