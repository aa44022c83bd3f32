/*
 * Holds no state and exposes no page-callable methods; the constructor ignores its Context.
 */
package com.example.h5;

import android.content.Context;

public class JSInterface {

    public JSInterface(Context context) {
    }
}
