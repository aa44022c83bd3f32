/*
 * JavaScript bridge that turns page calls into handler messages. Each page-callable method posts
 * its raw string to MainActivity.handler: pay as what 1 and uploadinfo as what 2. Parsing and SDK
 * work then run later on that handler's looper, not inside the page's call. The constructor
 * ignores both arguments.
 */
package com.example.h5;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class TYJS {

    public TYJS(Context context, X5WebView webView) {
    }

    @JavascriptInterface
    public void pay(String info) {
        MainActivity.handler.obtainMessage(1, info).sendToTarget();
    }

    @JavascriptInterface
    public void uploadinfo(String info) {
        MainActivity.handler.obtainMessage(2, info).sendToTarget();
    }
}
