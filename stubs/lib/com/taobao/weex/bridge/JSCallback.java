// Stand-in for the Weex SDK's JSCallback (com.taobao.weex, not served by any registry): a module's
// answer to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
