/*
 * Reports the outcome of a Picasso load to the request strategy's listener, if one is set, with
 * url, view and a success flag. After success with a non-empty placeHolder, it cancels the view's
 * request on the Picasso stored as a view tag under that placeholder's hash code.
 */
package app.image.callback

import android.text.TextUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Callback

class ImageLoadCallback internal constructor(private val request: ImageTask) : Callback {

    // Called when the image failed to load.
    override fun onError() {
        if (request.strategy.imageListener != null) {
            request.strategy.imageListener.onImageFinish(request.url,
                request.view, false,
                null)
        }
    }

    override fun onSuccess() {
        if (request.strategy.imageListener != null) {
            request.strategy.imageListener.onImageFinish(request.url,
                request.view, true,
                null)
        }
        if (!TextUtils.isEmpty(request.strategy.placeHolder)) {
            val picasso = request.view.getTag(request.strategy.placeHolder.hashCode()) as Picasso
            picasso.cancelRequest(request.view)
        }
    }
}
