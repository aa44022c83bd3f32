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
        assertTrue(MainActivity.readAssetsJson(app, "config_p.json").contains("\"sdk_p\""));
        assertEquals("", MainActivity.readAssetsJson(null, "config_p.json"));
        assertEquals("", MainActivity.readAssetsJson(app, ""));
        assertEquals("", MainActivity.readAssetsJson(app, "missing.json"));
    }

    @Test
    public void appUtilsReadsTheTargetSdkOrAnswersZero() {
        assertEquals(34, AppUtils.targetSdkVersion_get(app));
        assertTrue(AppUtils.veris6(app));
        assertEquals(0, AppUtils.targetSdkVersion_get(null));
        assertFalse(AppUtils.veris6(null));
        ContextWrapper unknownPackage = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.none";
            }
        };
        assertEquals(0, AppUtils.targetSdkVersion_get(unknownPackage));
    }

    @Test
    public void canReadWriteAnswersByGrant() {
        assertFalse(PermissionUtil.canREAD_WRITE(null, Manifest.permission.READ_SMS));
        assertFalse(PermissionUtil.canREAD_WRITE(app, Manifest.permission.READ_SMS));
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        assertTrue(PermissionUtil.canREAD_WRITE(app, Manifest.permission.READ_SMS));
    }

    @Test
    public void requestPermissionsCallAsksOnlyWithAnActivity() {
        PermissionUtil.requestPermissions_CALL(null, 5, Manifest.permission.READ_SMS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        PermissionUtil.requestPermissions_CALL(activity, 5, Manifest.permission.READ_SMS);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
