/*
 * Bound Android service that runs YouTube, Picasa and Facebook upload work on one private
 * HandlerThread and relays the managers' callbacks to client listeners. Clients bind, get the
 * instance through ARSocialNetworkServiceBinder, register listeners with the three setters and
 * then call the begin and sign-in methods. Those methods post tasks to mWorkingHandler, so the
 * tasks run one at a time in posting order. The service passes itself to each manager as its
 * listener and forwards each callback, under a per-network lock, to whichever client listener is
 * registered, dropping it when none is. The Facebook methods other than signInToFacebook need a
 * manager created by an earlier sign-in task.
 */
package com.renrinix.freeflight3;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.google.gdata.data.photos.AlbumEntry;
import com.renrinix.freeflight3.ARFacebookShareManager.ARFacebookShareManagerListener;
import com.renrinix.freeflight3.ARPicasaManager.ARPicasaManagerListener;
import com.renrinix.freeflight3.ARYoutubeManager.ARYoutubeManagerListener;

public class ARSocialNetworkService extends Service implements ARYoutubeManagerListener, ARPicasaManagerListener,
        ARFacebookShareManagerListener {

    /**
     * Passed to the YouTube and Picasa signIn calls as the application name.
     */
    private static final String APP_NAME = "ARFreeFlight";

    private static final String TAG = "ARSocialNetworkService";
    /**
     * Started in onCreate and quit in onDestroy; every posted manager task runs on its looper.
     */
    private final HandlerThread mHandlerThread = new HandlerThread(TAG);
    private final IBinder mBinder = new ARSocialNetworkServiceBinder();

    /** handlers */
    private Handler mWorkingHandler;
    /** managers */
    private ARYoutubeManager mYoutubeManager;
    private ARFacebookShareManager mFbManager;

    /** lock to handle concurrent access to youtube manager listener */
    private final Object mYoutubeListenerLock = new Object();

    /** lock to handle concurrent access to picasa manager listener */
    private final Object mPicasaListenerLock = new Object();

    /** lock to handle concurrent access to facebook manager listener */
    private final Object mFacebookListenerLock = new Object();

    /**
     * Client listeners; each is read and written only while its matching lock is held.
     */
    private ARYoutubeManagerListener youtubeManagerListener;
    private ARPicasaManagerListener picasaManagerListener;
    private ARFacebookShareManagerListener facebookShareManagerListener;

    /**
     * Local binder that hands back the service object itself, so clients call its methods directly
     * and must run in the same process.
     */
    public final class ARSocialNetworkServiceBinder extends Binder {
        public ARSocialNetworkService getService() {
            return ARSocialNetworkService.this;
        }
    }

    @Override
    public void onCreate() {
        mHandlerThread.start();
        // The handler is tied to the thread's looper, which exists only after start(); until
        // onCreate runs, mWorkingHandler is null.
        mWorkingHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // quit() discards tasks still queued, so posted work that has not started never runs after
        // destruction.
        mHandlerThread.quit();
    }

    /**
     * Posts sign-in and upload as one task, so they run back to back on the worker thread. Each
     * call replaces mYoutubeManager with a new ARYoutubeManager.
     */
    public void beginYoutubeUploadProcess(final String accountName, final String filePath, final String title, final String description,
            final String tags) {
        mWorkingHandler.post(new Runnable() {
            @Override
            public void run() {
                // instantiate youtube manager
                mYoutubeManager = new ARYoutubeManager(ARSocialNetworkService.this);

                mYoutubeManager.signIn(ARSocialNetworkService.this, accountName, APP_NAME);
                mYoutubeManager.uploadVideo(filePath, title, description, tags, false);
            }
        });
    }

    /**
     * Acts on the most recently created YouTube manager, and does nothing before the first upload
     * task has run.
     */
    public void cancelYoutubeUploadProcess() {
        if (mYoutubeManager != null) {
            mYoutubeManager.cancelUpload();
        }
    }

    public void setYoutubeManagerListener(ARYoutubeManagerListener listener) {
        // Setting null stops forwarding. Callbacks hold this lock while calling out, so a swap
        // waits for any callback in progress to return.
        synchronized (mYoutubeListenerLock) {
            youtubeManagerListener = listener;
        }
    }

    @Override
    public void youtubeManagerAppShouldBeAllowed(ARYoutubeManager manager, Intent data) {
        // Every YouTube callback below follows this pattern: the listener is read and called under
        // its lock, so it cannot be swapped mid-call, and the callback is dropped when no client
        // listener is set.
        synchronized (mYoutubeListenerLock) {
            if (youtubeManagerListener != null) {
                youtubeManagerListener.youtubeManagerAppShouldBeAllowed(manager, data);
            }
        }
    }

    @Override
    public void youtubeManagerAuthNeeded(ARYoutubeManager manager) {
        synchronized (mYoutubeListenerLock) {
            if (youtubeManagerListener != null) {
                youtubeManagerListener.youtubeManagerAuthNeeded(manager);
            }
        }
    }

    @Override
    public void youtubeManagerUploadInProgress(ARYoutubeManager manager, String documentPath, float progress) {
        synchronized (mYoutubeListenerLock) {
            if (youtubeManagerListener != null) {
                youtubeManagerListener.youtubeManagerUploadInProgress(manager, documentPath, progress);
            }
        }        
    }

    @Override
    public void youtubeManagerUploadDone(ARYoutubeManager manager, String documentPath, String url) {
        synchronized (mYoutubeListenerLock) {
            if (youtubeManagerListener != null) {
                youtubeManagerListener.youtubeManagerUploadDone(manager, documentPath, url);
            }
        }
    }

    @Override
    public void youtubeManagerUploadFailed(String message) {
        synchronized (mYoutubeListenerLock) {
            if (youtubeManagerListener != null) {
                youtubeManagerListener.youtubeManagerUploadFailed(message);
            }
        }        
    }

    /**
     * Each call builds its own ARPicasaManager that is not kept, so nothing can cancel it later.
     * Album lookup and upload run only when signIn returns true, and the upload runs only when an
     * album was found or created.
     */
    public void beginPicasaUploadProcess(final String accountName, final String albumName, final String photoPath, final String photoName,
            final String photoDescription, final String tags) {
        mWorkingHandler.post(new Runnable() {
            @Override
            public void run() {
                // instantiate picasa manager
                ARPicasaManager picasaManager = new ARPicasaManager(ARSocialNetworkService.this);

                boolean isSignedIn = picasaManager.signIn(ARSocialNetworkService.this, accountName, APP_NAME);
                if (isSignedIn) {
                    AlbumEntry albumEntry = picasaManager.createAlbumIfNeeded(albumName);
                    if(albumEntry != null){
                        picasaManager.uploadPhoto(albumEntry, photoPath,photoName, photoDescription,tags);
                    }
                }
            }
        });
    }

    public void setPicasaManagerListener(ARPicasaManagerListener listener) {
        synchronized (mPicasaListenerLock) {
            picasaManagerListener = listener;
        }
    }

    @Override
    public void picasaManagerAppShouldBeAllowed(ARPicasaManager manager, Intent data) {
        // Picasa callbacks are forwarded the same way under mPicasaListenerLock; one service-wide
        // listener receives them from every ARPicasaManager that beginPicasaUploadProcess creates.
        synchronized (mPicasaListenerLock) {
            if (picasaManagerListener != null) {
                picasaManagerListener.picasaManagerAppShouldBeAllowed(manager, data);
            }
        }
    }

    @Override
    public void picasaManagerAuthNeeded(ARPicasaManager manager) {
        synchronized (mPicasaListenerLock) {
            if (picasaManagerListener != null) {
                picasaManagerListener.picasaManagerAuthNeeded(manager);
            }
        }
    }

    @Override
    public void picasaManagerUploadInProgress(ARPicasaManager manager, String photoPath, float progress) {
        synchronized (mPicasaListenerLock) {
            if (picasaManagerListener != null) {
                picasaManagerListener.picasaManagerUploadInProgress(manager, photoPath, progress);
            }
        }        
    }

    @Override
    public void picasaManagerUploadDone(ARPicasaManager manager, String photoPath, String photoUrl) {
        synchronized (mPicasaListenerLock) {
            if (picasaManagerListener != null) {
                picasaManagerListener.picasaManagerUploadDone(manager, photoPath, photoUrl);
            }
        }
    }

    @Override
    public void picasaManagerUploadFailed() {
        synchronized (mPicasaListenerLock) {
            if (picasaManagerListener != null) {
                picasaManagerListener.picasaManagerUploadFailed();
            }
        }        
    }

    /**
     * The manager is created inside the posted task, so mFbManager stays null until that task has
     * run on the worker thread.
     */
    public void signInToFacebook(final Activity activity, final Fragment fragment) {
        mWorkingHandler.post(new Runnable() {
            @Override
            public void run() {
                // instantiate facebook manager
                mFbManager = new ARFacebookShareManager(activity, ARSocialNetworkService.this);

                mFbManager.signIn(activity, fragment);
            }
        });
    }

    /**
     * Read on the calling thread; returns false while no sign-in task has created a manager.
     */
    public boolean isSignedInToFacebook() {
        return mFbManager != null && mFbManager.isSignedIn();
    }

    public void beginFacebookUploadProcess(final String filePath, final boolean isVideo, final Activity activity, final Fragment fragment,
            final String description) {
        // The null check runs on the calling thread before posting. Calls made before the sign-in
        // task has run are dropped, not queued.
        if (mFbManager != null) {
            mWorkingHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFbManager.uploadMedia(ARSocialNetworkService.this, filePath, activity, fragment, isVideo, description);
                }
            });
        }
    }

    public void beginFacebookLinkShareProcess(final String linkToShare, final String thumbUrl, final String description, final boolean isVideo, final Activity activity,
            final Fragment fragment, final String message) {
        if (mFbManager != null) {
            mWorkingHandler.post(new Runnable() {
                @Override
                public void run() {
                    // description is passed as shareLink's title parameter and message as title1;
                    // the other values pass through in their own positions.
                    mFbManager.shareLink(ARSocialNetworkService.this, linkToShare, thumbUrl, description, activity, fragment, isVideo, message);
                }
            });
        }
    }

    /**
     * Posted like the other Facebook work, so the result is handled after any Facebook task queued
     * earlier.
     */
    public void onFBActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mFbManager != null) {
            mWorkingHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFbManager.onFBActivityResult(requestCode, resultCode, data);
                }
            });
        }
    }

    public void setFacebookManagerListener(ARFacebookShareManagerListener listener) {
        synchronized (mFacebookListenerLock) {
            facebookShareManagerListener = listener;
        }
    }

    @Override
    public void facebookShareManagerIsSignedIn(ARFacebookShareManager manager) {
        // Facebook callbacks use the same locked forwarding as the YouTube and Picasa ones,
        // guarded by mFacebookListenerLock.
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerIsSignedIn(manager);
            }
        }        
    }

    @Override
    public void facebookShareManagerSignInFailed(ARFacebookShareManager manager, String errorMsg) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerSignInFailed(manager, errorMsg);
            }
        }        
    }

    @Override
    public void facebookShareManagerAccountNameReceived(ARFacebookShareManager manager, String userName) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerAccountNameReceived(manager, userName);
            }
        }        
    }

    @Override
    public void facebookShareManagerPermissionNotGranted(ARFacebookShareManager manager) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerPermissionNotGranted(manager);
            }
        }        
    }

    @Override
    public void facebookShareManagerUploadingStarted(ARFacebookShareManager manager) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerUploadingStarted(manager);
            }
        }        
    }

    @Override
    public void facebookShareManagerUploadingEnded(ARFacebookShareManager manager) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerUploadingEnded(manager);
            }
        }        
    }

    @Override
    public void facebookShareManagerUploadingFailed(ARFacebookShareManager manager, String message) {
        synchronized (mFacebookListenerLock) {
            if (facebookShareManagerListener != null) {
                facebookShareManagerListener.facebookShareManagerUploadingFailed(manager, message);
            }
        }        
    }
}
