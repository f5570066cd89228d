/*
 * Drives MediaPlayerActivity through a three-item list built by media(): a local photo, a local
 * video and a YouTube URL, all passed in the launch intent under EXTRA_MEDIAS. The test moves the
 * ViewPager one item at a time with setCurrentItem and then polls with waitFor, because each
 * page's views are looked up only after the pager has built them. The video page also needs its
 * prepared callback fired by hand before its play indicator is clicked.
 */
package com.renrinix.freeflight.mediaplayer;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.ui.media.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPlayerTest {

    @Test
    public void showsAPhotoPlaysAVideoAndOpensTheYoutubePlayer() throws Exception {
        File phone = MediaFiles.phoneFolder();
        ArrayList<MediaInfos> medias = new ArrayList<>();
        // The two local entries point at files from MediaFiles in the phone folder, by absolute
        // path, while the YouTube entry is a remote video with isLocal false.
        medias.add(media(MediaFiles.photo(phone, "Mambo_photo.jpg", Color.RED).getAbsolutePath(), false, true));
        medias.add(media(MediaFiles.video(phone, "Mambo_video.mp4").getAbsolutePath(), true, true));
        medias.add(media("https://www.youtube.com/watch?v=abc123", true, false));
        Intent intent = new Intent().putParcelableArrayListExtra(MediaPlayerActivity.EXTRA_MEDIAS, medias);
        // setup() runs the create, start and resume steps, so the pager already holds its first
        // page when it is looked up below.
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager_media_player);

        ImageView photo = pager.findViewById(R.id.image_mediaplayer_image);
        // Page 0 is the photo, which counts as shown only once the image view is visible and holds
        // a BitmapDrawable, rather than null or another drawable type.
        waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() instanceof BitmapDrawable);

        pager.setCurrentItem(1);
        waitFor(() -> pager.findViewById(R.id.video_mediaplayer_video) != null);
        MediaPlayerVideoView video = pager.findViewById(R.id.video_mediaplayer_video);
        // The platform player has the file ready.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // The indicator is clicked only after onPrepared, and the assertion right after the click
        // expects playback to have started from that click alone.
        pager.findViewById(R.id.image_mediaplayer_video_indicator).performClick();
        assertTrue(video.isPlaying());

        pager.setCurrentItem(2);
        // Without the YouTube app, the player offers to install it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Passes url as both of the first two arguments and takes the name from File.getName. For the
     * YouTube URL that gives "watch?v=abc123". The run id, product and timestamp are the same for
     * all entries, and isLocal is set afterwards because the shown constructor call takes no local
     * flag.
     */
    private static MediaInfos media(String url, boolean video, boolean local) {
        MediaInfos media = new MediaInfos(url, url, "run", new File(url).getName(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "2024-05-01T101500+0000", video);
        media.isLocal = local;
        return media;
    }
}
