/*
 * Supplies the home pager's five fragments in tab index order 0 to 4: MessageFragment,
 * AppsFragment_, WorkPlatFormFragment_, WXContractFragment and PersonalFragment. The list is built
 * once for each adapter when the adapter is created, and getItem returns those same instances.
 */
package com.taldelor.assistant.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taldelor.assistant.apps.AppsFragment_;
import com.taldelor.assistant.contract.WXContractFragment;
import com.taldelor.assistant.message.MessageFragment;
import com.taldelor.assistant.personal.PersonalFragment;
import com.taldelor.assistant.workplatform.WorkPlatFormFragment_;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter {

  private final List<Fragment> fragments = createFragments();

  public MainPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  private List<Fragment> createFragments() {
    List<Fragment> list = new ArrayList<>();
    list.add(MessageFragment.newInstance());
    list.add(new AppsFragment_());
    list.add(new WorkPlatFormFragment_());
    list.add(WXContractFragment.newInstance());
    list.add(PersonalFragment.newInstance());
    return list;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions outside 0 to 4 throw IndexOutOfBoundsException; NavigationCheckListener maps each
    // tab id to one of these indices.
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
