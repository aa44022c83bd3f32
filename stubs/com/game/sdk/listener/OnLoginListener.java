// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logininfo);

    void loginError(LoginErrorMsg error);
}
