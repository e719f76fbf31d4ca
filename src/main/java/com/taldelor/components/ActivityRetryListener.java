/*
 * Re-renders the activity's page with its stored options map when the exception view is clicked.
 */
package com.taldelor.components;

import android.view.View;

final class ActivityRetryListener implements android.view.View.OnClickListener {
    final WeexActivity activity;

    ActivityRetryListener(WeexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.render(activity.options);
    }
}
