/*
 * Data source passed to DemoActivity's presenter; it only keeps a reference to that activity.
 */
package com.taldelor.assistant.home;

import app.view.DataSource;

class DemoActivityCallback implements DataSource {
    final DemoActivity activity;

    // 构造
    DemoActivityCallback(DemoActivity activity){
        this.activity = activity;
    }


}
