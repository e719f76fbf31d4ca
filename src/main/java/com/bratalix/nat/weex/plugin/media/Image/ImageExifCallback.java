/*
 * Holds the module and the page's JSCallback for one exif call; Image.exif builds it and calls
 * onResult once with the tag map or the error map.
 */
package com.bratalix.nat.weex.plugin.media.Image;

import com.bratalix.nat.media.image.ModuleResultListener;
import com.taobao.weex.bridge.JSCallback;

class ImageExifCallback implements ModuleResultListener {

  final Image image;
  final JSCallback callback;

  ImageExifCallback(Image image, JSCallback callback) {
    this.image = image;
    this.callback = callback;
  }

  @Override
  public void onResult(Object response) {
    // Forwards the module response to the JavaScript callback as is, with no conversion.
    callback.invoke(response);
  }

}
