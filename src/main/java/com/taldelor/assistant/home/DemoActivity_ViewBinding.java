/*
 * Fills and clears DemoActivity's view fields for ButterKnife. The constructor looks up each view
 * by id under the given root view and casts it to the field's type. unbind nulls every field and
 * drops the stored target, so a second unbind call throws.
 */
package com.taldelor.assistant.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldelor.assistant.R;

public class DemoActivity_ViewBinding implements Unbinder {
    private DemoActivity activity;

    /**
     * findRequiredViewAsType throws if an id is missing under source or the view there has a
     * different type, and the quoted field name appears in that error message.
     */
    public DemoActivity_ViewBinding(DemoActivity target, View source) {
        this.activity = target;

        target.centerSex = Utils.findRequiredViewAsType(source, R.id.center_sex, "field 'centerSex'", ImageView.class);
        target.centerPort = Utils.findRequiredViewAsType(source, R.id.center_port, "field 'centerPort'", ImageView.class);
        target.centerName = Utils.findRequiredViewAsType(source, R.id.center_name, "field 'centerName'", TextView.class);
        target.centerPost = Utils.findRequiredViewAsType(source, R.id.center_post, "field 'centerPost'", TextView.class);
        target.centerProfileDetail = Utils.findRequiredViewAsType(source, R.id.center_profile_detail, "field 'centerProfileDetail'", ImageView.class);
        target.centerPostDays = Utils.findRequiredViewAsType(source, R.id.center_post_days, "field 'centerPostDays'", TextView.class);
        target.centerBoon = Utils.findRequiredViewAsType(source, R.id.center_boon, "field 'centerBoon'", TextView.class);
        target.centerGoFeedback = Utils.findRequiredViewAsType(source, R.id.center_go_feedback, "field 'centerGoFeedback'", TextView.class);
        target.centerGoSetting = Utils.findRequiredViewAsType(source, R.id.center_go_setting, "field 'centerGoSetting'", TextView.class);
        target.weexDebugHost = Utils.findRequiredViewAsType(source, R.id.weex_debug_host, "field 'weexDebugHost'", EditText.class);
        target.debugWeexOpen = Utils.findRequiredViewAsType(source, R.id.debug_weex_open, "field 'debugWeexOpen'", Button.class);
        target.h5DebugHost = Utils.findRequiredViewAsType(source, R.id.h5_debug_host, "field 'h5DebugHost'", EditText.class);
        target.debugH5Open = Utils.findRequiredViewAsType(source, R.id.debug_h5_open, "field 'debugH5Open'", Button.class);
        // The layout must define all fourteen ids bound here, including the debug container, or
        // construction fails.
        target.debug = Utils.findRequiredViewAsType(source, R.id.debug, "field 'debug'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The stored target is read and cleared first, so a repeated unbind sees null and fails
        // with IllegalStateException instead of nulling the fields again.
        DemoActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        // After this, any use of these fields in the activity throws NullPointerException until
        // they are bound again.
        target.centerSex = null;
        target.centerPort = null;
        target.centerName = null;
        target.centerPost = null;
        target.centerProfileDetail = null;
        target.centerPostDays = null;
        target.centerBoon = null;
        target.centerGoFeedback = null;
        target.centerGoSetting = null;
        target.weexDebugHost = null;
        target.debugWeexOpen = null;
        target.h5DebugHost = null;
        target.debugH5Open = null;
        target.debug = null;
    }
}
