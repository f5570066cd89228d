/*
 * Uploads one local video file to YouTube through the Google API client and reports progress,
 * success, failure and consent requests to a listener. signIn must run first: it builds the
 * YouTube client into a static field shared by every instance, which uploadVideo then uses without
 * checking it. uploadVideo runs the whole resumable upload on the calling thread and blocks until
 * execute returns or throws. cancelUpload, called from another thread during that upload, closes
 * the input stream so the upload ends with an exception, and its flag keeps that exception from
 * being reported as a failure.
 */
package com.renrinix.freeflight3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * ARYoutubeManager manages everything 
 * related to YouTube - authentication and video uploading  
 * 
 */
public class ARYoutubeManager
{
    private static final String TAG = "ARYoutubeManager";
    
    public static final String ARYOUTUBE_MANAGER_MOV = ".mov";
    
    private final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private final JsonFactory jsonFactory = new AndroidJsonFactory();

    /**
     * Kept in a field rather than a local so cancelUpload can close the stream that a running
     * upload is reading.
     */
    private BufferedInputStream videoStream;
    private ARYoutubeManagerListener mListener;
    
    /* YouTube API client, built on sign in */
    private static YouTube youtube;
    /**
     * Set by cancelUpload and cleared at the start of each upload; the failure callbacks are
     * skipped while it is set.
     */
    private boolean cancelUploadRequested = false;
    
    /** Defines the states of the manager */
    public static enum State
    {
        UNKNOWN, IDLE, UPLOADING
    };
    
    /** Client must implement this interface */
    public interface ARYoutubeManagerListener
    {
        public void youtubeManagerUploadDone(ARYoutubeManager youtubeManager, String filePath, String videoUrl);
        /**
         * percent comes from MediaHttpUploader.getProgress, a fraction from 0 to 1 of the file
         * length, not a value from 0 to 100.
         */
        public void youtubeManagerUploadInProgress(ARYoutubeManager youtubeManager, String filePath, float percent);
        public void youtubeManagerAuthNeeded(ARYoutubeManager youtubeManager);
        public void youtubeManagerUploadFailed(String filePath);
        /**
         * Receives the intent carried by a UserRecoverableAuthIOException, which the client can
         * start so the user grants the requested access.
         */
        public void youtubeManagerAppShouldBeAllowed(ARYoutubeManager youtubeManager, Intent intent);
    };
    
    public ARYoutubeManager(ARYoutubeManagerListener listener)
    {
        mListener                     = listener;
    }
    
    /**
     * Sets youtube manager listener
     * @param listener listener instance
     */
    public void setListener(ARYoutubeManagerListener listener)
    {
        mListener = listener;
    }
    
    /**
     * Returns manager listener
     * @return manager's listener
     */
    public ARYoutubeManagerListener getListener()
    {
        return mListener;
    }
    
    /**
     * Does nothing when account is null, so any client built by an earlier sign-in stays in place.
     * The client uses this instance's transport and JSON factory but is stored statically.
     */
    public void signIn(Context context, String account, String applicationName)
    {
        GoogleAccountCredential credential = initGoogleAccount(context, account);
        if (credential != null)
        {
            YouTube.Builder builder = new YouTube.Builder(transport, jsonFactory, credential);
            youtube = builder.setApplicationName(applicationName).build();
        }
    }
    
    /**
     * Asks for both the read-only and the upload YouTube scopes for the chosen account; a null
     * account gives a null credential.
     */
    private GoogleAccountCredential initGoogleAccount(Context context, String account)
    {
        GoogleAccountCredential credential = null;
        if (account != null)
        {
            Collection<String> scopes = new ArrayList<String>();
            scopes.add("https://www.googleapis.com/auth/youtube.readonly");
            scopes.add("https://www.googleapis.com/auth/youtube.upload");
            credential = GoogleAccountCredential.usingOAuth2(context, scopes);
            credential.setSelectedAccountName(account);
        }
        
        return credential;
    }
    
    /**
     * Takes the text from the last "." onward, reduces it to the bare extension and looks it up in
     * Android's MIME table, so "flight.mp4" gives "video/mp4". filePath must contain a ".", or
     * substring throws; an unknown extension returns null.
     */
    public static String getMimeType(String filePath)
    {
        int dotIndex = filePath.lastIndexOf(".");
        String extension = filePath.substring(dotIndex);
        extension = MimeTypeMap.getFileExtensionFromUrl(extension);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        
        return mimeType;
    }
    
    public void uploadVideo(final String filePath, String title, String description, String tags, boolean privateFlag)
    {
        // Cleared here so that a cancel left over from a previous upload does not hide the
        // failures of this one.
        cancelUploadRequested = false;
        Log.d(TAG, "Started uploading of " + filePath);
        File file = new File(filePath);

        try
        {
            videoStream = new BufferedInputStream(new FileInputStream(file));
            
            String mimeType = getMimeType(filePath);
            Log.d(TAG, "uploadVideo:mimeType=" + mimeType);
            
            final InputStreamContent videoContent = new InputStreamContent(mimeType, videoStream);
            // The known length lets the uploader compute the progress fraction sent to the
            // listener; the content is also marked as retryable for the HTTP client.
            videoContent.setLength(file.length());
            videoContent.setRetrySupported(true);
            
            Video videoObjectDefiningMetadata = new Video();
            VideoStatus status = new VideoStatus();
            if (privateFlag)
            {
                status.setPrivacyStatus("private");
            }
            else
            {
                status.setPrivacyStatus("public");
            }
            
            videoObjectDefiningMetadata.setStatus(status);
     
            // Tags are given as a comma-separated string
            List<String> tagList;
            if (tags == null)
            {
                tagList = Arrays.asList();
            }
            else
            {
                // Null tags give an empty list. The regex drops spaces around each comma, so
                // "drone, flight ,sky" becomes ["drone", "flight", "sky"]; spaces at the very
                // start or end of the string are kept.
                tagList = Arrays.asList(tags.split("\\s*,\\s*"));
            }
            // Set the title, tags and description of the video
            VideoSnippet snippet = new VideoSnippet();
            snippet.setTitle(title);
            snippet.setPublishedAt(new DateTime(System.currentTimeMillis()));
            snippet.setDescription(description);
            snippet.setTags(tagList);
            videoObjectDefiningMetadata.setSnippet(snippet);

            YouTube.Videos.Insert videoInsert = youtube.videos().insert("snippet,statistics,status", videoObjectDefiningMetadata, videoContent);

            MediaHttpUploader uploader = videoInsert.getMediaHttpUploader();
            
            // 1024 * 1024 / 4 = 262144 bytes, or 256 KiB per chunk, the unit MediaHttpUploader
            // uses for resumable chunk sizes, so progress is reported about once per 256 KiB.
            uploader.setChunkSize(1024 * 1024/4);
            uploader.setProgressListener(new MediaHttpUploaderProgressListener()
            {

                @Override
                public void progressChanged(MediaHttpUploader uploader) throws IOException
                {
                    if (mListener != null)
                    {
                        mListener.youtubeManagerUploadInProgress(ARYoutubeManager.this, filePath, (float)uploader.getProgress());
                    }
                }
            });
            
            // resumable (chunked) upload
            uploader.setDirectUploadEnabled(false);
            
            // Blocks until the last chunk is accepted or an exception is thrown; closing
            // videoStream through cancelUpload makes it throw.
            Video returnedVideo = videoInsert.execute();

            Log.i(TAG, "Video " + filePath + " uploaded successfully => id = " + returnedVideo.getId());
            if (mListener != null)
            {
                String videoUrl = YOUTUBE_URL_BASE + returnedVideo.getId();
                mListener.youtubeManagerUploadDone(this, filePath, videoUrl);
            }
            
            return;
            
        }
        catch (GoogleAuthIOException e)
        {
            Log.w(TAG, "Upload cancelled");
            e.printStackTrace();
            // A recoverable auth error goes to the consent callback even after a cancel; any other
            // auth error is reported as a failure unless the upload was cancelled.
            if ((e instanceof UserRecoverableAuthIOException) && (mListener != null))
            {
                mListener.youtubeManagerAppShouldBeAllowed(this, ((UserRecoverableAuthIOException)e).getIntent());
            }
            else
            if ((mListener != null) && (!cancelUploadRequested))
            {
                mListener.youtubeManagerUploadFailed(filePath);
            }
        }
        catch (FileNotFoundException e)
        {
            // The file could not be opened. This handler and the auth handler must come before the
            // general IOException handler, because both exceptions are its subclasses.
            e.printStackTrace();
            if ((mListener != null) && (!cancelUploadRequested))
            {
                mListener.youtubeManagerUploadFailed(filePath);
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "IOException : ", e);
            // An IOException caused by cancelUpload closing the stream is not reported, because
            // the flag is already set by then.
            if ((mListener != null) && (!cancelUploadRequested))
            {
                mListener.youtubeManagerUploadFailed(filePath);
            }
        }
        
        Log.w(TAG, "Unable to upload " + filePath);
    }
    
    /**
     * Sets the flag before closing the stream, so the exception the upload sees afterwards finds
     * it set. If no upload has opened a stream yet, only the flag is set.
     */
    public void cancelUpload()
    {
        cancelUploadRequested = true;
        if (videoStream != null)
        {
            try
            {
                videoStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private static final String YOUTUBE_URL_BASE = "http://www.youtube.com/watch?v=";
}
