/*
 * Shows a single app-wide loading dialog that the user cannot cancel, and removes it. All callers
 * share the one static dialog field, so each show replaces whatever dialog is open, and dismiss
 * clears the field.
 */
package com.taldelor.assistant.loading;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.taldelor.assistant.res.DialogStrings;
import com.taldelor.assistant.res.DialogStyles;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper {

    private static AlertDialog dialog;

    public static void show(Context context) {

        // The reference is checked while context is still strongly held, so the early return
        // happens only when context itself is null.
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null)
            return;

        // a dialog still shown is closed first, so none is left without a reference
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, DialogStyles.myDialog));
        builder.setMessage(DialogStrings.process);

        dialog = builder.create();
        // A ColorDrawable created without a color is transparent, and it replaces the dialog
        // window's default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();

        //设置点击屏幕或按返回键不能取消Dialog显示
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public static void dismiss() {
        // With no dialog open this only clears the field, so repeated calls have no further
        // effect.
        if (dialog != null)
            dialog.cancel();
        dialog = null;
    }
}
