/*
 * Subtype of DataView that adds no methods of its own.
 */
package app.view;

import app.presenter.PresenterContract;

public interface ExtendedDataView<P extends PresenterContract> extends DataView<P> {
}
