/*
 * Hands each image preview result straight to the owning Image's preview callback, passing the
 * response object on unchanged.
 */
package com.bratalix.nat.weex.plugin.media.Image;

import com.bratalix.nat.media.image.ModuleResultListener;

class ImagePreviewListener implements ModuleResultListener {

  final Image image;

  ImagePreviewListener(Image image) {
    this.image = image;
  }

  @Override
  public void onResult(Object response) {
    this.image.mPreviewCallback.invoke(response);
  }

}
