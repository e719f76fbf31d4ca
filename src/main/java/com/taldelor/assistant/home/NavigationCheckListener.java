/*
 * Moves MainActivity's pager to the page that matches the checked tab id and sets the status bar
 * color for that tab. Each change first resets the bar to white, and the work platform and
 * personal tabs then switch it to center_main_bg. The tracking hook gets the join point, the group
 * and the id in a finally block, so it runs even when the switch throws.
 */
package com.taldelor.assistant.home;

import android.widget.RadioGroup;

import com.githang.statusbar.StatusBarCompat;
import com.taldelor.assistant.R;
import com.taldelor.assistant.tracking.SneakAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class NavigationCheckListener implements RadioGroup.OnCheckedChangeListener {

  final MainActivity activity;

  private static JoinPoint.StaticPart ajc$tjp_0;

  static {
    ajc$preClinit();
  }
  NavigationCheckListener(MainActivity activity) {
    this.activity = activity;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("MainActivity.java", NavigationCheckListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.taldelor.assistant.home.MainActivity$1", "android.widget.RadioGroup:int", "group:checkedId", "", "void"), 50);
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int id) {
    // The id is boxed so it can go into the join point's argument list.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, radioGroup, Conversions.intObject(id));
    try {
      StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.white));
      switch (id) {
        case R.id.navigation_notice:
          // Passing false switches pages without a scroll animation.
          activity.main_view_pager.setCurrentItem(0, false);
          break;
        case R.id.navigation_apps:
          activity.main_view_pager.setCurrentItem(1, false);
          break;
        case R.id.navigation_work_platform:
          StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.center_main_bg));
          activity.main_view_pager.setCurrentItem(2, false);
          break;
        case R.id.navigation_contract:
          activity.main_view_pager.setCurrentItem(3, false);
          break;
        case R.id.navigation_personal:
          activity.main_view_pager.setCurrentItem(4, false);
          StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.center_main_bg));
          break;
        // An unknown id leaves the pager unchanged, but the bar is still reset to white and the
        // change is still tracked.
        default:
      }
    } finally {
      SneakAspect.getInstance().trackCheckedChange(joinPoint, radioGroup, id);
    }

  }
}
