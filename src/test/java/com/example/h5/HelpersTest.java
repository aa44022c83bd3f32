/*
 * Robolectric tests for static helpers of MainActivity, AppUtils and PermissionUtil. Each test
 * checks the normal answer and then the fallback for a null context, an empty or missing name, or
 * an unknown package. All share the one test Application. They rely on Robolectric shadows to
 * grant permissions and to record permission requests.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readAssetsJsonReadsTheFileOrAnswersEmpty() {
        // Relies on an asset named config_p.json that contains an sdk_p key. A null context, an
        // empty name or an absent asset each give an empty string, not an exception.
        assertTrue(MainActivity.readAssetsJson(app, "config_p.json").contains("\"sdk_p\""));
        assertEquals("", MainActivity.readAssetsJson(null, "config_p.json"));
        assertEquals("", MainActivity.readAssetsJson(app, ""));
        assertEquals("", MainActivity.readAssetsJson(app, "missing.json"));
    }

    @Test
    public void appUtilsReadsTheTargetSdkOrAnswersZero() {
        // 34 is the targetSdkVersion the test build reports for this app, and targetsAndroid6 is
        // true for it. Both helpers fall back (0 and false) when no context is given.
        assertEquals(34, AppUtils.getTargetSdkVersion(app));
        assertTrue(AppUtils.targetsAndroid6(app));
        assertEquals(0, AppUtils.getTargetSdkVersion(null));
        assertFalse(AppUtils.targetsAndroid6(null));
        // The wrapper reports a package that is not installed, so the package lookup fails and
        // getTargetSdkVersion must answer 0 instead of throwing.
        ContextWrapper unknownPackage = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.none";
            }
        };
        assertEquals(0, AppUtils.getTargetSdkVersion(unknownPackage));
    }

    @Test
    public void hasPermissionAnswersByGrant() {
        assertFalse(PermissionUtil.hasPermission(null, Manifest.permission.READ_SMS));
        // Robolectric grants nothing by default, so the check is false until the shadow grants
        // READ_SMS.
        assertFalse(PermissionUtil.hasPermission(app, Manifest.permission.READ_SMS));
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        assertTrue(PermissionUtil.hasPermission(app, Manifest.permission.READ_SMS));
    }

    @Test
    public void requestPermissionAsksOnlyWithAnActivity() {
        // Passing null must return without throwing; the freshly built activity then shows that no
        // request is recorded.
        PermissionUtil.requestPermission(null, 5, Manifest.permission.READ_SMS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Request code 5 and the permission name must reach the activity's permission request
        // unchanged, as the shadow records them.
        PermissionUtil.requestPermission(activity, 5, Manifest.permission.READ_SMS);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
