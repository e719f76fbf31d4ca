/*
 * Marks a view that receives data through an AssistantPresenter of T.
 */
package com.taldelor.assistant.base;

import app.view.ExtendedDataView;

public interface PresenterSource<T> extends ExtendedDataView<AssistantPresenter<T>> {
}
