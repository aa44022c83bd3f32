// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
// It keeps what it is handed; initSdk succeeds at once, showPay answers unpaid, and nobody signs in
// by themselves: a test or the start calls the kept loginListener with a LogincallBack it fills.
package com.game.sdk;

import android.content.Context;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

public class HuosdkManager {

    private static final HuosdkManager INSTANCE = new HuosdkManager();

    public OnLoginListener loginListener;
    public OnLogoutListener logoutListener;
    public CustomPayParam payParam;
    public RoleInfo roleInfo;
    public boolean loginShown;
    public boolean floatViewShown;

    public static HuosdkManager getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, OnInitSdkListener listener) {
        listener.initSuccess("", "");
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void showLogin(boolean isShow) {
        loginShown = isShow;
    }

    public void showFloatView() {
        floatViewShown = true;
    }

    public void showPay(CustomPayParam param, OnPaymentListener listener) {
        payParam = param;
        listener.paymentError(new PaymentErrorMsg());
    }

    public void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public void logout() {
        loginShown = false;
        floatViewShown = false;
    }
}
