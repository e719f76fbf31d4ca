/*
 * Turns every web event callback into a no-op and reports no system info, so a subclass overrides
 * only the events it needs. The class stays abstract, so a concrete subclass is still required.
 */
package com.taldelor.h5;

public abstract class SimpleWebPageActivity extends BaseWebPageActivity
{
    @Override
    public void onTitle(String title)
    {

    }

    @Override
    public void onIntentLogin()
    {
    }

    @Override
    public void onClose()
    {

    }

    @Override
    protected String getSysInfoJson()
    {
        return null;
    }

    @Override
    public void goWebView(String url)
    {

    }

    @Override
    public void goWeex(String url)
    {

    }

    @Override
    public void goNative(String data)
    {

    }

    @Override
    public void checkToken(String token)
    {

    }

}
