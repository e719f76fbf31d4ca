/*
 * Subclass of ProfileActivity that binds its view fields and offers an intent builder for
 * launching it. onCreate makes this instance's notifier current while super.onCreate runs, so
 * init_ registers this activity as a listener on it. It then restores the previous notifier and
 * sets the profile layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged to look up the six view fields and run init. IntentBuilder launches the activity
 * from a Context, a platform fragment or a support fragment.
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

public final class ProfileActivity_ extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it holds the listeners registered during onCreate and is the one
     * fired after each setContentView.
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

    /**
     * Registers with whichever notifier is current at call time, which onCreate has just set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, which is put back right after
        // super.onCreate, so only registrations made during this onCreate land on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the listener is already registered when the resulting
        // notification calls onViewChanged.
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from activity_profile leaves its field null, since findViewById returns
        // null when no view matches.
        txt_Title = hasViews.internalFindViewById(R.id.txt_Title);
        img_left = hasViews.internalFindViewById(R.id.img_left);
        profile_name = hasViews.internalFindViewById(R.id.profile_name);
        profile_sex = hasViews.internalFindViewById(R.id.profile_sex);
        profile_duty = hasViews.internalFindViewById(R.id.profile_duty);
        profile_phone = hasViews.internalFindViewById(R.id.profile_phone);
        // init runs last so it sees all six fields assigned; a repeated setContentView rebinds
        // them and runs init again.
        init();
    }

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
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The fragment's host activity serves as the context, and the fragment is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Launch order: the support fragment wins, then the platform fragment, then an Activity
         * context. The support fragment path does not pass lastOptions, and a plain Context starts
         * the activity with no result, ignoring requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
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
