/*
 * Subclass of MainActivity that uses AndroidAnnotations runtime classes to set the layout and fill
 * the view fields. onCreate puts its own OnViewChangedNotifier in place while init_ and the
 * parent's onCreate run, then restores the previous notifier and sets the layout. Every
 * setContentView overload notifies listeners, and onViewChanged then looks up the three view
 * fields and calls initView. The nested IntentBuilder starts this activity from a context, a
 * framework fragment or a support fragment.
 */
package com.taldelor.assistant.home;

import android.annotation.SuppressLint;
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

@SuppressLint("Registered")
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier that is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MainActivity_.IntentBuilder intent(Context context) {
        return new MainActivity_.IntentBuilder(context);
    }

    public static MainActivity_.IntentBuilder intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder(fragment);
    }

    public static MainActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only around init_ and super.onCreate and then
        // swapped back, so the listener registered in that window lands on this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so MainActivity.onCreate has already restored
        // mSelectPos and read need_jump by the time initView runs.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so every content change repeats the field
        // lookup and initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are assigned before initView, which uses each of them.
        btb_NavigationBar = hasViews.internalFindViewById(R.id.btb_NavigationBar);
        main_tab_notice_read_ic = hasViews.internalFindViewById(R.id.main_tab_notice_read_ic);
        main_view_pager = hasViews.internalFindViewById(R.id.main_view_pager);
        initView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type at an id fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific source that is set: the support fragment (which gets
            // no options), then the framework fragment, then an Activity context. Any other
            // context uses plain startActivity, which ignores requestCode and returns no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
