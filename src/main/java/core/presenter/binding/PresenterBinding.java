/*
 * Builder takes a receiver view and a source presenter. build() calls setView on the source at
 * once and wraps it, and getPresenter() returns that same presenter.
 */
package core.presenter.binding;

import app.presenter.PresenterContract;
import app.view.DataView;

/**
 * Binds a receiver (the view) to a presenter source: build() makes the receiver the presenter's
 * view.
 */
public class PresenterBinding {
    private final PresenterContract presenter;

    PresenterBinding(PresenterContract presenter) {
        this.presenter = presenter;
    }

    public PresenterContract getPresenter() {
        return presenter;
    }

    public static class Builder {
        private DataView receiver;
        private PresenterContract source;

        public Builder receiver(DataView receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder source(PresenterContract source) {
            this.source = source;
            return this;
        }

        @SuppressWarnings("unchecked")
        public PresenterBinding build() {
            // This runs even for a null receiver, unlike PresenterProvider.create; a missing
            // source throws here before any binding is made.
            source.setView(receiver);
            return new PresenterBinding(source);
        }
    }
}
