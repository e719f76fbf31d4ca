/*
 * Subclass of WXContractFragment that inflates its layout and binds its views through a notifier.
 * onCreate installs this fragment's own notifier while init_ registers the fragment as its
 * listener, then restores the previous one. onCreateView keeps or inflates the content view.
 * onViewCreated fires the notifier, which calls onViewChanged to look up img_left, action_bar and
 * container in that view and then run initAppListFragment. onDestroyView drops every view
 * reference so none outlives the view.
 */
package com.taldelor.assistant.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WXContractFragment_
  extends WXContractFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static ContractFragmentBuilder builder()
  {
    return new ContractFragmentBuilder();
  }

  private void init_(Bundle savedInstanceState)
  {
    // registerOnViewChangedListener adds to whichever notifier is current, which is why onCreate
    // swaps in onViewChangedNotifier_ before calling this.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    // Before onCreateView or after onDestroyView there is no view, so every lookup yields null.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, group, savedInstanceState);
    if (this.contentView_ == null) {
      // The superclass view wins; the fragment_wxcontract layout is inflated only when it returns
      // null.
      this.contentView_ = inflater.inflate(R.layout.fragment_wxcontract, group, false);
    }
    return this.contentView_;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    this.contentView_ = null;
    this.img_left = null;
    this.action_bar = null;
    this.container = null;
  }

  public void onViewChanged(HasViews hasViews)
  {
    this.img_left = hasViews.internalFindViewById(R.id.img_left);
    this.action_bar = hasViews.internalFindViewById(R.id.action_bar);
    this.container = hasViews.internalFindViewById(R.id.container);
    initAppListFragment();
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class ContractFragmentBuilder
    extends FragmentBuilder<WXContractFragment_.ContractFragmentBuilder, WXContractFragment>
  {
    @Override
    public WXContractFragment build() {
      WXContractFragment_ fragment_ = new WXContractFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
