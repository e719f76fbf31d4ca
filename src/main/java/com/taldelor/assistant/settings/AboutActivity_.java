/*
 * AndroidAnnotations subclass that wires AboutActivity's views. While super.onCreate runs,
 * onCreate swaps in its own notifier so that init_ registers this activity with it, then restores
 * the previous notifier and sets the layout. Every setContentView override notifies that notifier,
 * which calls onViewChanged to look up the six views and then run init. IntentBuilder launches the
 * activity from a Context, a framework Fragment or a support Fragment.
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

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier hear about
     * this activity's layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AboutActivity_.IntentBuilder intent(Context context) {
        return new AboutActivity_.IntentBuilder(context);
    }

    public static AboutActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new AboutActivity_.IntentBuilder(fragment);
    }

    public static AboutActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener targets whichever notifier is current, so this one is
        // swapped in first and the previous one restored afterwards, keeping the registration out
        // of other components' notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. This goes through the override below,
        // so the views are bound and init runs before onCreate returns.
        setContentView(R.layout.activity_about);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call notifies, so init runs again on each setContentView; AboutActivity relies on
        // this when it replaces its fragment.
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
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type differs from the field's, ClassCastException surfaces
        // at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and init would then fail when it
        // uses that field.
        txt_Title = hasViews.internalFindViewById(R.id.txt_Title);
        img_left = hasViews.internalFindViewById(R.id.img_left);
        img_Right = hasViews.internalFindViewById(R.id.img_Right);
        logo = hasViews.internalFindViewById(R.id.logo);
        about_ver_name = hasViews.internalFindViewById(R.id.about_ver_name);
        big_image = hasViews.internalFindViewById(R.id.big_image);
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AboutActivity_.IntentBuilder>
    {

        /**
         * At most one of these is set, depending on the constructor used; both stay null for the
         * Context constructor.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference: support fragment, then framework fragment, then an Activity
            // context. In the fragment cases the result goes to that fragment; the
            // support-fragment path does not pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context the request code is dropped and no result
                        // can come back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
