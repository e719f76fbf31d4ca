/*
 * Exercises custom views and dialogs on a plain AppCompatActivity: LetterListView's touch reports,
 * LoadingFooter's states, SuperDialog's texts and callback, LoadingDialogHelper's show and
 * dismiss, and the circles that FlowIndicator and CircleImageView draw. Drawing is checked by
 * recording drawCircle calls on a Canvas subclass rather than by reading pixels.
 */
package com.taldelor.assistant.xsbasemodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.loading.LoadingDialogHelper;
import com.taldelor.assistant.xsbasemodule.view.dialog.SuperDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J25: the views drawn or touched, the dialogs shown with their texts. */
@RunWith(RobolectricTestRunner.class)
public class ViewsAndDialogsTest {

    /**
     * Built anew by setUp for every test, so dialogs and views never share a host.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void letterListReportsTheLetterUnderTheFingerInTheRightStrip() {
        LetterListView view = new LetterListView(activity);
        // A height of 560 split into 28 rows gives 20 px per row, so y = 100 falls in row 5 and y
        // = 550 in row 27; only the strip at the right edge takes letter touches.
        view.layout(0, 0, 200, 560);
        List<String> letters = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(letters::add);

        touch(view, MotionEvent.ACTION_DOWN, 50, 100);   // left of the strip: not a letter gesture
        touch(view, MotionEvent.ACTION_DOWN, 195, 100);  // row 5 of 28
        touch(view, MotionEvent.ACTION_MOVE, 195, 110);  // same row: not repeated
        touch(view, MotionEvent.ACTION_MOVE, 195, 10);   // the blank slot 0 is never reported
        touch(view, MotionEvent.ACTION_MOVE, 195, 550);
        touch(view, MotionEvent.ACTION_UP, 195, 550);
        touch(view, MotionEvent.ACTION_DOWN, 195, 100);
        touch(view, MotionEvent.ACTION_CANCEL, 195, 100); // a parent takes the gesture
        touch(view, MotionEvent.ACTION_DOWN, 195, 100);  // the same row is picked anew

        // Four reports: the first down, the move to the bottom row, and the downs before and after
        // the cancel.
        assertEquals(Arrays.asList("D", "Z", "D", "D"), letters);
    }

    @Test
    public void loadingFooterFollowsItsStates() {
        LoadingFooter footer = new LoadingFooter(activity);
        View view = footer.getView();
        activity.setContentView(view);
        TextView message = view.findViewById(R.id.textView);
        View progress = view.findViewById(R.id.progressBar);
        // The footer is hidden until a state is set.
        assertEquals(View.GONE, view.getVisibility());

        footer.setState(LoadingFooter.State.Loading);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());

        footer.setState(LoadingFooter.State.Faild);
        assertEquals("加载失败，点击重试", message.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        // The state changes only when the delay runs out, so until the looper advances 500 ms the
        // footer still reports Faild.
        footer.showStateDelayed(LoadingFooter.State.TheEnd, 500);
        assertEquals(LoadingFooter.State.Faild, footer.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // TheEnd hides the whole footer.
        assertEquals(View.GONE, view.getVisibility());

        footer.setState(LoadingFooter.State.Loading);
        // Returning to Loading replaces the failure text with the loading message.
        assertEquals("加载中", message.getText().toString());
    }

    @Test
    public void superDialogShowsItsTextsAndReportsTheButton() {
        // Single-element arrays let the lambda record the button index and the dialog.
        int[] which = {-1};
        DialogInterface[] tapped = {null};
        // The second button is given a text but a null listener, and its layout is expected to be
        // hidden.
        SuperDialog dialog = SuperDialog.create(activity, "您确认要拨打该电话吗?", "确认", (d, w) -> {
            which[0] = w;
            tapped[0] = d;
        }, "放弃", null);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("您确认要拨打该电话吗?", text(dialog, R.id.dialog_generic_htv_title));
        assertEquals("确认", text(dialog, R.id.dialog_generic_btn_button1));
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_generic_btn_layout2).getVisibility());

        SuperDialog bare = SuperDialog.create(activity, null, null, null, null, null);
        // a newer dialog does not take the older one's tap
        dialog.findViewById(R.id.dialog_generic_btn_layout1).performClick();
        // Button one reports index 0 and passes the dialog it belongs to.
        assertEquals(0, which[0]);
        assertSame(dialog, tapped[0]);
        // With no title and no buttons, both the top and bottom layouts are hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.dialog_generic_layout_top).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.dialog_generic_layout_bottom).getVisibility());
    }

    @Test
    public void loadingDialogShowsTheProcessTextUntilDismissed() {
        LoadingDialogHelper.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中…", text(dialog, android.R.id.message));
        // The dialog cannot be cancelled, so only dismiss closes it.
        assertFalse(shadowOf(dialog).isCancelable());

        LoadingDialogHelper.dismiss();
        assertFalse(dialog.isShowing());

        // two overlapping shows leave no dialog behind
        LoadingDialogHelper.show(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialogHelper.show(activity);
        // A single dismiss after two shows must close both dialogs.
        LoadingDialogHelper.dismiss();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flowIndicatorAndCircleImageViewDrawWithTheirAttributes() {
        FlowIndicator dots = new FlowIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.count, "3")
                .addAttribute(R.attr.space, "10px")
                .addAttribute(R.attr.point_radius, "5px")
                .addAttribute(R.attr.point_normal_color, "#ff0000ff")
                .addAttribute(R.attr.point_seleted_color, "#ffff0000")
                .build());
        dots.setSeletion(1);
        dots.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Three points of diameter 10 with two 10 px gaps span 50, and the asserts expect one more
        // pixel in each direction. Centres step by 2 × 5 + 10 = 20 from 5.5, giving 5.5, 25.5 and
        // 45.5, with the selected colour only on point 1.
        assertEquals(51, dots.getMeasuredWidth());
        assertEquals(11, dots.getMeasuredHeight());
        assertEquals(Arrays.asList("ff0000ff 5.5 5.0", "ffff0000 25.5 5.0", "ff0000ff 45.5 5.0"), circles(dots, 51, 11));

        CircleImageView circle = new CircleImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.border_width, "4px")
                .addAttribute(R.attr.border_color, "#ffff0000")
                .build());
        // In a 40 px view, the ring circle is drawn at radius (40 − 4) / 2 = 18 and the image at
        // 20 − 4 = 16 inside it.
        circle.setImageDrawable(new ColorDrawable(Color.BLUE));
        // the image through its shader inside the 4px ring
        assertEquals(Arrays.asList("shader 20.0 16.0", "ffff0000 20.0 18.0"), circles(circle, 40, 40));
        // made in code: no ring
        CircleImageView plain = new CircleImageView(activity);
        plain.setImageDrawable(new ColorDrawable(Color.BLUE));
        // Without attributes, both circles use the full radius of 20 and the ring paint has colour
        // 0.
        assertEquals(Arrays.asList("shader 20.0 20.0", "0 20.0 20.0"), circles(plain, 40, 40));
    }

    private static void touch(View view, int action, float x, float y) {
        // Every event uses time 0; these views react only to the action and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The circles the view draws: colour (or "shader"), centre x, radius. Read from the calls, as
     * Robolectric's native graphics has no Linux Arm library.
     */
    private static List<String> circles(View view, int width, int height) {
        // The view is laid out first so it knows its size when drawing.
        view.layout(0, 0, width, height);
        List<String> circles = new ArrayList<>();
        // The bitmap only backs the Canvas; the overridden drawCircle records each call and paints
        // nothing.
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // A paint with a shader is reported as "shader", since its colour does not decide
                // what is drawn.
                circles.add((paint.getShader() != null ? "shader" : Integer.toHexString(paint.getColor())) + " " + cx + " " + radius);
            }
        });
        return circles;
    }
}
