/*
 * Single-method callback that receives the letter as a String.
 */
package com.taldelor.assistant.xsbasemodule.view;

/**
 * Told by LetterListView which letter the finger is on.
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String letter);
}
