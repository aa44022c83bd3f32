// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String fcmErrorMsg, String errorMsg);

    void logoutError(int type, String fcmErrorMsg, String errorMsg);
}
