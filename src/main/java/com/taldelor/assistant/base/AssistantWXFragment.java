/*
 * Fragment counterpart of AssistantWXActivity's callbacks. Subclasses supply the container through
 * onContainer, and error layouts are added into it at full size. onLoginMessage fills the same
 * userName, accessToken and pin keys from the fragment's context.
 */
package com.taldelor.assistant.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.util.cache.CacheStore;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.components.WXFragment;

import java.util.HashMap;

public abstract class AssistantWXFragment extends WXFragment {
    public abstract ViewGroup onContainer();

    @Override
    public View onExceptionLayout(int i) {
        View inflate = getLayoutInflater().inflate(i, null);
        // Size is set explicitly because inflating with a null parent drops the root's own size;
        // unlike the activity version, existing children are not removed, so the error view is
        // added alongside them.
        inflate.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onContainer().addView(inflate);
        return inflate;
    }

    @Override
    public HashMap<String, Object> onLoginMessage(HashMap<String, Object> hashMap) {
        UserResult userResult = new CacheStore(getContext()).getObject(UserResult.class);
        if (userResult != null) {
            hashMap.put("userName", userResult.getData().getUserName());
        }
        hashMap.put("accessToken", LoginSession.getAccessToken(getContext()));
        hashMap.put("pin", LoginSession.getPin(getContext()));
        return hashMap;
    }
}
