/*
 * View callbacks a presenter uses for loaded data and error messages.
 */
package app.view;

import app.presenter.PresenterContract;

public interface DataView<P extends PresenterContract> {
  void receiverData(P presenter);

  void showDataError(P presenter, String message);
}
