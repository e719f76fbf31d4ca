package com.taldelor.assistant.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldelor.assistant.R;

import lib.annotations.api.builder.BaseFragmentBuilder;
import lib.annotations.api.view.ViewChangeListener;
import lib.annotations.api.view.ViewChangeNotifier;
import lib.annotations.api.view.ViewFinder;

public final class AppsFragment_ extends AppsFragment implements ViewFinder, ViewChangeListener {
    private View contentView_;
    private final ViewChangeNotifier onViewChangedNotifier_ = new ViewChangeNotifier();

    public static class Builder extends BaseFragmentBuilder<Builder, AppsFragment> {
    }

    public static AppsFragment_.Builder builder() {
        return new AppsFragment_.Builder();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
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
        ViewChangeNotifier previousNotifier = ViewChangeNotifier.replaceCurrent(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        ViewChangeNotifier.replaceCurrent(previousNotifier);
    }

    private void init_(Bundle bundle) {
        ViewChangeNotifier.registerListener((ViewChangeListener) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.onViewChangedNotifier_.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void onViewChanged(ViewFinder views) {
        this.img_left = (ImageView) views.internalFindViewById(R.id.img_left);
        this.action_bar = views.internalFindViewById(R.id.action_bar);
        this.container = (RelativeLayout) views.internalFindViewById(R.id.container);
        initAppListFragment();
    }
}
