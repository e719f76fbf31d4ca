/*
 * Condition that passes only while the presenter has a request source set.
 */
package app.presenter;

class RequestCheck implements app.ActionChain.Condition {
  final BasePresenter presenter;

  RequestCheck(BasePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean test() {
    return presenter.request != null;
  }
}
