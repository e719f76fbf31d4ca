/*
 * Builder gathers a view and a presenter. create() gives the view to that presenter and returns
 * the same presenter instance each time, setting the view again on every call.
 */
package core.mvp.app;

import app.presenter.PresenterContract;
import app.view.DataView;

/**
 * Hands out a presenter joined to its view (a null view leaves the presenter's view unset).
 */
public class PresenterProvider {
    private final DataView view;
    private final PresenterContract presenter;

    /**
     * The fields are copied here, so builder changes after build() do not reach this provider.
     */
    PresenterProvider(Builder builder) {
        this.view = builder.view;
        this.presenter = builder.presenter;
    }

    @SuppressWarnings("unchecked")
    public PresenterContract create() {
        if (view != null) {
            // A presenter must have been set whenever a view is, or this call throws
            // NullPointerException.
            presenter.setView(view);
        }
        return presenter;
    }

    public static class Builder {
        DataView view;
        PresenterContract presenter;

        public Builder setView(DataView view) {
            this.view = view;
            return this;
        }

        public Builder setPresenter(PresenterContract presenter) {
            this.presenter = presenter;
            return this;
        }

        public PresenterProvider build() {
            return new PresenterProvider(this);
        }
    }
}
