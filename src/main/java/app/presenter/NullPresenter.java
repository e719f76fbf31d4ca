/*
 * Raw-typed presenter that supplies neither a model nor a value.
 */
package app.presenter;

import app.model.ModelContract;

public class NullPresenter extends BasePresenter {
  @Override
  protected ModelContract createModel() {
    return null;
  }

  @Override
  public Object getValue() {
    return null;
  }
}
