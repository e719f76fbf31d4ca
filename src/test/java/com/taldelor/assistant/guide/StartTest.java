/*
 * Checks start-up in order: the Application class and AppUtils' reference to it, the launcher the
 * manifest declares, the guide pager's three slide images, and that both Done and Skip start the
 * main activity and finish the guide.
 */
package com.taldelor.assistant.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.taldelor.assistant.AssistantApplication;
import com.taldelor.assistant.R;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.xsbasemodule.common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher from the manifest, the Application, the three guide slides, Done and Skip. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsThreeSlidesAndDoneOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AssistantApplication);
        // AppUtils must hold the very Application instance that Robolectric created.
        assertSame(app, AppUtils.getApp());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();

        ViewPager pager = guide.findViewById(R.id.view_pager);
        int[] images = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Switches slides without smooth scrolling, and the idle lets the pager attach that
            // slide's fragment before its view is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment slide = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // Compares the resource the ImageView's drawable was created from, not its pixels.
            assertEquals(images[i], shadowOf(((ImageView) slide.getView()).getDrawable()).getCreatedFromResId());
        }

        guide.findViewById(R.id.done).performClick();
        // Only the started intent is checked; Robolectric records it without launching it.
        assertEquals(MainActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide must also finish, so going back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipOpensMain() {
        // Built without the launch intent, since Skip does not depend on it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
