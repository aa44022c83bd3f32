/*
 * Runs as a JUnit test rather than a main method, so it is started through the test runner with
 * the two system properties set. Missing properties leave mem_id and user_token null in the URL.
 * Unlike MainActivityTest, it does not reset the SDK singleton; it relies on setup to register a
 * fresh login listener.
 */
package com.example.h5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.LogincallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts MainActivity with READ_PHONE_STATE granted, the player signs in
 * with -Dmem_id and -Duser_token through the SDK stand-in, and the game URL the WebView loaded is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The grant must precede setup. Otherwise launch only requests the permission and
        // registers no login listener, as MainActivityTest shows, and the call below would have
        // none to invoke.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LogincallBack player = new LogincallBack();
        player.mem_id = System.getProperty("mem_id");
        player.user_token = System.getProperty("user_token");
        HuosdkManager.getInstance().loginListener.loginSuccess(player);

        // The printed URL is whatever the login listener loaded, with the supplied values appended
        // as query parameters.
        System.out.println(activity.mWebView.getUrl());
    }
}
