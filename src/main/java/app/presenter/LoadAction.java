/*
 * Serializes the item through the presenter's toJson and reports it as loaded, with no field
 * check.
 */
package app.presenter;

class LoadAction implements app.ActionChain.Action {
  final BasePresenter presenter;
  final Object data;

  LoadAction(BasePresenter presenter, Object data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void run() {
    String json = presenter.toJson(data);
    presenter.onDataLoaded(json, data);
  }
}
