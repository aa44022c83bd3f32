/*
 * Drives MainActivity through Robolectric against the HuosdkManager singleton, whose public fields
 * record what the activity handed it. The tests cover launching with or without READ_PHONE_STATE
 * and answering the permission prompt. They also cover signing in through the kept login listener,
 * sending strings through the tyy_web_game bridge, pressing back and destroying the activity.
 * resetSdk clears the sign-in flags and the login listener before every test, so one test's launch
 * cannot satisfy the next test's assertions.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.RoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final HuosdkManager sdk = HuosdkManager.getInstance();

    @Before
    public void resetSdk() {
        // The singleton is static and outlives each test's activity, so these flags would
        // otherwise carry over from the previous test.
        sdk.loginShown = false;
        sdk.floatViewShown = false;
        sdk.loginListener = null;
    }

    /**
     * The grant must come before setup because setup runs the lifecycle, where the permission
     * decides the outcome. Granted launches start SDK sign-in at once; ungranted ones only request
     * the permission.
     */
    private static ActivityController<MainActivity> launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Calls the bridge that the page sees as tyy_web_game, then lets MainActivity.handler run. */
    private static void page(MainActivity activity, boolean pay, String info) {
        // The bridge is read from the system WebView that mWebView wraps, since that object's
        // shadow records each interface by its registered name.
        TYJS bridge = (TYJS) shadowOf((WebView) activity.mWebView.getView()).getJavascriptInterface("tyy_web_game");
        if (pay) {
            bridge.pay(info);
        } else {
            bridge.uploadinfo(info);
        }
        // The bridge only posts a message, so the main looper must be idled for
        // MainActivity.handler to process it before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchIsFullScreenWithTheWebViewSetUpAndAsksForThePhonePermission() {
        // A cookie planted before launch must be gone afterwards, proving startup clears stored
        // cookies for the game host.
        CookieManager.getInstance().setCookie("https://release.h5portal.example", "old=1");
        MainActivity activity = launch(false).get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(CookieManager.getInstance().getCookie("https://release.h5portal.example"));
        assertSame(activity.mWebView, activity.findViewById(R.id.webview));
        assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());
        // The user agent gains the suffix tyy_web_game, the same name the TYJS bridge is
        // registered under.
        assertTrue(activity.mWebView.getSettings().getUserAgentString().endsWith("tyy_web_game"));
        WebView system = (WebView) activity.mWebView.getView();
        assertTrue(shadowOf(system).getJavascriptInterface("android") instanceof JSInterface);
        assertTrue(shadowOf(system).getJavascriptInterface("tyy_web_game") instanceof TYJS);
        // Without the grant, launch asks for READ_PHONE_STATE under MainActivity's own request
        // code instead of starting the SDK.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_READ_PHONE_STATE, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
    }

    @Test
    public void grantingThePhonePermissionStartsTheSdkAndItsSignIn() {
        MainActivity activity = launch(false).get();
        assertFalse(sdk.loginShown);

        // The shadow grant and the result array both say granted, so this passes whether the
        // activity trusts the results or rechecks the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(sdk.loginShown);
    }

    @Test
    public void aDenialOrAnEmptyAnswerStartsNothing() {
        MainActivity activity = launch(false).get();
        // A denied result and an empty result array (as when the request is interrupted) must both
        // leave sign-in unshown and no login listener registered.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE, new String[0], new int[0]);
        assertFalse(sdk.loginShown);
        assertNull(sdk.loginListener);
    }

    @Test
    public void signInLoadsTheGamePageFromConfig() {
        MainActivity activity = launch(true).get();
        assertTrue(sdk.loginShown);

        LogincallBack player = new LogincallBack();
        player.mem_id = "m7";
        player.user_token = "t8";
        sdk.loginListener.loginSuccess(player);

        assertTrue(sdk.floatViewShown);
        // Expected: page 1001.html with mem_id=m7, user_token=t8 and appid=1002 appended as query
        // parameters in that order.
        assertEquals("https://release.h5portal.example/h5game/1001.html?mem_id=m7&user_token=t8&appid=1002",
                activity.mWebView.getUrl());
        WebView system = (WebView) activity.mWebView.getView();
        // False means links inside the game load in this WebView rather than being handed to
        // another app.
        assertFalse(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "https://release.h5portal.example/h5game/next.html"));
    }

    @Test
    public void thePagesPayReachesTheSdk() {
        // Eleven |-separated fields. The assertions pin field 2 to server_id (s1), 5 to balance
        // (12.5), 7 to level (30) and 8 to VIP (4). They also pin 9 to order id (T100), 10 to
        // price (6.0) and 11 to product name (Gems).
        page(launch(true).get(), true, "hero|s1|Server 1|r9|12.5|guild|30|4|T100|6.0|Gems");

        CustomPayParam pay = sdk.payParam;
        assertEquals("T100", pay.cp_order_id);
        assertEquals(6.0f, pay.product_price, 0);
        assertEquals("Gems", pay.product_name);
        assertEquals("s1", pay.roleinfo.server_id);
        assertEquals(30, pay.roleinfo.role_level);
        assertEquals(4, pay.roleinfo.role_vip);
        assertEquals(12.5f, pay.roleinfo.role_balence, 0);
    }

    @Test
    public void thePagesRoleReportReachesTheSdk() {
        // Nine fields, with a role type first. Field 1 is type (3), 2 name, 3 server_id, 6 balance
        // (7.5), 8 level (40) and 9 VIP (5).
        page(launch(true).get(), false, "3|hero|s2|Server 2|r9|7.5|guild|40|5");

        RoleInfo role = sdk.roleInfo;
        assertEquals(3, role.role_type);
        assertEquals("hero", role.role_name);
        assertEquals("s2", role.server_id);
        assertEquals(40, role.role_level);
        assertEquals(5, role.role_vip);
        assertEquals(7.5f, role.role_balence, 0);
    }

    @Test
    public void backKeyAsksBeforeLeavingAndCancelCloses() {
        MainActivity activity = launch(true).get();
        // True means the back key is consumed, so the activity stays open and shows a confirm
        // dialog instead.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared exactly, so any wording change in MainActivity must be mirrored
        // here.
        assertEquals("确定要退出吗?", shadowOf(dialog).getTitle().toString());
        // Idling after the click lets the dismissal run before the dialog's state is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accountSwitchShowsItsToastAndDestroyLogsOut() {
        ActivityController<MainActivity> controller = launch(true);
        // Type 2 with empty messages is sent to the logout listener MainActivity registered; the
        // toast text must match exactly.
        sdk.logoutListener.logoutSuccess(2, "", "");
        assertEquals("切换账号成功!游戏即将退出!请重新登录", ShadowToast.getTextOfLatestToast());

        // loginShown only returns to false through logout or showLogin(false), so destroying the
        // activity must call one of them.
        controller.destroy();
        assertFalse(sdk.loginShown);
    }
}
