/*
 * Drives UnlockViewActivity by dispatching touch events over its pattern view. It checks the tip
 * text, the latest toast, the "paw" and "UNLOCK_TIME" preferences, and whether the activity
 * finishes. Setting a pattern takes two matching drawings. Once a pattern is stored, a new
 * activity checks each drawing against it.
 */
package com.taldelor.assistant.xsbasemodule.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldelor.assistant.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J22: patterns drawn by touch on the unlock screen set, reset, unlock or fail. */
@RunWith(RobolectricTestRunner.class)
public class UnlockViewActivityTest {

    private UnlockViewActivity open() {
        return Robolectric.buildActivity(UnlockViewActivity.class).setup().get();
    }

    /** Drags a finger over the given grid points (0-8, row by row) of the view. */
    private static void draw(UnlockViewActivity activity, int... cells) {
        View view = activity.findViewById(ViewIds.un_lock_view);
        // The cell is a third of the shorter side, and the 3×3 grid is centred. For a 300×600 view
        // the cell is 100, so point 5 (row 1, column 2) is touched at x = 0 + 100 × 2.5 = 250 and
        // y = 150 + 100 × 1.5 = 300.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // A zero cell means the view was never laid out, and every touch would land at the origin.
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (view.getWidth() - cell * 3) / 2 + cell * (cells[i] % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (cells[i] / 3 + 0.5f);
            // The first point starts the gesture and the rest extend it; the extra UP at the last
            // point ends the drawing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs any work the drawing posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawingThePatternTwiceStoresItAndCloses() {
        UnlockViewActivity activity = open();
        draw(activity, 0, 1, 2, 5, 8);
        assertEquals("请二次确认手势密码", ((TextView) activity.findViewById(ViewIds.unlock_tips)).getText().toString());
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        // kept only as a digest
        assertFalse(PrefUtil.getString(activity, "paw").contains("01258"));
        assertTrue(PrefUtil.getLong(activity, "UNLOCK_TIME") > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchedPatternsResetTheSetting() {
        UnlockViewActivity activity = open();
        draw(activity, 0, 1, 2);
        draw(activity, 0, 4, 8);
        assertEquals("手势密码设置不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch leaves the stored pattern empty.
        assertEquals("", PrefUtil.getString(activity, "paw"));
        assertFalse(activity.isFinishing());
        // Starts over: the next pattern is a first one again.
        draw(activity, 6, 7, 8);
        assertEquals("手势密码二次确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoredPatternUnlocksAndAnotherFails() {
        UnlockViewActivity setting = open();
        draw(setting, 3, 4, 5, 8);
        draw(setting, 3, 4, 5, 8);
        // Zeroing UNLOCK_TIME lets the asserts below tell a failed unlock, which leaves it at 0,
        // from a successful one, which sets it.
        PrefUtil.saveLong(setting, "UNLOCK_TIME", 0);
        UnlockViewActivity activity = open();
        // This drawing differs from the stored pattern only at its last point.
        draw(activity, 3, 4, 5, 7);
        assertEquals("解锁失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, PrefUtil.getLong(activity, "UNLOCK_TIME"));
        draw(activity, 3, 4, 5, 8);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefUtil.getLong(activity, "UNLOCK_TIME") > 0);
        assertTrue(activity.isFinishing());
    }
}
