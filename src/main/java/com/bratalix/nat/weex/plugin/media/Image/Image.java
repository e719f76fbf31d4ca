/*
 * Exposes gallery pick, preview, size-and-type and EXIF reads to Weex pages. pick and preview
 * start activities for result and are answered later in onActivityResult, matched by request code;
 * info and exif read a file path and answer at once. Every answer is a map, with an error entry on
 * failure, handed to a per-call listener.
 */
package com.bratalix.nat.weex.plugin.media.Image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.bratalix.nat.media.image.ModuleResultListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weex image module: pick an image from the gallery, preview images, read an image's size and
 * type, read its EXIF tags. Each answer goes to the page through the matching result listener.
 */
public class Image extends WXModule {
    /**
     * Request codes that onActivityResult uses to tell a pick answer from a preview answer; it
     * ignores any other code.
     */
    private static final int REQUEST_PICK = 0x1101;
    private static final int REQUEST_PREVIEW = 0x1102;
    /**
     * Only these tags are copied into the exif answer, and only those the file has.
     */
    private static final String[] EXIF_TAGS = {ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LONGITUDE};

    JSCallback mPreviewCallback;
    /**
     * Replaced by every pick, so with two overlapping picks only the latest page hears; pick must
     * run before a pick result arrives.
     */
    private ModuleResultListener pickListener;

    @JSMethod
    public void pick(JSCallback callback) {
        pickListener = new ImagePickCallback(this, callback);
        // The Weex instance's context must be an Activity, or the cast on the next line throws
        // before anything starts.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_PICK);
    }

    /** Shows the first of the images (content or file URIs); the page hears when the viewer closes. */
    @JSMethod
    public void preview(List<String> files, JSCallback callback) {
        mPreviewCallback = callback;
        // An empty list throws here, before the viewer starts.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(files.get(0)), "image/*");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            // A pick answers with paths holding a one-element list of the content URI string; a
            // cancel or a missing URI gives the error map instead.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                pickListener.onResult(Collections.singletonMap("paths",
                        new ArrayList<>(Collections.singletonList(data.getData().toString()))));
            } else {
                pickListener.onResult(error("pick canceled"));
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // Reports success whatever the result code, since the viewer closing is the only event
            // here.
            new ImagePreviewListener(this).onResult(Collections.singletonMap("result", "success"));
        }
    }

    @JSMethod
    public void info(String path, JSCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no bitmap is allocated and decodeFile returns null; the sizes
        // land in options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Map<String, Object> result = new HashMap<>();
        // outMimeType stays null when the file is missing or is not a decodable image. A 1080x1920
        // JPEG gives width 1080, height 1920 and type image/jpeg.
        if (options.outMimeType == null) {
            result = error("not an image: " + path);
        } else {
            result.put("width", options.outWidth);
            result.put("height", options.outHeight);
            result.put("type", options.outMimeType);
        }
        new ImageInfoCallback(this, callback).onResult(result);
    }

    @JSMethod
    public void exif(String path, JSCallback callback) {
        Map<String, Object> result = new HashMap<>();
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : EXIF_TAGS) {
                // Tags the file lacks are left out, so a file with none gives an empty map.
                if (exif.getAttribute(tag) != null) {
                    result.put(tag, exif.getAttribute(tag));
                }
            }
        } catch (IOException e) {
            result = error(e.getMessage());
        }
        new ImageExifCallback(this, callback).onResult(result);
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put("error", msg);
        return result;
    }
}
