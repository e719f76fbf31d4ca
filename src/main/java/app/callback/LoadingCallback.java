/*
 * Paired callbacks marking when loading starts and when it ends.
 */
package app.callback;

public interface LoadingCallback {
  void onLoading();
  void onLoaded();
}
