/*
 * Re-renders the fragment's page, with no options, when its exception view is clicked.
 */
package com.taldelor.components;

import android.view.View;

final class FragmentRetryListener implements android.view.View.OnClickListener {
    final WXFragment fragment;

    FragmentRetryListener(WXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.render();
    }
}
