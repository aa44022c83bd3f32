// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String oaid, String vaid);

    void initError(String code, String msg);
}
