package com.renrinix.freeflight.mediaplayer;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.ui.media.MediaFiles;
import com.renrinix.freeflight3.ARSocialNetworksUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerShareTest {

    @Test
    public void aVideoIsSharedToYoutubeThroughTheSocialNetworkService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ARSocialNetworksUtils.storeAccountName(app, "pilot@example.org", 0);
        File video = MediaFiles.video(MediaFiles.phoneFolder(), "Share_video.mp4");
        MediaInfos media = new MediaInfos(video.getAbsolutePath(), video.getAbsolutePath(), "run", video.getName(),
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "2024-05-01T101500+0000", true);
        media.isLocal = true;
        ArrayList<MediaInfos> medias = new ArrayList<>();
        medias.add(media);
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putParcelableArrayListExtra(MediaPlayerActivity.EXTRA_MEDIAS, medias)).setup().get();

        activity.findViewById(R.id.button_media_upload_youtube).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(activity).peekNextStartedActivityForResult() != null);
        System.out.println("DBG dialog=" + ShadowDialog.getLatestDialog() + " started=" + shadowOf(activity).peekNextStartedActivityForResult());
    }
}
