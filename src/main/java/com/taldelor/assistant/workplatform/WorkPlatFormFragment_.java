/*
 * Binds WorkPlatFormFragment to its layout and views. onCreate registers this instance as a
 * view-change listener, and onCreateView inflates fragment_workplatform unless the parent returns
 * a view. onViewCreated then triggers onViewChanged, which looks up every view field, attaches the
 * three approval-item listeners and finally calls initWorkPlatform. onDestroyView clears each view
 * reference after the parent has stopped its clock. Builder creates instances carrying arguments.
 */
package com.taldelor.assistant.workplatform;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.assistant.R;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkPlatFormFragment_
    extends WorkPlatFormFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance, it collects the listeners registered during onCreate and notifies
     * them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static WorkPlatFormFragment_.Builder builder() {
        return new WorkPlatFormFragment_.Builder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored afterward,
        // leaving registrations made elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the layout is inflated without
        // attaching, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_workplatform, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and hands this instance to the listeners as
        // HasViews, which leads to onViewChanged and view binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // The parent runs first and disposes the clock, which writes to work_p_time, before these
        // references are cleared; the next view rebinds them in onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        img_left = null;
        work_p_transaction_amount = null;
        work_p_time = null;
        work_p_approved_amount = null;
        work_p_need_approval_amount = null;
        work_p_applied_amount = null;
        work_p_audits = null;
        work_p_opening = null;
        work_p_name = null;
        work_p_duty_days = null;
        work_p_erp = null;
        item_one = null;
        item_two = null;
        item_three = null;
        item_four = null;
        item_five = null;
        item_one_date = null;
        item_two_date = null;
        item_three_date = null;
        swipe_refresh_layout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null here, and the field stays null.
        img_left = hasViews.internalFindViewById(R.id.img_left);
        work_p_transaction_amount = hasViews.internalFindViewById(R.id.work_p_transaction_amount);
        work_p_time = hasViews.internalFindViewById(R.id.work_p_time);
        work_p_approved_amount = hasViews.internalFindViewById(R.id.work_p_approved_amount);
        work_p_need_approval_amount = hasViews.internalFindViewById(R.id.work_p_need_approval_amount);
        work_p_applied_amount = hasViews.internalFindViewById(R.id.work_p_applied_amount);
        work_p_audits = hasViews.internalFindViewById(R.id.work_p_audits);
        work_p_opening = hasViews.internalFindViewById(R.id.work_p_opening);
        work_p_name = hasViews.internalFindViewById(R.id.work_p_name);
        work_p_duty_days = hasViews.internalFindViewById(R.id.work_p_duty_days);
        work_p_erp = hasViews.internalFindViewById(R.id.work_p_erp);
        item_one = hasViews.internalFindViewById(R.id.item_one);
        item_two = hasViews.internalFindViewById(R.id.item_two);
        item_three = hasViews.internalFindViewById(R.id.item_three);
        item_four = hasViews.internalFindViewById(R.id.item_four);
        item_five = hasViews.internalFindViewById(R.id.item_five);
        item_one_date = hasViews.internalFindViewById(R.id.item_one_date);
        item_two_date = hasViews.internalFindViewById(R.id.item_two_date);
        item_three_date = hasViews.internalFindViewById(R.id.item_three_date);
        swipe_refresh_layout = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        {
            // Listeners are attached only to items that were found, so a missing item simply gets
            // no click handling; the attach order has no effect.
            View view = item_one;
            if (view!= null) {
                view.setOnClickListener(new ItemOneClickListener(this));
            }
        }
        {
            View view = item_three;
            if (view!= null) {
                view.setOnClickListener(new ItemThreeClickListener(this));
            }
        }
        {
            View view = item_two;
            if (view!= null) {
                view.setOnClickListener(new ItemTwoClickListener(this));
            }
        }
        // Called last because initWorkPlatform dereferences the fields bound above.
        initWorkPlatform();
    }

    /**
     * Collects fragment arguments through FragmentBuilder and hands them to each fragment it
     * builds.
     */
    public static class Builder
        extends FragmentBuilder<WorkPlatFormFragment_.Builder, WorkPlatFormFragment>
    {


        @Override
        public WorkPlatFormFragment build() {
            // Builds the binding subclass; an instance of the base class alone would never bind
            // its views or call initWorkPlatform.
            WorkPlatFormFragment_ fragment_ = new WorkPlatFormFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
