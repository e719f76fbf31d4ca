/*
 * Holds one source and one observer, set separately, and joins them when fetch is called; the
 * result handler given at construction is only returned, for the presenter to use.
 */
package app.model;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The model over one source: fetch subscribes the observer to it, loading on the io scheduler and
 * delivering on the main thread. The presenter hands each loaded result to the result handler.
 */
public class SourceModel implements ModelContract {
    private final ResultHandler resultHandler;
    private Observable<?> source;
    /**
     * Raw type, so any observer fits; the unchecked subscribe in fetch relies on it matching the
     * source's items.
     */
    private Observer observer;

    public SourceModel(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ModelContract fetch() {
        // Needs subscribeSource and subscribeObserver to have run first, because a null source
        // throws here; each call subscribes again.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return this;
    }

    @Override
    public void subscribeSource(Observable<?> observable) {
        this.source = observable;
    }

    @Override
    public void subscribeObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public ResultHandler getResultHandler() {
        return resultHandler;
    }
}
