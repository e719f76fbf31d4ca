/*
 * Base activity that, in onCreate, builds an AssistantPresenter through PresenterProvider with no
 * view attached, subscribes itself to it and then reads the login pin. getPresenter returns null
 * until onCreate has run.
 */
package com.taldelor.assistant.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldelor.assistant.util.cache.LoginSession;

import core.mvp.app.PresenterProvider;
import app.presenter.BasePresenter;

public abstract class AssistantMultiActivity extends AppCompatActivity implements BasePresenter.OnCreateListener {
    public String pin;
    private AssistantPresenter presenter;

    public AssistantPresenter getPresenter() {
        return presenter;
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PresenterProvider.Builder builder = new PresenterProvider.Builder();
        builder.setView(null);
        builder.setPresenter(new AssistantPresenter(this));
        // The result of create() is cast, so the provider must yield an AssistantPresenter or a
        // ClassCastException follows.
        this.presenter = (AssistantPresenter) builder.build().create();
        this.presenter.subscribeObserver(this);
        if (presenter == null) {
            throw new RuntimeException("presenter 还没有准备好！尝试在view create完成后就行调用");
        }
        // The returned pin is discarded; getPin also reports the pin to SneakAspect as the current
        // user.
        LoginSession.getPin(getApplicationContext());
    }

    @Override
    public void onCreate(Context context) {

    }
}
