/*
 * Pages between two MessageListFragment instances, built once in the constructor with first
 * arguments 0 and 1.
 */
package com.taldelor.assistant.message;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(MessageListFragment.newInstance(0, ""));
        fragments.add(MessageListFragment.newInstance(1, ""));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {


        // Returns the stored instances rather than new ones, so only positions 0 and 1 are valid.
        return fragments.get(position);
    }
}
