/*
 * Wraps a title-bar view. The constructor looks up the title, the left and right images, and the
 * left and right texts by their ViewIds inside the given view; setTitle updates the title text.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.assistant.res.ViewIds;

public class TitleBar {

    private Activity activity;
    private TextView titleText;
    private ImageView leftImage, rightImage;
    private TextView leftText, rightText;

    public TitleBar(Activity activity, View v) {
        this.activity = activity;
        this.titleText = v.findViewById(ViewIds.txt_Title);
        this.leftImage = v.findViewById(ViewIds.img_left);
        this.rightImage = v.findViewById(ViewIds.img_Right);
        this.leftText = v.findViewById(ViewIds.txt_left);
        this.rightText = v.findViewById(ViewIds.txt_Right);
    }

    public TitleBar setTitle(String text) {
        // Null or empty text hides the title with GONE so it takes no space. The method returns
        // this so calls can be chained.
        titleText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        titleText.setText(text);
        return this;
    }
}
