/*
 * Two style ids copied from R; each holds the same int as its R.style field.
 */
package com.taldelor.assistant.res;

/**
 * Mirrors R.style for the dialogs. Each field copies the generated value.
 */
public final class DialogStyles {
    public static final int myDialog = com.taldelor.assistant.R.style.myDialog;
    public static final int Theme_Light_FullScreenDialogAct = com.taldelor.assistant.R.style.Theme_Light_FullScreenDialogAct;
}
