/*
 * Checks that a permission result given to HomeTutorialActivity reaches a support fragment that
 * asked for it. AskingFragment only records the grant results it receives. The test requests
 * through the fragment, reads the request Robolectric recorded on the activity, and feeds a grant
 * back to the activity. The fragment is then expected to hold that grant.
 */
package com.renrinix.freeflight.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.renrinix.freeflight.ui.tutorial.HomeTutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseControlActivityTest {

    /** A fragment that keeps the permission result it is given. */
    public static class AskingFragment extends Fragment {
        /**
         * Stays null until onRequestPermissionsResult runs, so the final assert fails if the
         * result is never forwarded to the fragment.
         */
        int[] results;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            results = grantResults;
        }
    }

    @Test
    public void aFragmentOfAScreenWithAControlGetsItsPermissionResult() {
        HomeTutorialActivity activity = Robolectric.buildActivity(HomeTutorialActivity.class).setup().get();
        AskingFragment fragment = new AskingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();

        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        // The request code the activity answers is taken from the recorded request, not the
        // literal 7, because a fragment's request passes through its activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Delivery to the fragment may be posted to the main thread, so the looper is drained
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, fragment.results);
    }
}
