package app.model;

import io.reactivex.Observable;
import io.reactivex.Observer;

public interface ModelContract {
  /**
   * BasePresenter passes the data class name as the key and the JSON as the result.
   */
  interface ResultHandler<K, T> {
    void handle(K key, T result);
  }
  ModelContract fetch();

  void subscribeSource(Observable<?> observable);

  void subscribeObserver(Observer observer);

  ResultHandler getResultHandler();
}
