/*
 * Builds its presenter lazily on the first getPresenter call, with this fragment as the view and
 * the subclass's adapter; onDestroy drops the running requests.
 */
package com.taldelor.assistant.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A fragment that is the view of its presenter; the presenter loads from the adapter
 * onPresenterAdapter gives.
 */
public abstract class AssistantFragment<T> extends Fragment implements PresenterSource<T> {
    private AssistantPresenter<T> presenter;

    protected abstract AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context);

    public AssistantPresenter<T> getPresenter() {
        if (presenter == null) {
            // getContext is null while detached, so the first call must come while attached; the
            // presenter keeps this context.
            presenter = new AssistantPresenter<>(getContext());
            presenter.setView(this);
            presenter.setAdapter(onPresenterAdapter(getContext()));
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
