/*
 * Extends PersonalFragment to inflate its layout, bind its view fields and start initView. During
 * onCreate it swaps in its own OnViewChangedNotifier so that init_ registers this fragment there,
 * then restores the previous notifier. onViewCreated fires that notifier, which calls
 * onViewChanged to look up each view in the inflated content and then run initView. onDestroyView
 * clears every reference, so nothing holds the old view tree.
 */
package com.taldelor.assistant.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_ extends PersonalFragment implements HasViews, OnViewChangedListener {
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PersonalFragment_()
    {
    }

    /**
     * The Builder creates instances with the arguments collected by FragmentBuilder.
     */
    public static PersonalFragment_.Builder builder()
    {
        return new PersonalFragment_.Builder();
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the superclass view when it supplies one; otherwise inflates fragment_personal
        // without attaching it, since the framework adds the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because the static registerOnViewChangedListener call
        // registers with whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        // Runs the superclass's teardown first, then drops the content view and every bound view
        // so the destroyed tree can be collected.
        super.onDestroyView();
        contentView_ = null;
        center_name = null;
        center_go_setting = null;
        center_go_feedback = null;
        center_profile_detail = null;
        center_sex = null;
        weex_debug_host = null;
        debug_weex_open = null;
        h5_debug_host = null;
        debug_h5_open = null;
        debug_get_h5_open = null;
        debug_qcode = null;
        center_post = null;
        debug = null;
        rn_debug_host = null;
        debug_rn_open = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView or after onDestroyView, when there is no content view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout is bound as null.
        center_name = hasViews.internalFindViewById(R.id.center_name);
        center_go_setting = hasViews.internalFindViewById(R.id.center_go_setting);
        center_go_feedback = hasViews.internalFindViewById(R.id.center_go_feedback);
        center_profile_detail = hasViews.internalFindViewById(R.id.center_profile_detail);
        center_sex = hasViews.internalFindViewById(R.id.center_sex);
        weex_debug_host = hasViews.internalFindViewById(R.id.weex_debug_host);
        debug_weex_open = hasViews.internalFindViewById(R.id.debug_weex_open);
        h5_debug_host = hasViews.internalFindViewById(R.id.h5_debug_host);
        debug_h5_open = hasViews.internalFindViewById(R.id.debug_h5_open);
        debug_get_h5_open = hasViews.internalFindViewById(R.id.debug_get_h5_open);
        debug_qcode = hasViews.internalFindViewById(R.id.debug_qcode);
        center_post = hasViews.internalFindViewById(R.id.center_post);
        debug = hasViews.internalFindViewById(R.id.debug);
        rn_debug_host = hasViews.internalFindViewById(R.id.rn_debug_host);
        debug_rn_open = hasViews.internalFindViewById(R.id.debug_rn_open);
        // initView runs only after all fields are bound, since it sets listeners on them.
        initView();
    }

    public static class Builder
            extends FragmentBuilder<PersonalFragment_.Builder, PersonalFragment> {
        @Override
        public PersonalFragment build() {
            // Always creates the PersonalFragment_ subclass, so the views get bound.
            PersonalFragment_ fragment_ = new PersonalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
