/*
 * Talks to the Picasa Web Albums feed through the gdata PicasawebService held in
 * mPicasawebService, which must be assigned before any network method runs. createAlbumIfNeeded
 * lists albums with getAlbums and matches one by exact title, otherwise it creates a public one
 * with createAlbum. uploadPhoto then posts a JPEG entry into that album and reports its image URL
 * to the listener. Network failures are caught and printed, and callers see them as an empty list,
 * a null album or a missing upload callback. Progress from a resumable uploader is only logged.
 */
package com.renrinix.freeflight3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.common.io.Files;
import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.client.uploader.ProgressListener;
import com.google.gdata.client.uploader.ResumableHttpFileUploader;
import com.google.gdata.data.OtherContent;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.mediarss.MediaKeywords;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.GphotoEntry;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.UserFeed;
import com.google.gdata.util.ContentType;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ARPicasaManager implements ProgressListener {

    private static final String TAG = "ARPicasaManager";
    /**
     * Base feed URL. It is used as is to list and create albums, and with /albumid/ plus the album
     * id appended as the post target for photos.
     */
    private static final String API_PREFIX = "https://picasaweb.google.com/data/feed/api/user/default";

    /**
     * Dereferenced by getAlbums, createAlbum and uploadPhoto without a null check, so it has to be
     * assigned from outside before those calls.
     */
    public PicasawebService mPicasawebService;
    /**
     * Replaceable through setListener; uploadPhoto skips its callback when this is null.
     */
    private ARPicasaManagerListener mListener;

    public ARPicasaManager(ARPicasaManagerListener listener) {
        mListener = listener;
    }

    /**
     * Listener interface for callbacks
     */
    public interface ARPicasaManagerListener {
        /**
         * Callback when Google Picasa app is not allowed in the device and user
         * is prompted to allow it.
         * 
         * @param manager
         *            the calling manager
         * @param data
         *            that user must use to accept Chooser activity
         */
        public void picasaManagerAppShouldBeAllowed(ARPicasaManager manager, Intent data);

        /**
         * Callback when OAuth2 authentification is needed before uploads to
         * Picasa
         * 
         * @param manager
         */
        public void picasaManagerAuthNeeded(ARPicasaManager manager);

        /**
         * Callback when upload progress has been changed
         * 
         * @param manager
         *            the manager uploading the document
         * @param documentPath
         *            path of the document that is being uploaded
         * @param progress
         *            value of the progress
         */
        public void picasaManagerUploadInProgress(ARPicasaManager manager, String documentPath, float progress);

        /**
         * Callback when upload is complete
         * 
         * @param manager
         *            the manager uploading the document
         * @param documentPath
         *            path of the document that is being uploaded
         * @param url
         *            web url of the uploaded document
         */
        public void picasaManagerUploadDone(ARPicasaManager manager, String documentPath, String url);

        public void picasaManagerUploadFailed();
    }

    /**
     * Updates the listener
     * 
     * @param listener
     *            is a ARPicasaManagerListener listening to callbacks
     */
    public void setListener(ARPicasaManagerListener listener) {
        mListener = listener;
    }

    /**
     * Sign-in is not supported; always returns false.
     */
    public boolean signIn(Context context, final String accountName, final String appName) {

        return false;

    }

    /**
     * Returns a fresh list that is empty, not null, when the feed cannot be fetched or the service
     * rejects the request.
     */
    public List<AlbumEntry> getAlbums() {
        List<AlbumEntry> albumList = new ArrayList<AlbumEntry>();
        try {
            URL feedUrl = new URL(API_PREFIX);
            UserFeed myUserFeed = mPicasawebService.getFeed(feedUrl, UserFeed.class);

            List<GphotoEntry> entryList = myUserFeed.getEntries();
            // The raw Iterator forces the cast to GphotoEntry, and each entry is then wrapped in a
            // new AlbumEntry.
            for (Iterator iterator = entryList.iterator(); iterator.hasNext();) {
                GphotoEntry gphotoEntry = (GphotoEntry) iterator.next();
                AlbumEntry albumEntry = new AlbumEntry(gphotoEntry);
                albumList.add(albumEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * The first album whose plain-text title equals albumName exactly, case included, wins. If
     * none matches, a public album with an empty summary is created, and null is returned if that
     * creation fails.
     */
    public AlbumEntry createAlbumIfNeeded(String albumName) {
        AlbumEntry albumEntry = null;
        Log.v(TAG, "will get albums");
        List<AlbumEntry> albums = getAlbums();
        Log.v(TAG, "did get albums : " + albums);
        if (albums != null) {
            for (Iterator iterator = albums.iterator(); iterator.hasNext();) {
                albumEntry = (AlbumEntry) iterator.next();

                Log.i(TAG, "Album name : " + albumEntry.getTitle().getPlainText());

                if (albumEntry.getTitle().getPlainText().equals(albumName)) {
                    Log.i(TAG, "Album Found : " + albumEntry.getTitle().getPlainText());
                    break;
                }
                // Cleared after each mismatch, so albumEntry is non-null after the loop only when
                // the loop broke on a match. For titles A then B and albumName B, A is cleared and
                // B breaks and is returned; for albumName C both are cleared and a new album is
                // created.
                albumEntry = null;
            }
        }

        if (albumEntry == null) {
            Log.v(TAG, "Will create an album : " + albumName);
            albumEntry = createAlbum(albumName, "", true);
            if (albumEntry != null) {
                Log.i(TAG, "Did create an album : " + albumEntry.getTitle().getPlainText());
            }
        }
        return albumEntry;
    }

    /**
     * Builds a new album dated now, with public or private access, and posts it to the base feed.
     * Returns the server's copy, or null when the insert throws.
     */
    public AlbumEntry createAlbum(String albumTitle, String albumSummary, boolean isPublic) {
        AlbumEntry myAlbum = new AlbumEntry();
        myAlbum.setTitle(new PlainTextConstruct(albumTitle));
        myAlbum.setDescription(new PlainTextConstruct(albumSummary));
        myAlbum.setAccess(isPublic ? "public" : "private");
        myAlbum.setDate(new Date());
        AlbumEntry insertedEntry = null;
        try {
            URL postUrl = new URL(API_PREFIX);
            insertedEntry = mPicasawebService.insert(postUrl, myAlbum);
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return insertedEntry;
    }

    /**
     * Reads the whole file into memory and posts it as image/jpeg whatever the file holds. The
     * listener hears picasaManagerUploadDone only when the insert returns an entry; an exception
     * ends the method with a printed stack trace and no callback.
     */
    public void uploadPhoto(AlbumEntry albumEntry, String photoPath, String photoName, String photoDescription, String tags) {
        PhotoEntry photo = new PhotoEntry();
        photo.setTitle(new PlainTextConstruct(photoName));
        photo.setDescription(new PlainTextConstruct(photoDescription));
        photo.setTimestamp(new Date());
        if (tags != null) {
            // Splits on bare commas with no trimming: "sky, drone" gives the keywords "sky" and "
            // drone", and a trailing comma adds no empty keyword.
            String[] tagsArray = tags.split(",");
            if (tagsArray != null) {
                List<String> keywords = Arrays.asList(tagsArray);
                MediaKeywords mediaKeywords = new MediaKeywords();
                mediaKeywords.addKeywords(keywords);
                photo.setKeywords(mediaKeywords);
            }
        }
        try {
            byte[] mediaData = Files.toByteArray(new File(photoPath));

            OtherContent content = new OtherContent();
            content.setBytes(mediaData);
            content.setMimeType(new ContentType("image/jpeg"));
            photo.setContent(content);

            URL albumPostUrl = new URL(API_PREFIX + "/albumid/" + albumEntry.getGphotoId());
            PhotoEntry returnedPhoto = mPicasawebService.insert(albumPostUrl, photo);
            if (mListener != null && returnedPhoto != null) {
                // The HTML page link is the fallback; the first media content URL replaces it when
                // the entry carries any. The chosen URL then goes through getPicasaImageUrl with
                // "/s0" before it is reported.
                String photoUrl = returnedPhoto.getHtmlLink().getHref();
                if (returnedPhoto.getMediaContents().size() > 0) {
                    photoUrl = returnedPhoto.getMediaContents().get(0).getUrl();
                }
                photoUrl = ARSocialNetworksUtils.getPicasaImageUrl(photoUrl, "/s0");
                mListener.picasaManagerUploadDone(this, photoPath, photoUrl);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the uploader's progress; picasaManagerUploadInProgress is not called from here.
     */
    @Override
    public void progressChanged(ResumableHttpFileUploader resumableHttpFileUploader) {
        Log.d(TAG, "Progress = " + resumableHttpFileUploader.getProgress());
    }
}
