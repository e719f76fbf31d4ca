/*
 * Base presenter that makes itself the Observer of a model's Observable and reports each item to a
 * DataView. initialize needs a request source set first: it builds the model with createModel,
 * takes an Observable from the source, subscribes the source and then this presenter to the model,
 * and starts loading. Each item reaching onNext is stored and placed in an ActionChain; its
 * actions call onDataLoaded or showError, which end the loading state, inform the view and pass
 * the JSON to the model's result handler.
 */
package app.presenter;

import android.content.Context;

import app.ActionChain;
import app.Request;
import app.callback.LoadingCallback;
import app.model.ModelContract;
import app.view.DataSource;
import app.view.DataView;

import com.google.gson.Gson;
import com.taldelor.assistant.xsbasemodule.common.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePresenter<T> implements PresenterContract<T, DataView, ModelContract>, Observer<T> {
  /**
   * Last item received in onNext.
   */
  protected T data;
  /**
   * Must be set before any item or error arrives; onError, onDataLoaded and showError use it
   * without a null check.
   */
  private DataView view;
  protected OnCreateListener createListener;
  /**
   * False unless changed; showError forwards to the result handler only when true.
   */
  private boolean notifyOnError;
  private ModelContract model;
  private PresenterContract.PresenterSource callback;
  private DataSource dataSource;
  private LoadingCallback loadingCallback;
  /**
   * Package-private so that CacheCheckAction and RequestCheck can read it.
   */
  PresenterContract.PresenterSource request;

  protected BasePresenter() {
  }

  protected void setRequest(PresenterContract.PresenterSource request) {
    this.request = request;
  }

  private boolean isNotifyOnError() {
    return notifyOnError;
  }

  @Override
  public void onError(Throwable e) {
    if (loadingCallback != null) {
      loadingCallback.onLoaded();
    }
    Logger.e(BasePresenter.class.getSimpleName() +e.getMessage());
    view.showDataError(this, "请求失败");
  }

  @Override
  public void onNext(T data) {
    this.data = data;
    // The chain is built in this order: cache check, request check, then load.
    ActionChain actionChain = ActionChain.create(new CacheCheckAction(this, data));
    actionChain.add(new RequestCheck(this));
    actionChain.add(new LoadAction(this, data));
    Logger.d(BasePresenter.class.getSimpleName() + toJson(data));
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onSubscribe(Disposable d) {
    io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
    disposable.add(d);
  }

  private ModelContract getModel() {
    return model;
  }

  public void setCallback(PresenterContract.PresenterSource callback) {
    this.callback = callback;
  }

  public ModelContract startLoading() {
    if (loadingCallback != null) {
      loadingCallback.onLoading();
    }
    return model.fetch();
  }

  /**
   * Final, so subclasses keep this success path. data must be non-null, because its runtime class
   * name becomes the handler key; for an item of class Foo the key is Foo's fully qualified name
   * and the value is the item's JSON.
   */
  final void onDataLoaded(String json, T data) {
    if (loadingCallback != null) {
      loadingCallback.onLoaded();
    }
    view.receiverData(this);

    // The result of getValue is not used here.
    getValue();
    String sourceName = data.getClass().getName();

    model = getModel();
    ModelContract.ResultHandler resultHandler = model.getResultHandler();
    if (resultHandler != null) {
      resultHandler.handle(sourceName, json);
    }

  }

  void showError(String json, T data) {
    if (loadingCallback != null) {
      loadingCallback.onLoaded();
    }
    // Null when the JSON is not an object or has no message field.
    String error = extractField(json, "message");
    view.showDataError(this, error);

    getValue();
    String sourceName = data.getClass().getName();

    model = getModel();
    ModelContract.ResultHandler resultHandler = model.getResultHandler();
    // Errors reach the handler only when notifyOnError is true, unlike the success path.
    if (resultHandler != null && isNotifyOnError()) {
      resultHandler.handle(sourceName, json);
    }
  }

  /**
   * A new Gson instance is created on each call.
   */
  String toJson(T t) {
    Gson gson = new Gson();
    return gson.toJson(t);
  }

  /**
   * Returns null for malformed JSON and for a missing field, since getString throws JSONException
   * in both cases.
   */
  String extractField(String json, String field) {
    try {
      JSONObject object = new JSONObject(json);
      return object.getString(field);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }


  @Override
  public void setView(DataView view) {
    this.view = view;
  }

  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void setModel(ModelContract model) {
    this.model = model;
  }

  @Override
  public void subscribeObserver(Observer observer) {
    model.subscribeObserver(observer);
  }


  /**
   * Same effect as setRequest, but returns this for chaining.
   */
  public PresenterContract withRequest(PresenterContract.PresenterSource source) {
    this.request = source;
    return this;
  }

  protected abstract ModelContract createModel();


  /**
   * A null request, a null Request from it, or a null model from createModel throws
   * NullPointerException. A null Observable returns early, with no subscription and no loading.
   * The source is subscribed before this observer, and startLoading runs last.
   */
  public void initialize(Context context) {
    Objects.requireNonNull(request);
    Request presenter = request.getPresenter();
    Objects.requireNonNull(presenter);
    model = createModel();
    Objects.requireNonNull(model);
    Observable source = request.createSource(presenter);
    if (source == null) {
      return;
    }
    setModel(model);
    getModel().subscribeSource(source);
    getModel().subscribeObserver(this);
    startLoading();
  }

  public void setCreateListener(OnCreateListener createListener) {
    this.createListener = createListener;
  }

  public interface OnCreateListener {
    void onCreate(Context context);
  }

}
