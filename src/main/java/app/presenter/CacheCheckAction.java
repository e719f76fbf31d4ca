/*
 * Checks one field of the item's JSON against the request's cache pair, where first is the field
 * name and second the expected value. A match, such as pair (code, 200) with {"code":"200"}, goes
 * to onDataLoaded, and anything else goes to showError.
 */
package app.presenter;

import android.text.TextUtils;
import android.util.Pair;

class CacheCheckAction implements app.ActionChain.Action {
  final BasePresenter presenter;
  final Object data;

  CacheCheckAction(BasePresenter presenter, Object data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void run() {
    Pair cachePair = presenter.request.getCachePair();
    String json = presenter.toJson(data);
    String extractField = presenter.extractField(json, (String) cachePair.first);
    // TextUtils.equals is null-safe, so a missing field matches only a null expected value.
    if (TextUtils.equals(extractField, (CharSequence) cachePair.second)) {
      presenter.onDataLoaded(json, data);
    } else {
      presenter.showError(json, data);
    }
  }
}
