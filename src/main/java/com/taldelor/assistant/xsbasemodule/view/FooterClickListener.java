/*
 * Holds its footer; onClick does nothing, so a view given this listener consumes taps without any
 * effect.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.view.View;

/**
 * Takes taps on the footer so they do not reach the list item under it. The footer offers no
 * retry hook of its own, so a tap changes nothing.
 */
class FooterClickListener implements View.OnClickListener {
    final LoadingFooter footer;

    FooterClickListener(LoadingFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
    }
}
