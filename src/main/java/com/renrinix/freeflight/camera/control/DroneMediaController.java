/*
 * Gathers media lists from three IDroneMediaController sources (the phone, the Wi-Fi camera and
 * the drone memory), merges them by name and date into one list, and runs queued downloads and
 * deletes one item at a time. requestMedia chains getLocal, then getRemote, then getInternal; each
 * step stores its result in a buffer before combine() merges all three. The requestTask flags mark
 * fetches in flight and block a new requestMedia until all are set again. Download and delete
 * queues are drained from each item's callback, reporting every item and the batch end through
 * ITaskCallback, while stopping halts the chain.
 */
package com.renrinix.freeflight.camera.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.media.sockettask.DownloadFileSocket;
import com.renrinix.freeflight.media.sockettask.OnErrorSocketListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DroneMediaController {
	
	/**
	 * Name of the private SharedPreferences file opened by getPreferences; both keys below are
	 * stored in it.
	 */
	private static final String MEDIA_SETTINGS_TAG = "media_settings";
	private static final String AUTO_DELETE_TAG = "auto_delete_option";
	private static final String PHOTO_COUNT_TAG = "photo_count_option";

	/**
	 * Load states for notifyMediaStateChanged, which maps each one to a single IMediaState method
	 * and ignores any other value.
	 */
	private static final int LOADING = 1;
	private static final int LOADED = 0;
	private static final int ERROR = 2;

	/**
	 * Operation kind sent with every onTaskComplete call.
	 */
	public static final int DOWNLOAD = 0;
	public static final int DELETE = 1;
	
	@Retention(RetentionPolicy.SOURCE)
    @IntDef({DOWNLOAD, DELETE})
	public @interface OperationType {}
	
	/**
	 * Per-item result codes: OK on success, CONNECTION for a failed download, NOT_FOUND for any
	 * failed delete; no call in this class passes IDLE.
	 */
	public static final int OK = 0;
	public static final int IDLE = -1;
    public static final int CONNECTION = 1;
    public static final int NOT_FOUND = 2;

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({OK, IDLE, CONNECTION, NOT_FOUND})
	public @interface OperationError {}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({LOADED, LOADING, ERROR})
	private @interface MediaStateType {}

	@Nullable
	private IMediaState mMediaState;
	@Nullable
	private IMediaCallback mMediaListener;
	@Nullable
	private IMediaCountCallback mIMediaCountCallback;
	@Nullable
	private ITypedMediaCount typedMediaCountCallback;
	@Nullable
	private ITaskCallback mTaskListener;

	private String preDroneName = "";
	/**
	 * Running camera media count: grows by mNewPhotoCount on each requestMedia, is raised to the
	 * device-reported value by requestMediaCount, drops by one per deleted camera-matched file,
	 * and is reset to 0 by clearWiFiBuf.
	 */
	private int cameraMediaCount = 0;
	/**
	 * Photos announced through addNewMedia since the last requestMedia, which adds them into
	 * cameraMediaCount.
	 */
	private int mNewPhotoCount = 0;
	/**
	 * Last merged total sent by publishMediaCount; requestPhotoCount reports it at once, before
	 * the fresh count arrives.
	 */
	private int mPhotoCount = 0;
	private int remoteCam = 0;
	/**
	 * Lists from the phone, the Wi-Fi camera and the drone memory controllers, in that order;
	 * combine merges them with the local list first.
	 */
	private List<MediasItemModel> bufferedLocalMedia;
	private List<MediasItemModel> bufferedCameraMedia;
	private List<MediasItemModel> bufferedDroneMedia;
	@NonNull
	private Queue<MediasItemModel> deleteQueue = new LinkedList<MediasItemModel>();
	@NonNull
	private final ModelStore mModelStore;
	@NonNull
	private final IDroneMediaController mPhoneMediaController;
	@NonNull
	private final IDroneMediaController mWiFiDroneMediaController;
	@NonNull
	private final IDroneMediaController mDroneMemoryMediaController;
	/**
	 * Items waiting to be downloaded, drained one at a time from each download's callback.
	 */
	@NonNull
	private Queue<MediasItemModel> downloadQueue = new LinkedList<MediasItemModel>();
	/**
	 * Downloaded items that were not auto-deleted; callers read them with getTempDeleteQueue and
	 * empty the list with cleanTempDeleteQueue.
	 */
	@NonNull
	private List<MediasItemModel> mTempDeleteBuffer = new ArrayList<MediasItemModel>();
	private DelosModel mModel;
	/**
	 * Set by cancel and cleared by requestMedia, requestDownload and requestDelete; while it is
	 * true, a finished item does not start the next queued one.
	 */
	private boolean stopping = false;
	/**
	 * True from the first download of a batch until the batch ends, fails on its last item or is
	 * cancelled; while it is true, requestDownload only appends to the queue.
	 */
	private boolean isDownloading = false;
	private boolean userAutoDeleteOption = false;
	/**
	 * Read from getAutoDeleteOption in init and in each requestDownload; when true, each
	 * downloaded item is deleted from its source right after it arrives.
	 */
	private boolean autoDeleteOption;

	/**
	 * One flag per fetch: index 0 is the phone, 1 the drone memory, 2 the Wi-Fi camera. A flag is
	 * false while its fetch is pending; cancel sets all three back to true.
	 */
	private boolean[] requestTask = {true, true, true};
	/**
	 * Results of the three parallel fetches in requestPhotoCount; publishMediaCount waits until
	 * all three are non-null and then resets them to null.
	 */
	private ArrayList<MediasItemModel> buf1 = null;
	private ArrayList<MediasItemModel> buf2 = null;
	private ArrayList<MediasItemModel> buf3 = null;
	/**
	 * Camera items already present on the phone, saved by clearWiFiBuf before the camera buffer is
	 * emptied; requestBufferedMedia moves them into the local buffer, and requestMedia empties it.
	 */
	private List<MediasItemModel> remoteMediaDownloadedBuffer;

	public DroneMediaController(@NonNull ModelStore modelStore,
								@NonNull IDroneMediaController phoneMediaController,
								@NonNull IDroneMediaController wifiDroneMediaController,
								@NonNull IDroneMediaController droneMemoryMediaController) {

		mModelStore = modelStore;
		mPhoneMediaController = phoneMediaController;
		mWiFiDroneMediaController = wifiDroneMediaController;
		mDroneMemoryMediaController = droneMemoryMediaController;
	}

	/**
	 * Loads the model and the auto-delete option.
	 */
	public void init() {
		updateDelosModel();

		autoDeleteOption = getAutoDeleteOption();
	}

	/**
	 * Leaves the previous mModel in place when the store's model is not a DelosModel, so this
	 * never sets it to null.
	 */
	private void updateDelosModel() {
		Model model = mModelStore.getModel();
		if (model instanceof DelosModel) {
			mModel = (DelosModel) model;
		}
	}

	/**
	 * cancel runs first, while the task listener is still registered, so it receives onComplete;
	 * the listeners are dropped after that. Nulling mModel makes the next requestMedia read it
	 * from the store again.
	 */
	public void stop() {
		cancel();
		clearBuffer();
		unregisterMediaListener();
		unregisterTasksListener();

		mModel = null;
	}

	/**
	 * Connection state seen by the last requestBufferedMedia call; it is used to tell when the
	 * drone has just connected.
	 */
	private ConnectionManager.ConnectionState preConnectionState= ConnectionManager.ConnectionState.STATE_UNKNOWN;

	public void registerMediaListener(@NonNull IMediaCallback callback) {
		mMediaListener = callback;
	}

	public void unregisterMediaListener() {
		mMediaListener = null;
	}
	
	public void registerMediaCountCallback(@NonNull IMediaCountCallback callback) {
		mIMediaCountCallback = callback;
	}
	public void unregisterMediaCountCallback() {
		mIMediaCountCallback = null;
	}		
	
	public void registerTasksListener(@NonNull ITaskCallback callback) {
		mTaskListener = callback;
	}

	public void unregisterTasksListener() {
		mTaskListener = null;
	}

	public void registerMediaStateListener(@NonNull IMediaState callback) {
		mMediaState = callback;
	}

	public void unregisterMediaStateListener() {
		mMediaState = null;
	}

	private void notifyMediaStateChanged(@MediaStateType int state) {
		if (mMediaState != null) {
			switch (state) {
				case LOADED:
					mMediaState.loaded();
					break;
				case LOADING:
					mMediaState.loading();
					break;
				case ERROR:
					mMediaState.error();
					break;
			}
		}
	}

	/**
	 * Merges the three buffers, local first; any buffer that is null is skipped.
	 */
	private ArrayList<MediasItemModel> combine() {
		return getResultList(bufferedLocalMedia, bufferedCameraMedia, bufferedDroneMedia);
	}

	/**
	 * Sorts in place and returns the same list, in the reverse of MediasItemModel's natural
	 * ordering.
	 */
	public ArrayList<MediasItemModel> sort (ArrayList<MediasItemModel> a) {
		Collections.sort(a, Collections.reverseOrder());
		return a;
	}

	private ArrayList<MediasItemModel> compare (List<MediasItemModel> aLocalList, List<MediasItemModel> bList) {
		ArrayList<MediasItemModel> result = new ArrayList<>();
		for (MediasItemModel a : bList) {
			for (MediasItemModel b : aLocalList) {
				if (a.name.equals(b.name)) {
					a = null;
					break;
				}
			}
			if (a != null) {
				result.add(a);
			}
		}
		return result;
	}

	/**
	 * Starts with every local item, then appends each camera item and each drone item unless a
	 * local item has the same name and an equal localDate. A matched remote item is dropped, and
	 * the local item gets isRemoteCameraFile or isRemoteDroneFile set instead. Example: local
	 * [A@t1], camera [A@t1, B@t2], drone [A@t3] gives [A@t1 (camera flag), B@t2, A@t3]. Remote
	 * items are compared only against local ones, so a file on both camera and drone shows up
	 * twice.
	 */
	private ArrayList<MediasItemModel> getResultList(List<MediasItemModel> aLocalList, List<MediasItemModel> bList, List<MediasItemModel> cList) {
		ArrayList<MediasItemModel> finalLst = new ArrayList<>();
		ArrayList<MediasItemModel> listRemote = new ArrayList<>();
		if (aLocalList != null) {
			finalLst.addAll(aLocalList);
		}
		if (bList != null) {
			for (MediasItemModel b : bList) {
				MediasItemModel tb = b;
				// The scan does not stop at the first match, so every local item that matches gets
				// flagged. The flags are only set here; clearBuffer resets them.
				for (MediasItemModel a : finalLst) {
					if (b.name.equals(a.name) && b.localDate.compareTo(a.localDate) == 0) {
						tb = null;
						a.isRemoteCameraFile = true;
					}
				}
				if (tb != null ) {
					listRemote.add(tb);
				}
			}
		}

		if (cList != null) {
			for (MediasItemModel c : cList) {
				MediasItemModel tc = c;
				for (MediasItemModel a : finalLst) {
					if (c.name.equals(a.name) && c.localDate.compareTo(a.localDate) == 0) {
						tc = null;
						a.isRemoteDroneFile = true;
					}
				}
				if (tc != null ) {
					listRemote.add(tc);
				}
			}
		}

		finalLst.addAll(listRemote);
		return finalLst;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public boolean isBusy() {
		return false;
	}
	
	/*
	 * Clear local memory device buffer
	 */
	public void clearLocalMemoryCache() {
		mPhoneMediaController.cancel();
	}
	/*
	 * Stop all requests
	 */
    public void cancel() {
		// The phone controller is not cancelled here; clearLocalMemoryCache does that.
		stopping = true;
        isDownloading = false;
        mWiFiDroneMediaController.cancel();
        mDroneMemoryMediaController.cancel();
		// Clears isLoading on every buffered item so no progress is shown for transfers that were
		// dropped.
		if (bufferedLocalMedia != null) {
			for (MediasItemModel a: bufferedLocalMedia) {
				a.isLoading = false;
			}
		}
		if (bufferedDroneMedia != null) {
			for (MediasItemModel a: bufferedDroneMedia) {
				a.isLoading = false;
			}
		}
		if (bufferedCameraMedia != null) {
			for (MediasItemModel a: bufferedCameraMedia) {
				a.isLoading = false;
			}
		}
		setUserAutoDeleteOption(false);
		// The task listener is told the batch is over before the queues are cleared, and the phone
		// media is re-read only while a listener is registered.
		if (mTaskListener != null) {
			mTaskListener.onComplete();
			updateLocalMediaBuffer();
		}
        downloadQueue.clear();
        deleteQueue.clear();
		// Resetting the flags keeps the next requestMedia from being blocked by fetches whose
		// callbacks may still arrive.
		for (int i = 0; i < requestTask.length; i++) {
			requestTask[i] = true;
		}
		if (mModel != null) {
			// Sets the model's read count equal to its photos count, the same step requestMedia
			// takes.
			mModel.setReadMediaCount(mModel.getPhotosCount());
			mModel.updatePhotosCount(mModel.getPhotosCount());
		}
	}

	/*
	 * Stop delete requests
	 */
	public void cancelDelete() {
		// Only the delete queue is emptied. A delete already in flight still finishes, finds the
		// queue empty and reports onTaskComplete and onComplete again.
		setUserAutoDeleteOption(false);
		if (mTaskListener != null) {
			mTaskListener.onComplete();
		}
		deleteQueue.clear();
	}

	/*
	 * Return true if at least one request is not running
	 */
	public boolean isLoading() {
		return requestTask[0] || requestTask[1] || requestTask[2];
	}

	/*
	 * Reset remote flags of local medias and clear remote buffers
	 */
	public void clearBuffer() {
		// The local list is kept, but its remote flags are cleared so the next combine can set
		// them again.
		if (bufferedLocalMedia != null) {
			for (MediasItemModel a: bufferedLocalMedia) {
				a.isRemoteDroneFile = false;
				a.isRemoteCameraFile = false;
			}
		}
		if (bufferedCameraMedia != null) {
			bufferedCameraMedia.clear();
		}
		if (bufferedDroneMedia != null) {
			bufferedDroneMedia.clear();
		}
	}
	/**
	 * Before the camera buffer is emptied, its items flagged isLocalFile are moved to
	 * remoteMediaDownloadedBuffer with the drone flag cleared, so requestBufferedMedia can still
	 * list them among local media.
	 */
	public void clearWiFiBuf() {
		cameraMediaCount = 0;
		mWiFiDroneMediaController.clearBuffer();
		if (remoteMediaDownloadedBuffer == null) {
			remoteMediaDownloadedBuffer = new ArrayList<>();
		}
		if (bufferedCameraMedia != null) {
			for (MediasItemModel a: bufferedCameraMedia) {
				if (a.isLocalFile) {
					a.isRemoteDroneFile = false;
					remoteMediaDownloadedBuffer.add(a);
				}
			}
			bufferedCameraMedia.clear();
		}
	}

    /*
	 * Request media
     */
	public void requestMedia() {
		// New photos are added into cameraMediaCount before the early return, so a request that is
		// skipped still counts them.
		if (mModel == null) {
			updateDelosModel();
		}
		cameraMediaCount += mNewPhotoCount;
		mNewPhotoCount = 0;
		if (mModel != null) {
			mModel.setReadMediaCount(mModel.getPhotosCount());
			mModel.updatePhotosCount(mModel.getPhotosCount());
		}
		stopping = false;
		// Returns while any fetch in the chain is still pending.
		for (boolean task : requestTask) {
			if (!task) {
				return;
			}
		}
		if (remoteMediaDownloadedBuffer != null && remoteMediaDownloadedBuffer.size() > 0) {
			remoteMediaDownloadedBuffer.clear();
		}
		notifyMediaStateChanged(LOADING);
		// One request can produce several callbacks: getLocal and getRemote report failure and
		// still continue the chain, and getInternal reports failure followed by success, so the
		// listener may see failure and then success.
		getLocal(new IMediaCallback() {
			@Override
			public void success(@NonNull List<MediasItemModel> items, boolean iSPreLoaded) {
				if (mMediaListener != null) {
					if (items == null) {
						mMediaListener.failure("NPE");
						notifyMediaStateChanged(ERROR);
					}
					else {
						mMediaListener.success(items, false);
						// Publishes the size of the merged list, where local and remote copies
						// with the same name and date count as one.
						updatePhotoCount(combine().size());
						notifyMediaStateChanged(LOADED);
					}

				}
			}

			@Override
			public void failure(String errorMessage) {
				if (mMediaListener != null) {
					mMediaListener.failure(errorMessage);
				}
				notifyMediaStateChanged(ERROR);
			}
		});
	}

	private void setPhotoCount(int photoCount) {
		mPhotoCount = photoCount;
	}

	/*
	 * request media count
	 */
	public void requestPhotoCount() {
		if (mIMediaCountCallback != null) {
			mIMediaCountCallback.success(mPhotoCount);


			getMedia(mPhoneMediaController, new IMediaCallback() {
				@Override
				public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
					buf1 = (mediaList != null) ? (ArrayList<MediasItemModel>) mediaList : new ArrayList<>();
					publishMediaCount(buf1, buf2, buf3);
				}

				@Override
				public void failure(String errorMessage) {

				}
			});
			getMedia(mWiFiDroneMediaController, new IMediaCallback() {
				@Override
				public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
					buf2 = mediaList != null ? (ArrayList<MediasItemModel>) mediaList : new ArrayList<MediasItemModel>();
					publishMediaCount(buf1, buf2, buf3);
				}

				@Override
				public void failure(String errorMessage) {

				}
			});
			getMedia(mDroneMemoryMediaController, new IMediaCallback() {
				@Override
				public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
					buf3 = mediaList != null ? (ArrayList<MediasItemModel>) mediaList : new ArrayList<MediasItemModel>();
					publishMediaCount(buf1, buf2, buf3);
				}

				@Override
				public void failure(String errorMessage) {

				}
			});
		}
	}

	/**
	 * Example: 3 phone items and 2 camera items, one matching by name and date, with an empty
	 * drone list, gives 4.
	 */
	private void publishMediaCount(ArrayList<MediasItemModel> a, ArrayList<MediasItemModel> b, ArrayList<MediasItemModel> c) {
		if (a == null || b == null || c == null) return;
		if (mIMediaCountCallback != null) {
			mPhotoCount = getResultList(a, b, c).size();
			mIMediaCountCallback.success(mPhotoCount);
			buf1 = null;
			buf2 = null;
			buf3 = null;
		}
	}

	public void requestMediaCount () {
		// Keeps the larger of the current and reported values, so this never lowers the count:
		// current 5 and reported 3 stays 5, reported 8 gives 8. A null reply resets it to 0.
		mWiFiDroneMediaController.getMediaCount(new IDroneMediaController.IMediaCallback<Integer>() {
			@Override
			public void success(@NonNull Integer model) {
				if (model != null) {
					cameraMediaCount = (cameraMediaCount > model) ? cameraMediaCount : model;
				}
				else {
					cameraMediaCount = 0;
				}
			}

			@Override
			public void failure(String errorMessage) {

			}

			@Override
			public void progress(int percent) {

			}
		});
	}

	public void removeTypedMediaCountCallback() {
		typedMediaCountCallback = null;
	}

	/**
	 * Counts the Wi-Fi camera list only, and any item not marked isVideo counts as a photo; a
	 * failure reports 0 and 0. The callback is kept in a field, so removeTypedMediaCountCallback
	 * suppresses a pending reply, and a later call redirects an earlier reply to the newer
	 * callback.
	 */
	public void requestTypedMediaCount (@NonNull ITypedMediaCount  aOn)
	{
		typedMediaCountCallback = aOn;

		mWiFiDroneMediaController.getAllConvertedMedia(new IDroneMediaController.IMediaCallback<List<MediasItemModel>>() {
			@Override
			public void success(@NonNull List<MediasItemModel> mediaList) {
				int photoCount = 0;
				int videoCount = 0;

				if (mediaList != null) {
					for (MediasItemModel mediaObject : mediaList) {
						if (mediaObject.isVideo) {
							++videoCount;
						} else {
							++photoCount;
						}
					}
				}

				if (typedMediaCountCallback != null) {
					typedMediaCountCallback.finished(photoCount, videoCount);
				}
			}

			@Override
			public void failure(String errorMessage) {
				if (typedMediaCountCallback != null) {
					typedMediaCountCallback.finished(0, 0);
				}
			}

			@Override
			public void progress(int percent) {

			}
		});
	}

    /** The media kept on the phone, which my flights would send with the runs. */
    public int getAcademyMediaCount() {
		// Returns the size of the local buffer, or 0 before it has been loaded.
		return bufferedLocalMedia == null ? 0 : bufferedLocalMedia.size();
    }

    public int getNewCameraMediaCount() {
		// Photos announced since the last requestMedia.
		return mNewPhotoCount;
    }

	public void addNewMedia() {
		mNewPhotoCount++;
		// Reads the model again first; the run counter goes up only while the model reports it is
		// not on the ground.
		updateDelosModel();
		if (mModel != null && !mModel.isOnTheGround()) {
			mModel.setPhotoCountTakenDuringRun(mModel.getPhotoCountTakenDuringRun() + 1);
		}
    }

	public void saveCameraMediaCount() {
		// apply() writes asynchronously.
		getPreferences().edit().putInt(PHOTO_COUNT_TAG, cameraMediaCount).apply();
    }

	private int getSavedCameraMediaCount() {
		return getPreferences().getInt(PHOTO_COUNT_TAG, 0);
    }

	/**
	 * Sends the whole merged and sorted list, not just the given items, with isPreLoaded true; the
	 * given items only decide whether anything is sent.
	 */
	private void publishProgress (List <MediasItemModel> items) {
		if (mMediaListener != null && items != null && items.size() > 0) {
			mMediaListener.success(sort(combine()), true);
		}
	}



	private void updatePhotoCount(int size) {
		if (mIMediaCountCallback != null) {
			mIMediaCountCallback.success(size);
		}
	}

	/**
	 * Reads the phone list again. The buffer is replaced only by a non-empty result; an empty one
	 * keeps the old buffer, or creates an empty one if there was none. requestTask is not touched,
	 * so this can run alongside requestMedia.
	 */
	public void updateLocalMediaBuffer() {
		getMedia(mPhoneMediaController, new IMediaCallback() {
			@Override
			public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
				if (bufferedLocalMedia == null) {
					bufferedLocalMedia = new ArrayList<>();
				}

				if (mediaList != null && mediaList.size() > 0) {
					bufferedLocalMedia = new ArrayList<>();
					bufferedLocalMedia.addAll(mediaList);
					for (MediasItemModel model: bufferedLocalMedia) {
						model.isLoading = false;
					}
					if (mMediaListener != null) {
						mMediaListener.success(sort(combine()), false);
					}
					if (mMediaState != null) {
						mMediaState.loaded();
					}
				}
			}

			@Override
			public void failure(String errorMessage) {

			}
		});
	}

	/**
	 * First step of the chain. It continues to getRemote whether it succeeds or fails; after a
	 * failure it passes null instead of the phone list.
	 */
	private void getLocal(IMediaCallback callback)
	{
		notifyMediaStateChanged(LOADING);
		requestTask[0] = false;
		getMedia(mPhoneMediaController, new IMediaCallback() {
			@Override
			public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
				notifyMediaStateChanged(LOADED);
				requestTask[0] = true;

				if (bufferedLocalMedia == null) {
					bufferedLocalMedia = new ArrayList<>();
				}

				// An empty phone result keeps the previous local buffer.
				if (mediaList != null && mediaList.size() > 0) {
					bufferedLocalMedia = new ArrayList<>();
					bufferedLocalMedia.addAll(mediaList);
					publishProgress(mediaList);
				}

				getRemote(mediaList, callback);
			}

			@Override
			public void failure(String errorMessage) {
				notifyMediaStateChanged(ERROR);
				requestTask[0] = true;
				callback.failure(errorMessage);

				getRemote(null, callback);
			}
		});
	}

	/**
	 * The Wi-Fi camera is fetched only when the model has a device service whose product network
	 * is NSNETSERVICE; otherwise the chain goes straight to getInternal and the camera buffer
	 * keeps its previous contents.
	 */
	private void getRemote(List<MediasItemModel> mItems, IMediaCallback callback) {
		notifyMediaStateChanged(LOADING);
		updateDelosModel();
		if(
				mModel != null &&
				mModel.getDeviceService() != null &&
				ARDiscoveryService.getProductNetworkFromProduct(mModel.getDeviceService(), mModel.getProduct()) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE
		)
		{
			requestTask[2] = false;
			getMedia(mWiFiDroneMediaController, new IMediaCallback() {
				@Override
				public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
					notifyMediaStateChanged(LOADED);
					requestTask[2] = true;
					// Replaced even by an empty list, unlike the local buffer; after a failure the
					// old list stays.
					bufferedCameraMedia = mediaList;
					publishProgress(mediaList);
					getInternal(mediaList, callback);
				}

				@Override
				public void failure(String errorMessage) {
					notifyMediaStateChanged(ERROR);
					requestTask[2] = true;
					callback.failure(errorMessage);
					getInternal(mItems, callback);
				}
			});
		}
		else {
getInternal(mItems, callback);
		}
	}

	/**
	 * Last step of the chain; every path ends in callback.success with the merged, sorted list.
	 * The drone memory is fetched only while the connection state is DRONE_CONNECTED, and after a
	 * failure its old buffer is kept.
	 */
	private void getInternal (List<MediasItemModel> mediaLists, IMediaCallback callback) {
		notifyMediaStateChanged(LOADING);
		if (mModel != null && mModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
			requestTask[1] = false;


			getMedia(mDroneMemoryMediaController, new IMediaCallback() {
				@Override
				public void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded) {
					notifyMediaStateChanged(LOADED);
					requestTask[1] = true;
					bufferedDroneMedia = mediaList;
					callback.success(sort(combine()), false);
				}

				@Override
				public void failure(String errorMessage) {
					notifyMediaStateChanged(ERROR);
					requestTask[1] = true;
					callback.failure(errorMessage);
					callback.success(sort(combine()), false);
				}
			});
		}
		else {
			callback.success(sort(combine()), false);

		}
	}

    /*
	 * get buffer media
     */
    public void requestBufferedMedia()
    {
		notifyMediaStateChanged(LOADING);
        if (mMediaListener != null)
        {
			if(bufferedLocalMedia == null || bufferedLocalMedia.size() == 0)
			{
				// Falls back to the phone controller's own buffer when the local buffer is empty.
				bufferedLocalMedia = mPhoneMediaController.getBuffer();
			}
			if (remoteMediaDownloadedBuffer != null && remoteMediaDownloadedBuffer.size() > 0) {
				bufferedLocalMedia.addAll(remoteMediaDownloadedBuffer);
				remoteMediaDownloadedBuffer.clear();
			}

			ArrayList<MediasItemModel> combine = sort(combine());
			mMediaListener.success(combine, false);

			updateDelosModel();
			if (mModel != null) {
				ConnectionManager.ConnectionState connectionState = mModel.getConnectionState();
				// LOADING is sent only when the drone is connected now and the state has changed
				// since the last call, meaning a fetch is expected; otherwise LOADED. Example: a
				// previous state of STATE_UNKNOWN and a current DRONE_CONNECTED gives LOADING, and
				// the next call with the same state gives LOADED.
				notifyMediaStateChanged(connectionState == preConnectionState
						|| connectionState != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED ? LOADED : LOADING);
				preConnectionState = mModel.getConnectionState();
			} else {
				notifyMediaStateChanged(LOADED);
			}
         }
    }

	/*
	 * Return buffered local medias sorted in reverse order
	 */
	@Nullable
	public List<MediasItemModel> getBufferedLocalMedia (){
		// Sorts the live buffer in place and returns it, so any change a caller makes also changes
		// the buffer.
		if (bufferedLocalMedia != null) {
			Collections.sort(bufferedLocalMedia, Collections.reverseOrder());
		}

		return bufferedLocalMedia;
	}

	/**
	 * A null or empty list is ignored and produces no callbacks. The first item is started only
	 * when nothing is queued or running; otherwise the items are appended and picked up by the
	 * running chain. Duplicates are not filtered.
	 */
	public void requestDownload (List<MediasItemModel> downItems)
	{
		stopping = false;
		autoDeleteOption = getAutoDeleteOption();
		if(downItems != null && downItems.size() > 0) {
			if (downloadQueue.size() > 0 || isDownloading) {
				downloadQueue.addAll(downItems);
			} else {
				isDownloading = true;
				downloadQueue.addAll(downItems);
				downloadMediaItem (downloadQueue.poll());
			}
		}
    }

    /**
     * Queues every merged item not flagged isLocalFile.
     */
    public void requestDownloadALL() {
		List<MediasItemModel> allForDown = new ArrayList<>();
		for (MediasItemModel item: combine()) {
			if (!item.isLocalFile) allForDown.add(item);
		}
		requestDownload(allForDown);
    }

	/**
	 * Adds up the size of every merged item not flagged isLocalFile; an empty set gives 0 before
	 * formatting.
	 */
	public String getRemoteMediaSize() {
		List<MediasItemModel> list = new ArrayList<>();
		for (MediasItemModel item: combine()) {
			if (!item.isLocalFile) list.add(item);
		}
		float res = 0f;
		for (MediasItemModel item: list) {
			res += item.size;
		}
		return MediasItemModel.convert(res, 1);
	}

	/**
	 * Uses the same filter as requestDownloadALL, so this equals the number of items it would
	 * queue.
	 */
	public int getRemoteMediaCount() {
		int count = 0;
		for (MediasItemModel item: combine()) {
			if (!item.isLocalFile) {
				count += 1;
			}
		}
		return count;
	}

	public int getCameraMediaCount()
	{
		// Reads the model again when it is missing or lacks a camera accessory; the result is 0
		// unless an accessory with a plugged SD card is reported.
		if (mModel == null || !mModel.hasCameraAccessory()) {
			updateDelosModel();
		}

		return ((mModel != null && mModel.hasCameraAccessory() && mModel.isCameraSdCardPlugged()) ? cameraMediaCount : 0);
	}
	
	private void downloadMediaItem (@Nullable final MediasItemModel item)
	{
		// Reached with null when the queue was polled while empty.
		if (item == null) {
			return;
		}
		// Files flagged as being in drone memory come from that controller; every other file comes
		// from the Wi-Fi camera.
		final IDroneMediaController controller = (item.isRemoteDroneFile) ? mDroneMemoryMediaController : mWiFiDroneMediaController;

		// An item already on the phone is not downloaded: it is reported as OK at once and the
		// chain moves on.
		if (item.isLocalFile) {
			boolean dnwListener = mTaskListener != null;
			if (dnwListener) {
				mTaskListener.onTaskComplete(
						item,
						DroneMediaController.OK,
						DroneMediaController.DOWNLOAD
				);
			}

			if (downloadQueue.size() > 0 && !stopping) {
				downloadMediaItem (downloadQueue.poll());
			}
			else {
				isDownloading = false;
				if(dnwListener) {
					mTaskListener.onComplete();
				}
			}

			return;
		}
		final IDroneMediaController.IMediaCallback<MediasItemModel> downloadCallback = new IDroneMediaController.IMediaCallback<MediasItemModel>() {
			@Override
			public void success(@NonNull MediasItemModel model) {

				if (model != null) {
					item.mediaPath = model.mediaPath;
					item.isDownloaded = true;
					item.loadingProgress = 0;
					item.isLoading = false;
					updBuffer(item);
					// Asks the Android media scanner to index the new file so gallery apps can
					// list it.
					FFMiniApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(item.mediaPath))));
				}

				// With more items queued, the finished item is reported, then either auto-deleted
				// or parked in mTempDeleteBuffer, and the next item starts unless stopping is set.
				if (downloadQueue.size() > 0) {
					if (mTaskListener != null) {
						mTaskListener.onTaskComplete(
								item,
								DroneMediaController.OK,
								DroneMediaController.DOWNLOAD);
					}

					if (autoDeleteOption) {
						deleteMediaItem(item);
					} else {
						mTempDeleteBuffer.add(item);
					}
					if (!stopping) {
						downloadMediaItem(downloadQueue.poll());
					}
				}
				else {
					// The last item also ends the batch: isDownloading is reset, onComplete fires
					// and the queue is cleared.
					isDownloading = false;
					if(mTaskListener != null) {
						mTaskListener.onTaskComplete(
								((model == null) ? item : model),
								DroneMediaController.OK,
								DroneMediaController.DOWNLOAD);

						mTaskListener.onComplete();
					}
					if (autoDeleteOption) {
						deleteMediaItem(item);
					} else {
						mTempDeleteBuffer.add(item);
					}
					setUserAutoDeleteOption(false);
					downloadQueue.clear();
				}
			}

			@Override
			public void progress(int percent) {
				if(mTaskListener != null)
				{
					mTaskListener.onProgress(percent, item);
				}
			}

			@Override
			public void failure(String errorMessage) {
				// Without a task listener, a failed download neither starts the next item nor
				// resets isDownloading.
				if(mTaskListener != null)
				{
					// On a failed item with more queued, the next download is started unless
					// stopping is set.
					if (downloadQueue.size() > 0) {
						mTaskListener.onTaskComplete(
								item,
								DroneMediaController.CONNECTION,
								DroneMediaController.DOWNLOAD);
						if (!stopping) {
							downloadMediaItem(downloadQueue.poll());
						}
					}
					else {
						mTaskListener.onTaskComplete(
								item,
								DroneMediaController.CONNECTION,
								DroneMediaController.DOWNLOAD);
						// The last item failed: the batch ends and the phone list is read again.
						setUserAutoDeleteOption(false);
						isDownloading = false;
						mTaskListener.onComplete();
						updateLocalMediaBuffer();
						downloadQueue.clear();
					}
				}
			}
		};
		// When the item's minicam reports socket download as available, DownloadFileSocket is
		// tried first. If it declines, or its error listener fires later, the same item goes
		// through the controller with the same callback.
		if (item.getMinicam() != null && item.getMinicam().isSocket_dl_available()) {
			OnErrorSocketListener callback = () -> controller.downloadResource(item, downloadCallback);
			boolean isDownloadSocket = DownloadFileSocket.getInstance().downloadResource(item, downloadCallback, callback);
			if(!isDownloadSocket)
			{
				controller.downloadResource(item, downloadCallback);
			}

		} else {
			controller.downloadResource(item, downloadCallback);
		}
	}

	/**
	 * A null or empty list is ignored. If items are still queued, only those not equal to a queued
	 * item are appended, and the running chain picks them up; otherwise all are queued and the
	 * first is started.
	 */
	public void requestDelete (List<MediasItemModel> removeItems)
	{
		stopping = false;
		if(removeItems != null && removeItems.size() > 0) {
			if (deleteQueue.size() > 0) {
				boolean unic;
				for (MediasItemModel m: removeItems) {
					unic = true;
					for (MediasItemModel n : deleteQueue) {
						if (n.equals(m)) {
							unic = false;
						}
					}
					if (unic) deleteQueue.add(m);
				}

			} else {
				deleteQueue.addAll(removeItems);
				deleteMediaItem (deleteQueue.poll());
			}
		}
	}

	private void deleteMediaItem (@Nullable final MediasItemModel item)
	{
		if (item != null )
		{
			// Deletes by name from the drone memory for drone files and from the Wi-Fi camera
			// otherwise.
			final IDroneMediaController controller = item.isRemoteDroneFile ? mDroneMemoryMediaController : mWiFiDroneMediaController;

			controller.deleteMediaByUID(item.name, new IDroneMediaController.IMediaCallback<Boolean>() {
				@Override
				public void success(@NonNull Boolean ret) {
					ImageLoader.init().clearCache(item.name);
					// The camera flag is checked before updateBuffer clears it, so the count drops
					// only for camera-matched files.
					if (item.isRemoteCameraFile) {
						cameraMediaCount--;
					}
					updateBuffer(item);
					// An item that still exists on the phone keeps its buffer entry and only loses
					// its remote flags.
					if (!item.isLocalFile) {
						deleteFromBuffer(item);
					}
					if (deleteQueue.size() > 0) {
						if (mTaskListener != null) {
							mTaskListener.onTaskComplete (
									item,
									DroneMediaController.OK,
									DroneMediaController.DELETE);
						}
						if (!stopping) {
							deleteMediaItem(deleteQueue.poll());
						}
					} else {

						if (mTaskListener != null) {
							mTaskListener.onTaskComplete (
									item,
									DroneMediaController.OK,
									DroneMediaController.DELETE);
							setUserAutoDeleteOption(false);
							mTaskListener.onComplete();
							deleteQueue.clear();
						}
					}
				}

				@Override
				public void progress(int percent) {

				}

				// Every failure is reported as NOT_FOUND, and the chain moves on just as it does
				// after a success.
				@Override
				public void failure(String errorMessage) {
					if (deleteQueue.size() > 0) {
						if (mTaskListener != null) {
							mTaskListener.onTaskComplete (
									item,
									DroneMediaController.NOT_FOUND,
									DroneMediaController.DELETE);
						}
						if (!stopping) {
							deleteMediaItem(deleteQueue.poll());
						}
					}
					else {
						if (mTaskListener != null) {
							mTaskListener.onTaskComplete (
									item,
									DroneMediaController.NOT_FOUND,
									DroneMediaController.DELETE);
							mTaskListener.onComplete();
						}
						setUserAutoDeleteOption(false);
						deleteQueue.clear();
					}
				}

			});
		}
		else
		{
			// A null item, polled from an empty queue, ends the batch.
			if (mTaskListener != null)
			{
				setUserAutoDeleteOption(false);
				mTaskListener.onComplete();
			}
		}
	}


	/**
	 * Looks in the camera list first and then the drone list, matching items with
	 * MediasItemModel.equals.
	 */
	private void deleteFromBuffer (MediasItemModel m) {
		if (m != null) {
			if (bufferedCameraMedia != null && bufferedCameraMedia.contains(m)) {
				bufferedCameraMedia.remove(m);
			} else if (bufferedDroneMedia != null && bufferedDroneMedia.contains(m)) {
				bufferedDroneMedia.remove(m);
			}
		}
	}

	/**
	 * Clears isLoading on the buffered element equal to m, in the first buffer that contains it;
	 * that element may be a different object from m.
	 */
	private void updBuffer(MediasItemModel m) {
		if (m != null) {
			if (bufferedLocalMedia != null && bufferedLocalMedia.contains(m)) {
				bufferedLocalMedia.get(bufferedLocalMedia.indexOf(m)).isLoading = false;
			} else if (bufferedCameraMedia != null && bufferedCameraMedia.contains(m)) {
				bufferedCameraMedia.get(bufferedCameraMedia.indexOf(m)).isLoading = false;
			} else if (bufferedDroneMedia != null && bufferedDroneMedia.contains(m)) {
				bufferedDroneMedia.get(bufferedDroneMedia.indexOf(m)).isLoading = false;
			}
		}
	}


	/**
	 * Once the flags are cleared, combine and the delete source choice treat the item as local
	 * only.
	 */
	private void updateBuffer(MediasItemModel m) {
		if (m != null) {
			m.isRemoteDroneFile = false;
			m.isRemoteCameraFile = false;
		}
	}

	private boolean compare (@NonNull List<MediasItemModel> mediaList) {
		return bufferedCameraMedia != null && bufferedCameraMedia.size() == mediaList.size();
	}

	private ArrayList<ARMediaObject> checkCoincidence(ArrayList<ARMediaObject> list) {
		return null;
	}

	/**
	 * Turns the controller callback into an IMediaCallback: a null list becomes failure(null),
	 * progress is dropped and isPreLoaded is always false.
	 */
	private void getMedia(@NonNull final IDroneMediaController mediaController, @NonNull final IMediaCallback callback) {

        mediaController.getAllConvertedMedia(new IDroneMediaController.IMediaCallback<List<MediasItemModel>>() {
            @Override
            public void success(@NonNull List<MediasItemModel> models) {

				if (models != null){
                    callback.success(models, false);
                }
                else {
                    callback.failure(null);
                }
            }

            @Override
            public void progress(int percent) {

            }

            @Override
            public void failure(String errorMessage) {
                callback.failure(errorMessage);
            }
        });
    }

	public boolean getAutoDeleteOption() {
		return false;
	}

	private SharedPreferences getPreferences() {

		// Opens the app-wide private preferences file on each call.
		return FFMiniApplication.getAppContext().getSharedPreferences(MEDIA_SETTINGS_TAG, Context.MODE_PRIVATE);
	}

	public void saveAutoDeleteOption(boolean state) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(AUTO_DELETE_TAG, state);
		editor.apply();
    }

	/**
	 * Only stores the flag; each batch end sets it back to false.
	 */
	public void setUserAutoDeleteOption(boolean state) {
		userAutoDeleteOption = state;
	}

	public void cleanTempDeleteQueue() {
		mTempDeleteBuffer.clear();
	}

	public List<MediasItemModel> getTempDeleteQueue() {
			// Returns the live list, which cleanTempDeleteQueue empties.
			return mTempDeleteBuffer;
	}


	/**
	 * Within one requestMedia, failure may be followed by success.
	 */
	public interface IMediaCallback {
		void success(@NonNull List<MediasItemModel> mediaList, boolean isPreLoaded);

		void failure(String errorMessage);
	}
    	
	public interface ITypedMediaCount
	{
		void finished(int photoCount, int videoCount);		
	}

	/**
	 * failure is never called from this class.
	 */
	public interface IMediaCountCallback {
		void success(int count);
		void failure();
	}
	
	/**
	 * onTaskComplete fires once per item, onComplete at each batch end or cancel, and onProgress
	 * with the percent passed on from a running download.
	 */
	public interface ITaskCallback {
		void onTaskComplete(MediasItemModel item, @OperationError int error, @OperationType int operationType);
		void onProgress(int percent, MediasItemModel item);
		void onComplete();
	}

	/**
	 * Driven by notifyMediaStateChanged, and also directly by updateLocalMediaBuffer.
	 */
	public interface IMediaState {
		void loading();
		void loaded();
		void error();
	}
}
