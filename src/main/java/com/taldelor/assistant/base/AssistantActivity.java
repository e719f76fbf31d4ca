/*
 * Builds its presenter lazily on the first getPresenter call, wiring this activity in as the view
 * and asking the subclass once for the adapter; onDestroy drops the presenter's running requests.
 */
package com.taldelor.assistant.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that is the view of its presenter; the presenter loads from the adapter
 * onPresenterAdapter gives.
 */
public abstract class AssistantActivity<T> extends AppCompatActivity implements PresenterSource<T> {
    private AssistantPresenter<T> presenter;

    protected abstract AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context);

    public AssistantPresenter<T> getPresenter() {
        if (presenter == null) {
            presenter = new AssistantPresenter<>(this);
            presenter.setView(this);
            presenter.setAdapter(onPresenterAdapter(this));
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when getPresenter was never called, so there is nothing to stop.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
