/*
 * Serves a WebView page's file input. On Lollipop and later, onShowFileChooser keeps the multi-URI
 * callback and shows a bottom popup with album, camera and cancel buttons. The openFileChooser
 * overloads instead keep a single-URI callback and open an image content chooser straight away.
 * Album and camera start activities on the hosting activity under the companion's request codes,
 * while the callbacks and photoUri stay on this object. Cancel and a missing camera app answer the
 * page with null and clear callbackArray.
 */
package com.taldelor.h5

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.PopupWindow
import com.taldelor.assistant.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class BaseWebChromeClient(val context: Context, val activity: BaseWebPageActivity) : WebChromeClient() {
    /**
     * Set by the openFileChooser overloads; nothing in this class answers or clears it.
     */
    var callback: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser; cleared after cancel or a failed camera launch.
     */
    var callbackArray: ValueCallback<Array<Uri>>? = null

    companion object {
        /**
         * Request codes tell the results apart: 100 is the album pick, 2 the image content chooser
         * and 101 the camera capture.
         */
        val REQUEST_SELECT_FILE = 100
        val FILECHOOSER_RESULTCODE = 2
        val REQUEST_CAMERA_IMAGE = 101
    }


    /**
     * Returning true takes over the request, so the page waits until callbackArray receives a
     * value; fileChooserParams are not read.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(mWebView: WebView,
                                   filePathCallback: ValueCallback<Array<Uri>>,
                                   fileChooserParams: FileChooserParams): Boolean {
        callbackArray = filePathCallback
        showPopupWindow()
        return true
    }

    protected fun openFileChooser(callback: ValueCallback<Uri>, acceptType: String) {
        this.callback = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE)
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        callback = uploadMsg
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE)
    }

    protected fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        callback = uploadMsg
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE)
    }

    lateinit var mCurrentPhotoPath: String

    private fun generateFileName(): String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
        val date = Date()
        var strDate = sdf.format(date)
        return "JPEG_" + strDate + "_"
    }

    private fun showPopupWindow() {
        val contentView = View.inflate(activity, R.layout.popupwindow_camera_need, null)
        var btnAlbum = contentView.findViewById<View>(R.id.btn_pop_album) as Button
        var btnCamera = contentView.findViewById<View>(R.id.btn_pop_camera) as Button
        var btnCancel = contentView.findViewById<View>(R.id.btn_pop_cancel) as Button
        var w = activity.resources.displayMetrics.widthPixels
        // The popup is full screen width and a third of the height in integer pixels, so a screen
        // 1920 pixels tall gives 640.
        var h = activity.resources.displayMetrics.heightPixels * 1 / 3
        // The popup is not focusable, and touches outside it do not dismiss it.
        var popupWindow = PopupWindow(contentView, w, h, false)
        popupWindow.isOutsideTouchable = false

        btnAlbum.setOnClickListener {
            // Picks one image from the shared media images collection; the result comes back under
            // REQUEST_SELECT_FILE.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            activity.startActivityForResult(intent, REQUEST_SELECT_FILE)
            popupWindow.dismiss()
        }
        btnCamera.setOnClickListener {
            takeCamera(REQUEST_CAMERA_IMAGE)
            popupWindow.dismiss()
        }

        btnCancel.setOnClickListener {
            popupWindow.dismiss()
            // Only the multi-URI callback is answered here, with null, which ends the page's
            // pending input; a single-URI callback stays set.
            if (callbackArray != null) {
                callbackArray?.onReceiveValue(null)
            }
            callbackArray = null
        }
        popupWindow.setBackgroundDrawable(null)
        // Restores full opacity whichever way the popup is dismissed, undoing the dimming below.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                var lp = activity.window.attributes
                lp.alpha = 1.0f
                activity.window.setAttributes(lp)
            }
        })
        // Dims the activity window to half opacity while the popup is shown.
        var lp = activity.window.attributes
        lp.alpha = 0.5f
        activity.window.attributes = lp
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    private fun takeCamera(code: Int) {
        var file: File? = null
        val sdCardDirectory = Environment.getExternalStorageDirectory()
        // The name comes from the current epoch milliseconds, which gives a path like <external
        // root>/<millis>.jpg.
        val uri_path = sdCardDirectory.path + "/" + System.currentTimeMillis() + ".jpg"
        file = File(uri_path)
        photoUri = Uri.fromFile(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, a file URI handed to another app throws, so a content URI is built
            // with the authority packageName plus ".provider", which must match a provider
            // declared for this app.
            photoUri = FileProvider.getUriForFile(context, activity.packageName + ".provider", file)
        }

        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (openCameraIntent.resolveActivity(context.packageManager) != null) {
            //判断是否有相机
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }
        // Without a camera app the page's file request is answered with nothing.
        try {
            activity.startActivityForResult(openCameraIntent, code)
        } catch (e: ActivityNotFoundException) {
            callbackArray?.onReceiveValue(null)
            callbackArray = null
        }
    }

    /**
     * Assigned only in takeCamera; null before that, as in a chrome client made for a recreated
     * activity.
     */
    var photoUri: Uri? = null

    private fun dialog() {
    }

}
