/*
 * Contract between presenter, view and model. PresenterSource supplies the Request, builds the
 * Observable from it, and gives the cache field and value pair checked on each item.
 */
package app.presenter;

import android.util.Pair;

import app.Request;
import app.model.ModelContract;
import app.view.DataView;

import io.reactivex.Observable;
import io.reactivex.Observer;

public interface PresenterContract<T, V extends DataView, M extends ModelContract> {

  void setView(V view);

  void setModel(ModelContract modelContract);

  T getValue();

  void subscribeObserver(Observer observer);

  interface PresenterSource {

    Request getPresenter();

    Observable createSource(Request request);

    Pair getCachePair();
  }
}
