/*
 * Holds the hook methods that report page views and clicks to Analytics, as a singleton made when
 * the class loads. trackPageView reports the class name of the object behind the join point as a
 * page. trackClick, trackClickQuietly and trackCheckedChange pass a view to reportViewEvent, which
 * resolves the view's resource name, maps known names to a page id and event id, and sends a click
 * only for a match. setUser copies the user's text into both Analytics.pin and
 * WaterMarkAspect.watermarkText, so analytics and the watermark share that value.
 */
package com.taldelor.assistant.tracking;

import android.text.TextUtils;
import android.view.View;

import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.taldelor.assistant.analytics.Analytics;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.xsbasemodule.common.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

public class SneakAspect
{
  public static SneakAspect instance;
  private static Throwable initFailureCause;
  
  // the singleton is created eagerly; a failure is kept and reported by getInstance()
  static
  {
    try
    {
      createInstance();
    }
    catch (Throwable throwable)
    {
      // Keeping the cause lets getInstance attach it to the exception it throws, instead of
      // failing class loading.
      initFailureCause = throwable;
    }
  }
  
  private static void createInstance()
  {
    instance = new SneakAspect();
  }
  
  public static SneakAspect getInstance()
  {
    // Null only when construction in the static block failed; every call then throws
    // NoAspectBoundException with the saved cause.
    if (instance == null) {
      throw new NoAspectBoundException("com.taldelor.assistant.sneak.SneakAspect", initFailureCause);
    }
    return instance;
  }
  
  private void reportEvent(String pageName)
  {
    Analytics.trackPage(pageName, "");
  }
  
  private void reportView(View view)
  {
    // Uses the view's own id; trackCheckedChange instead passes the checked id with the view found
    // under it.
    reportViewEvent(view, view.getId());
  }
  
  private void reportViewEvent(View view, int viewId)
  {
    String resourceName;
    try
    {
      // getResourceName gives the full package:type/name form, which is what the string
      // comparisons below expect.
      resourceName = view.getResources().getResourceName(viewId);
    }
    catch (Exception e)
    {
      // views without a resource name get a code built from the root view id and the view id
      resourceName = "" + (String.valueOf(view.getRootView().getId()) + String.valueOf(viewId)).hashCode();
    }
    // For a view with id 5 under a root with id 100, the fallback hashes "1005" and gives the code
    // "1507428".
    Logger.debug("current Click View id" + viewId + "//eventCode:" + resourceName);
    // A fresh param per click; each branch below fills both page_id and event_id, and a name
    // matching none leaves them as constructed.
    ClickInterfaceParam clickParam = new ClickInterfaceParam();
    // TextUtils.equals also accepts null, and the chain stops at the first match, so each name
    // maps to at most one event.
    if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/item_one"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|6";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/item_two"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|7";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/item_three"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|8";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/item_four"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|10";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/item_five"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|11";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/notice_read_count"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|1";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/notice_unread_count"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|2";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/center_go_setting"))
    {
      clickParam.page_id = "i1005";
      clickParam.event_id = "h|keycount|i7_1525227363488|1";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/setting_message_config"))
    {
      clickParam.page_id = "i1005";
      clickParam.event_id = "h|keycount|i7_1525227363488|4";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/setting_about"))
    {
      clickParam.page_id = "i1005";
      clickParam.event_id = "h|keycount|i7_1525227363488|3";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/navigation_contract"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|4";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/navigation_work_platform"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|1";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/navigation_personal"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|5";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/navigation_apps"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|3";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/navigation_notice"))
    {
      clickParam.page_id = "i1001";
      clickParam.event_id = "h|keycount|i7_1524899435119|2";
    }
    else if (TextUtils.equals(resourceName, "44812"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|3";
    }
    else if (TextUtils.equals(resourceName, "44813"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|4";
    }
    else if (TextUtils.equals(resourceName, "44814"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|5";
    }
    else if (TextUtils.equals(resourceName, "44815"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|6";
    }
    else if (TextUtils.equals(resourceName, "44816"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|7";
    }
    else if (TextUtils.equals(resourceName, "44817"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|8";
    }
    else if (TextUtils.equals(resourceName, "44818"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|9";
    }
    else if (TextUtils.equals(resourceName, "44819"))
    {
      clickParam.page_id = "i1002";
      clickParam.event_id = "h|keycount|i7_1525227207864|10";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/personal_card_frequent"))
    {
      clickParam.page_id = "i1004";
      clickParam.event_id = "h|keycount|i7_1525227319472|5";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/img_Right"))
    {
      clickParam.page_id = "i1005";
      clickParam.event_id = "h|keycount|i7_1525227363488|23";
    }
    else if (TextUtils.equals(resourceName, "com.taldelor.assistant:id/logo"))
    {
      clickParam.page_id = "i1005";
      clickParam.event_id = "h|keycount|i7_1525227363488|22";
    }
    // Both ids must be non-empty, so unmatched views are logged above but not sent.
    if ((!TextUtils.isEmpty(clickParam.page_id)) && (!TextUtils.isEmpty(clickParam.event_id))) {
      Analytics.sendClick(clickParam);
    }
  }
  
  public void setUser(Object user)
  {
    // A null user leaves both the analytics pin and the watermark text unchanged; otherwise both
    // take the same toString value.
    if (user != null)
    {
      Analytics.pin = user.toString();
      WaterMarkAspect.watermarkText = user.toString();
    }
  }
  
  public void trackCheckedChange(JoinPoint joinPoint, View view, int checkedId)
  {
    try
    {
      // The checked child is looked up under the group view; if none has that id, the null view
      // throws inside reportViewEvent and the exception is printed below, so nothing is sent.
      reportViewEvent(view.findViewById(checkedId), checkedId);
      Logger.log("onCheckedChanged");
      return;
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  public void trackClick(JoinPoint joinPoint, View view)
  {
    try
    {
      // Any exception while resolving or sending is printed to standard output and swallowed,
      // never reaching the caller.
      reportView(view);
      return;
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  public void trackClickQuietly(JoinPoint joinPoint, View view)
  {
    try
    {
      // Same steps and error handling as trackClick.
      reportView(view);
      return;
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Unlike the click hooks, this catches nothing, so a null from joinPoint.getThis() throws to the
   * caller.
   */
  public void trackPageView(JoinPoint joinPoint)
  {
    reportEvent(joinPoint.getThis().getClass().getName());
    Logger.debug("pagePV" + joinPoint.getThis().getClass().getName());
  }
}
