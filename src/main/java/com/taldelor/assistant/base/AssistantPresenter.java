/*
 * Extends the base presenter with a swappable adapter, a result class set per load, and a
 * disposable set that ties running requests to the view's life. setAdapter installs the adapter as
 * the request source, load stamps the class on it and starts, and each subscription is collected
 * so destroy can cancel them.
 */
package com.taldelor.assistant.base;

import android.content.Context;

import com.taldelor.assistant.util.cache.CacheWriter;

import app.model.ModelContract;
import app.model.SourceModel;
import app.presenter.BasePresenter;
import app.presenter.PresenterContract;
import app.view.DataView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The app's presenter: load sends the adapter's request, answered as the given class, and hands
 * the result to the view (receiverData, or showDataError with the answer's message) on the main
 * thread. Loaded results are cached under their class name (CacheWriter).
 */
public class AssistantPresenter<T> extends BasePresenter<T> {
    private final Context context;
    private PresenterAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AssistantPresenter(Context context) {
        this.context = context;
    }

    public void setAdapter(PresenterAdapter adapter) {
        this.adapter = adapter;
        setRequest(adapter);
    }

    public void load(Context context, Class<T> cls) {
        // Set before initialize, since the adapter's createSource reads it when the load starts.
        adapter.resultClass = cls;
        initialize(context);
    }

    /**
     * Loads through the given adapter and delivers to the given view.
     */
    public void request(PresenterAdapter adapter, DataView view, Class<T> cls) {
        // Adapter and view go in before load, so the answer reaches this view.
        setAdapter(adapter);
        setView(view);
        load(context, cls);
    }

    @Override
    public T getValue() {
        return data;
    }

    public void subscribeObserver(OnCreateListener listener) {
        setCreateListener(listener);
        // onCreate runs at once, with the presenter's own context, after the listener is
        // registered.
        listener.onCreate(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        disposables.add(d);
    }

    /**
     * Drops the requests still running; their answers reach no view.
     */
    public void destroy() {
        // clear disposes every request but keeps the set usable, so later loads are still tracked.
        disposables.clear();
    }

    @Override
    protected ModelContract createModel() {
        return new SourceModel(new CacheWriter(context));
    }

    /**
     * What a presenter loads from: the request (AssistantDataProvider) and the class its answer
     * is read as.
     */
    public abstract static class PresenterAdapter implements PresenterContract.PresenterSource {
        /**
         * Package-private; in this code only load sets it, once per request.
         */
        Class<?> resultClass;
    }
}
