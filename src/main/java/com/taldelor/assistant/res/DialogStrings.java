/*
 * Three resource ids copied from R; each field holds the same int as its R field, so the two names
 * can be used interchangeably.
 */
package com.taldelor.assistant.res;

/**
 * Mirrors the dialog resources under short names: the loading string and the two layouts the
 * dialogs and the list footer inflate. Each field copies the generated value.
 */
public final class DialogStrings {
    public static final int process = com.taldelor.assistant.R.string.process;
    public static final int loading_footer = com.taldelor.assistant.R.layout.loading_footer;
    public static final int common_dialog_generic = com.taldelor.assistant.R.layout.common_dialog_generic;
}
