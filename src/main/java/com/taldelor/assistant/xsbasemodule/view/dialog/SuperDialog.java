/*
 * Builds a generic two-button dialog from a fixed layout. The private constructor sets the layout,
 * looks up every view and routes both button areas to this dialog's own click handler. Callers go
 * through create, which first decides whether the title area and the button bar are shown and then
 * fills in the title and each button. A button appears only when both its text and its listener
 * are given. Clicks go back to the caller's listener with index 0 or 1, and show resizes the
 * window to a dp width and lifts it by the status bar height once it is on screen.
 */
package com.taldelor.assistant.xsbasemodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.assistant.res.DialogStrings;
import com.taldelor.assistant.res.DialogStyles;
import com.taldelor.assistant.res.ViewIds;
import com.taldelor.assistant.xsbasemodule.common.DisplayUtil;
import com.taldelor.assistant.xsbasemodule.view.HyperTextView;

//通用对话框设计类
public class SuperDialog extends Dialog implements View.OnClickListener
{
    //Context
    private Context context;

    //是否可以通过按返回键来关闭
    private boolean cancelableByBack = true;

    //Dialog的宽度（单位dp）
    private float dialogWidth = DEFAULT_DIALOG_WIDTH;

    //是否显示关闭按钮
    private boolean showCloseButton = false;

    //默认的对话框宽度
    private static final float DEFAULT_DIALOG_WIDTH = 275f;

    //声明按钮二的事件回调
    private DialogInterface.OnClickListener button2Listener;

    //界面控件
    private LinearLayout topLayout;
    private LinearLayout titleLayout;
    private HyperTextView titleText;
    private HyperTextView subtitleText;
    private HyperTextView subtitleText2;
    private View titleLine;
    private LinearLayout contentLayout;
    private HyperTextView messageText;
    private LinearLayout bottomLayout;
    private LinearLayout button1Layout;
    private ImageView button1Icon;
    private TextView button1Text;
    private LinearLayout button2Layout;
    private ImageView button2Icon;
    private TextView button2Text;
    /**
     * Set only by setButton1 when both text and listener are given; otherwise it stays null, which
     * onClick checks before calling it.
     */
    private DialogInterface.OnClickListener button1Listener;

    private View bottomLine;

    //静态实例，保存最近创建的对话框
    private static SuperDialog currentDialog = null;

    /**
     * Private, so dialogs come from create. Field initializers such as dialogWidth and
     * showCloseButton have already run when the body calls initViews.
     */
    private SuperDialog(Context context)
    {
        super(context, DialogStyles.Theme_Light_FullScreenDialogAct);

        this.context = context;

        //设置界面布局文件为当前界面
        setContentView(DialogStrings.common_dialog_generic);

        //初始化界面控件变量
        initViews();

        //绑定事件监听器
        bindClickListeners();

        //初始状态为可取消的
        setCancelable(true);

        //初始化状态为点击对话框外部空白处可取消的
        setCanceledOnTouchOutside(true);
    }

    /**
     * Button 1 reports which=0 and button 2 reports which=1, each with this dialog. Nothing is
     * dismissed here, so the listener has to close the dialog itself.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == ViewIds.dialog_generic_btn_layout1) {
            if (button1Listener != null) {
                button1Listener.onClick(this, 0);
            }
        } else if (v.getId() == ViewIds.dialog_generic_btn_layout2) {
            if (button2Listener != null) {
                button2Listener.onClick(this, 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When cancelableByBack is false, the back key is swallowed before Dialog's own handling
        // runs, so it does not close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelableByBack)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both button areas share this dialog as their listener; onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        button1Layout.setOnClickListener(this);
        button2Layout.setOnClickListener(this);
    }

    /**
     * Relies on the constructor having called setContentView first, since every lookup here
     * searches that content view. If a lookup came back null, the setVisibility calls below would
     * throw.
     */
    private void initViews() {
        LinearLayout rootLayout = findViewById(ViewIds.dialog_generic_layout_root);
        topLayout = findViewById(ViewIds.dialog_generic_layout_top);
        titleLayout = findViewById(ViewIds.dialog_generic_layout_title);
        titleText = findViewById(ViewIds.dialog_generic_htv_title);
        subtitleText = findViewById(ViewIds.dialog_generic_htv_title2);
        subtitleText2 = findViewById(ViewIds.dialog_generic_htv_title3);
        titleLine = findViewById(ViewIds.dialog_generic_view_titleline);
        contentLayout = findViewById(ViewIds.dialog_generic_layout_content);
        messageText = findViewById(ViewIds.dialog_generic_htv_message);
        bottomLayout = findViewById(ViewIds.dialog_generic_layout_bottom);
        button1Layout = findViewById(ViewIds.dialog_generic_btn_layout1);
        button1Icon = findViewById(ViewIds.dialog_generic_btn_img1);
        button1Text = findViewById(ViewIds.dialog_generic_btn_button1);
        button2Layout = findViewById(ViewIds.dialog_generic_btn_layout2);
        button2Icon = findViewById(ViewIds.dialog_generic_btn_img2);
        button2Text = findViewById(ViewIds.dialog_generic_btn_button2);
        bottomLine = findViewById(ViewIds.dialog_generic_view_bottomline);

        // Forced visible regardless of the layout file's defaults.
        rootLayout.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);

        //设置关闭按钮的显示
        ImageView imgClosed = findViewById(ViewIds.img_closed);
        // showCloseButton is read only here, during construction. The close image is wired to
        // dismiss only if the flag is already true at that point; otherwise it keeps its
        // layout-file visibility and gets no listener.
        if (showCloseButton)
        {
            imgClosed.setVisibility(View.VISIBLE);
            imgClosed.setOnClickListener(new DismissClickListener(this));
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is not called, so the text goes only to the layout's title view and not
        // to the window title. A null title hides the whole title area.
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Window attributes are changed only after super.show(), so they apply to the window as
        // shown. Width is dialogWidth in dp (275 by default) converted to pixels, and height wraps
        // the content.
        super.show();

        //设置Dialog在屏幕上的位置
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.dpToPx(getContext(), dialogWidth);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //y坐标：向上偏移状态栏高度
        params.y = 0 - DisplayUtil.getStatusBarHeight(getContext());
        // y is the negated status bar height, so a 60px bar gives y = -60 and moves the window up.
        // A failure in setAttributes is only printed, and the dialog stays shown with its earlier
        // size.
        try {
            window.setAttributes(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns whether the top area is shown; it is hidden only when title and message are both
     * null. create always passes a null message, so the title alone decides.
     */
    private boolean updateTopVisibility(CharSequence title, CharSequence message) {
        if ((title == null)
                && (message == null)
                ) {
            topLayout.setVisibility(View.GONE);
            return false;
        }
        topLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Mirrors setButton1 for the second button, whose listener reaches onClick with which=1. A
     * missing text or listener hides only this button, not the whole bar.
     */
    private void setButton2(CharSequence title, DialogInterface.OnClickListener listener) {
        if ((title != null) && (listener != null)) {
            bottomLayout.setVisibility(View.VISIBLE);
            button2Layout.setVisibility(View.VISIBLE);
            button2Text.setVisibility(View.VISIBLE);
            button2Text.setText(title);
            button2Listener = listener;
        } else {
            button2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Null hides the content area. create calls this only with null and only when the title area
     * is shown, so the message area is hidden then.
     */
    private void setMessage(CharSequence message) {
        if (message != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when at least one button has both text and listener. Example: text1 "OK" with a
     * listener and text2 "Cancel" with a null listener gives true, so the bar shows, setButton1
     * shows button 1 and setButton2 hides button 2.
     */
    private boolean updateBottomVisibility(CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2, DialogInterface.OnClickListener listener2) {
        //任一按钮同时有文字和回调时显示底部按钮栏
        if (((text1 != null) && (listener1 != null)) || ((text2 != null) && (listener2 != null))) {
            bottomLayout.setVisibility(View.VISIBLE);
            return true;
        }
        bottomLayout.setVisibility(View.GONE);
        return false;
    }

    /**
     * Makes the bar visible again and stores the listener only when both text and listener are
     * non-null; otherwise only this button's area is hidden.
     */
    private void setButton1(CharSequence title, DialogInterface.OnClickListener listener) {
        if ((title != null) && (listener != null)) {
            bottomLayout.setVisibility(View.VISIBLE);
            button1Layout.setVisibility(View.VISIBLE);
            button1Text.setVisibility(View.VISIBLE);
            button1Text.setText(title);
            button1Listener = listener;
        } else {
            button1Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh dialog on each call and settles each area before filling it. A null title
     * with no complete button gives a dialog with both the title area and the button bar hidden.
     */
    public static SuperDialog create(Context context,
                                 CharSequence title,
                                 CharSequence button1Text,
                                 DialogInterface.OnClickListener button1Listener,
                                 CharSequence button2Text,
                                 DialogInterface.OnClickListener button2Listener) {

        // Each call replaces the static currentDialog with the new instance, which is also the one
        // returned.
        currentDialog = new SuperDialog(context);

        //判断顶部的标题栏应该显示与否
        if (currentDialog.updateTopVisibility(title, null)) {
            currentDialog.setTitle(title);
            currentDialog.setMessage(null);
        }

        //判断底部的按钮栏应该显示与否
        if (currentDialog.updateBottomVisibility(button1Text, button1Listener
                , button2Text, button2Listener))
        {
            currentDialog.setButton1(button1Text, button1Listener);
            currentDialog.setButton2(button2Text, button2Listener);
        }

        //初始状态为可取消的
        currentDialog.setCancelable(true);

        //初始化状态为点击对话框外部空白处可取消的
        currentDialog.setCanceledOnTouchOutside(true);

        return currentDialog;
    }

}
