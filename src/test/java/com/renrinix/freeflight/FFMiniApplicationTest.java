/*
 * Checks that the application Robolectric builds from the manifest is an FFMiniApplication, and
 * that getApp and getAppContext both return that same instance.
 */
package com.renrinix.freeflight;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FFMiniApplicationTest {

    @Test
    public void applicationFromManifestIsHandedOut() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FFMiniApplication);
        assertSame(RuntimeEnvironment.getApplication(), FFMiniApplication.getApp());
        assertSame(RuntimeEnvironment.getApplication(), FFMiniApplication.getAppContext());
    }
}
