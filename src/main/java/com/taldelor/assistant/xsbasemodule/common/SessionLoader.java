/*
 * Fills a Session from saved preferences on its own thread while the Session constructor waits for
 * it. It fetches the PrefStore singleton and registers it to observe the session. It then takes a
 * readAll snapshot, copies each value into the matching field, and finally loads app info.
 */
package com.taldelor.assistant.xsbasemodule.common;

import java.util.HashMap;

class SessionLoader extends Thread {
    final Session session;
    SessionLoader(Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.prefStore = PrefStore.getInstance(session.appContext);
        // From here on, PrefEntry objects the session passes to notifyObservers reach
        // PrefStore.update and are queued for writing.
        session.addObserver(session.prefStore);

        // Make a complete copy of saved prefs, so we don't have to worry
        // about any changes to the preferences' contents.
        HashMap<String, Object> map = session.prefStore.readAll();

        // login
        session.isLogin = (Boolean) map.get(PrefStore.KEY_REMEMBER_LOGIN);
        // These casts and unboxings depend on readAll putting every key with a default of the
        // matching type. A null map, which readAll returns only when prefs is unset, would throw
        // here.
        session.username = (String) map.get(PrefStore.KEY_USERNAME);
        session.password = (String) map.get(PrefStore.KEY_PASSWORD);
        session.memberId = (String) map.get(PrefStore.KEY_MEMBER_ID);
        session.returnUsername = (String) map.get(PrefStore.KEY_RETURN_USERNAME);
        session.gender = (String) map.get(PrefStore.KEY_GENDER);
        session.birthday = (String) map.get(PrefStore.BIRTHDAY);
        session.phone = (String) map.get(PrefStore.KEY_THEPHONE);
        session.token = (String) map.get(PrefStore.KEY_TOKEN);
        session.deviceId = (String) map.get(PrefStore.KEY_DEVICEID);
        session.messageReceive = (Integer) map.get(PrefStore.KEY_MESSAGE_RECEIVE);
        session.picShowModel = (Integer) map.get(PrefStore.KEY_PIC_SHOW_MODEL);
        session.openId = (String) map.get(PrefStore.KEY_OPEN_ID);
        session.pushEnabled = (Boolean) map.get(PrefStore.KEY_PUSH_ENBALE);
        session.cartNum = (String) map.get(PrefStore.KEY_CART_NUMBER);
        session.haveInstallmentPwd = (Boolean) map.get(PrefStore.KEY_HEV_INSTALLMENT_PWD);
        session.haveLoginPwd = (Boolean) map.get(PrefStore.KEY_HAV_LOGIN_PWD);
        // Called last, so the device id it reads replaces the one copied from preferences just
        // above.
        session.loadAppInfo();
    }
}
