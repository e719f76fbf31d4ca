/*
 * Subclass of SettingsActivity that fills in its view fields and provides an intent builder.
 * During onCreate it temporarily makes its own notifier current so init_ registers it there,
 * restores the prior notifier after super.onCreate, and then sets the settings layout. Each
 * setContentView overload fires that notifier. onViewChanged then looks up the eight view fields
 * before calling the inherited init, which attaches the click handlers. IntentBuilder can start
 * the activity from a Context, a platform fragment or a support fragment.
 */
package com.taldelor.assistant.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; only listeners registered while it is current hear its
     * notifications.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Lets onViewChanged look views up through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps exactly super.onCreate; restoring previousNotifier afterwards keeps this
        // instance's notifier from collecting registrations made outside this onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Done after super.onCreate, once registration is complete, so this call's notification
        // reaches onViewChanged.
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init dereferences these fields, so all eight are assigned first; an id absent from
        // activity_settings leaves its field null.
        txt_Title = hasViews.internalFindViewById(R.id.txt_Title);
        img_left = hasViews.internalFindViewById(R.id.img_left);
        setting_about = hasViews.internalFindViewById(R.id.setting_about);
        setting_logout = hasViews.internalFindViewById(R.id.setting_logout);
        setting_clear_cache = hasViews.internalFindViewById(R.id.setting_clear_cache);
        setting_update = hasViews.internalFindViewById(R.id.setting_update);
        setting_message_config = hasViews.internalFindViewById(R.id.setting_message_config);
        setting_version_name = hasViews.internalFindViewById(R.id.setting_version_name);
        init();
    }

    /**
     * Each overload notifies after super so the new views exist; setting content again rebinds the
     * fields and reruns init, setting the listeners again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * The fragment's host activity is the context; the fragment is kept so startForResult can
         * route the result back to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first and does not receive lastOptions; the platform
            // fragment comes next.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without either fragment, an Activity context can return a result; any other
                    // context starts the activity plainly and requestCode is lost.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
