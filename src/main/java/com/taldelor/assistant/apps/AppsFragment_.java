/*
 * Concrete subclass that binds AppsFragment's view fields and triggers its setup. During onCreate
 * it swaps in its own OnViewChangedNotifier so init_ registers this fragment as a listener, then
 * restores the previous notifier. onCreateView falls back to inflating fragment_applist when the
 * superclass returns no view. onViewCreated then notifies listeners, and onViewChanged looks up
 * img_left, action_bar and container before calling initAppListFragment. onDestroyView clears
 * these references, so they are null between view lifecycles.
 */
package com.taldelor.assistant.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppsFragment_ extends AppsFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static class Builder extends FragmentBuilder<Builder, AppsFragment> {
        @Override
        public AppsFragment build() {
            // build() creates AppsFragment_ rather than AppsFragment so the binding below runs,
            // and arguments collected by the builder become the fragment's arguments.
            AppsFragment_ fragment_ = new AppsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public static AppsFragment_.Builder builder() {
        return new AppsFragment_.Builder();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A view from the superclass wins; the layout is inflated only when it returns null.
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.fragment_applist, viewGroup, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.img_left = null;
        this.action_bar = null;
        this.container = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration goes to whichever notifier is current, so init_ must run between the swap
        // and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView_;
        if (view == null) {
            // Before onCreateView or after onDestroyView contentView_ is null, so lookups return
            // null instead of throwing.
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        this.img_left = views.internalFindViewById(R.id.img_left);
        this.action_bar = views.internalFindViewById(R.id.action_bar);
        this.container = views.internalFindViewById(R.id.container);
        // Called only after all three fields are set, because initAppListFragment uses action_bar
        // and img_left.
        initAppListFragment();
    }
}
