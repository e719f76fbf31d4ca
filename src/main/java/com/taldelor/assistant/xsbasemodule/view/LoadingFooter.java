/*
 * Manages an inflated footer view that shows loading progress or a failure message, or hides
 * itself, driven by a State value. setState applies a state only when it differs from the current
 * one. showStateDelayed posts a StateUpdater built from this footer and the state onto the view's
 * message queue. The footer starts hidden in TheEnd.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldelor.assistant.res.DialogStrings;
import com.taldelor.assistant.res.StringIds;
import com.taldelor.assistant.res.ViewIds;

public class LoadingFooter {

    private State state = State.Idle;
    private View footerView;
    private TextView messageView;
    private ProgressBar progressBar;
    private long animDuration;

    public enum State {
        Idle, TheEnd, Loading, Faild
    }

    @SuppressLint("InflateParams")
    public LoadingFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(DialogStrings.loading_footer, null);
        footerView.setOnClickListener(new FooterClickListener(this));

        messageView = footerView.findViewById(ViewIds.textView);
        progressBar = footerView.findViewById(ViewIds.progressBar);

        animDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The state starts as Idle, so this call passes the equality check and hides the footer.
        setState(State.TheEnd);
    }

    public State getState() {
        return state;
    }

    public View getView() {
        return footerView;
    }

    public void showStateDelayed(final State s, long delay) {
        footerView.postDelayed(new StateUpdater(this, s), delay);
    }


    @SuppressLint("NewApi")
    public void setState(State status) {
        // Repeating the current state does nothing, so views changed elsewhere are not reset.
        if (this.state == status) {
            return;
        }
        this.state = status;

        footerView.setVisibility(View.VISIBLE);

        switch (status) {
            case Loading:
                messageView.setText(StringIds.common_loading);
                messageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case TheEnd:
                footerView.setVisibility(View.GONE);
                break;

            case Faild:
                messageView.setText(StringIds.prompt_loading_failed);
                messageView.setVisibility(View.VISIBLE);
                // Fades the message to full opacity over the platform's short animation time,
                // using a hardware layer during the fade.
                messageView.animate().withLayer().alpha(1f).setDuration(animDuration);
                progressBar.setVisibility(View.GONE);
                break;

            // Idle also hides the footer.
            default:
                footerView.setVisibility(View.GONE);
                break;
        }
    }
}
