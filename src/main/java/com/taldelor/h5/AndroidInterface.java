/*
 * Exposes one method to page JavaScript that shows the given message as a long toast. WebView
 * invokes such methods on a background thread, so the toast is posted to a main-looper Handler
 * instead of being shown directly.
 */
package com.taldelor.h5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;

class AndroidInterface
{
    public AndroidInterface(AgentWeb agent, Context ctx)
    {
        this.context = ctx;
    }

    @JavascriptInterface
    public void callAndroid(final String msg)
    {
        deliver.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i("Info", "main Thread:" + Thread.currentThread());
                Toast.makeText(context.getApplicationContext(), msg + "", Toast.LENGTH_LONG)
                     .show();
            }
        });
        Log.i("Info", "Thread:" + Thread.currentThread());
    }

    private Context  context;
    /**
     * Bound to the main looper when the object is built, so every posted Runnable runs on the UI
     * thread whichever thread calls callAndroid.
     */
    private Handler  deliver = new Handler(Looper.getMainLooper());
}
