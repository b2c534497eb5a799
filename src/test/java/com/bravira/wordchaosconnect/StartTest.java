/*
 * Checks MainActivity's startup and teardown. It must be the launcher entry, resume in immersive
 * mode, register a test device and open the consent form. It must also hide the bars again after
 * they reappear or focus returns, and end the process when destroyed.
 */
package com.bravira.wordchaosconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The controller is kept so a test can drive the lifecycle on to destroy.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final View decorView = activity.getWindow().getDecorView();

    private boolean barsHidden() {
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // All three flags must be set, and any one missing counts as bars shown.
        return (decorView.getSystemUiVisibility() & hidden) == hidden;
    }

    @Test
    public void theLauncherActivityStartsImmersiveAndAsksForConsent() {
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        assertTrue(activity.isResumed());
        assertTrue(barsHidden());
        assertEquals("E70C55E6A3ECA0A7B57069282D516F85", MobileAds.getRequestConfiguration().getTestDeviceIds().get(0));
        // In the EEA with no choice known yet, the consent answer opens the form.
        assertNotNull(ConsentInformation.getInstance(activity).getOpenForm());
    }

    @Test
    public void barsThatComeBackAreHiddenAgain() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // A change that still reports fullscreen leaves the flags as they are. A change to 0, with
        // the bars shown, makes the activity hide them again.
        decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decorView.getSystemUiVisibility());
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertTrue(barsHidden());

        decorView.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(false);
        assertEquals(0, decorView.getSystemUiVisibility());
        // Losing focus leaves the flags alone, and regaining it reapplies immersive mode.
        activity.onWindowFocusChanged(true);
        assertTrue(barsHidden());
    }

    @Test
    public void destroyingTheActivityEndsTheProcess() {
        controller.pause().stop().destroy();

        // ShadowProcess records the pid passed to Process.killProcess.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
