/*
 * Swaps in its own view-change notifier while the parent's onCreate runs, then sets the login
 * layout; setting the layout fires the notifier, which binds the three views and calls initView.
 */
package com.taldelor.assistant.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.taldelor.assistant.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of LoginActivity once its layout is set, then calls initView().
 */
@SuppressLint("Registered")
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during super.onCreate go to this instance's notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only after this call, which triggers the binding below.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView rebinds the views and runs initView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        login_account = hasViews.internalFindViewById(R.id.login_account);
        login_password = hasViews.internalFindViewById(R.id.login_password);
        login_submit = hasViews.internalFindViewById(R.id.login_submit);
        // Comes after the binding, since initView uses login_submit.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
