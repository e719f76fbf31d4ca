/*
 * Subclass of PersonalPage that binds its views and provides ways to start it. onCreate makes its
 * own OnViewChangedNotifier current while registering itself, restores the previous one, then sets
 * the layout. Each setContentView overload notifies that notifier, which calls onViewChanged to
 * look up every view by id and then run initView. IntentBuilder chooses how the activity is
 * started: from a support fragment, a platform fragment or a context.
 */
package com.taldelor.assistant.contract;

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

public final class PersonalPage_ extends PersonalPage
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points returning a builder for starting PersonalPage_; initView expects a JSON contact
     * in the data extra.
     */
    public static PersonalPage_.IntentBuilder intent(Context context) {
        return new PersonalPage_.IntentBuilder(context);
    }

    public static PersonalPage_.IntentBuilder intent(Fragment fragment) {
        return new PersonalPage_.IntentBuilder(fragment);
    }

    public static PersonalPage_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalPage_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this one must be swapped in first
        // and the previous one put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; it fires onViewChanged, which binds the fields
        // initView needs.
        setContentView(R.layout.activity_personal_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups must finish before initView, which uses the fields straight away.
        img_left = hasViews.internalFindViewById(R.id.img_left);
        personal_card_call = hasViews.internalFindViewById(R.id.personal_card_call);
        personal_card_head = hasViews.internalFindViewById(R.id.personal_card_head);
        personal_card_sex = hasViews.internalFindViewById(R.id.personal_card_sex);
        personal_card_erp = hasViews.internalFindViewById(R.id.personal_card_erp);
        profile_duty = hasViews.internalFindViewById(R.id.profile_duty);
        profile_department = hasViews.internalFindViewById(R.id.profile_department);
        profile_phone = hasViews.internalFindViewById(R.id.profile_phone);
        profile_email = hasViews.internalFindViewById(R.id.profile_email);
        personal_card_name = hasViews.internalFindViewById(R.id.personal_card_name);
        personal_card_frequent = hasViews.internalFindViewById(R.id.personal_card_frequent);
        // Runs again whenever a layout is set anew, which re-adds the listeners and repeats setup
        // and the first request.
        initView();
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

    public static class IntentBuilder extends ActivityIntentBuilder<PersonalPage_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PersonalPage_.class);
        }

        /**
         * Takes the fragment's activity as context, so the fragment must be attached, since
         * getActivity gives null otherwise.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PersonalPage_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PersonalPage_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, which takes precedence
            // over the context; the support call passes no options bundle.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot get a result back, so the activity is simply
                    // started and requestCode goes unused.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
