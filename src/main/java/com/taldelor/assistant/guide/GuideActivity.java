/*
 * Shows a three-page full-screen introduction and then sends the user to the main screen. Done and
 * Skip both take the same exit: they start MainActivity_ and call finish, so pressing Back from
 * the main screen does not return to the guide.
 */
package com.taldelor.assistant.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.taldelor.assistant.R;
import com.taldelor.assistant.home.MainActivity_;

public class GuideActivity extends AppIntro2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //取消状态栏
        Window _window = getWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams _params = _window.getAttributes();
        // Also hides the navigation bar. IMMERSIVE keeps it hidden while the user interacts with
        // the slides until they swipe in from an edge.
        _params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(_params);
        // Slides appear in the order they are added, and each one shows a single image resource.
        addSlide(SampleSlide.newInstance(R.mipmap.guide_one));
        addSlide(SampleSlide.newInstance(R.mipmap.guide_two));
        addSlide(SampleSlide.newInstance(R.mipmap.guide_three));

    }

    @Override
    public void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);
        // Skip below repeats this exit, so any change here should also be made there.
        MainActivity_.intent(this).start();
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        MainActivity_.intent(this).start();
        finish();
    }

}
