/*
 * Closes the given dialog on any click; SuperDialog attaches it to the close image.
 */
package com.taldelor.assistant.xsbasemodule.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SuperDialog dialog;

    DismissClickListener(SuperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
