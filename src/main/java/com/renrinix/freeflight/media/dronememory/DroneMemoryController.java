/*
 * Keeps the media list of a drone's mass storage and runs listing, thumbnail, transfer and delete
 * tasks against it, all through one FtpNetworkHandler. onCreate reads the device services and
 * storage path from its arguments, builds the handler and starts a listing task; the delegate
 * listeners then feed results back into mMediaList and the per-object FileOperation maps. Callers
 * register observers through loadMedias, transferMedias and deleteMedias, which also replay the
 * current list or last stored error to them. Starting a transfer or delete first cancels listing
 * and thumbnail work, and each finished transfer or delete request starts a new thumbnail pass.
 * close drops every observer and stops later thumbnail refreshes.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceUsbService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.media.model.FileItem;
import com.renrinix.freeflight.media.model.FileOperation;
import com.renrinix.freeflight.media.model.IMediaStore;
import com.renrinix.freeflight.media.model.ItemList;
import com.renrinix.freeflight.media.model.MediaItem;
import com.renrinix.freeflight.media.model.MediaStoreError;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.media.task.MediaTask;
import com.renrinix.freeflight.media.task.delegate.DeleteMediaTaskDelegate;
import com.renrinix.freeflight.media.task.delegate.GetAllMediaTaskDelegate;
import com.renrinix.freeflight.media.task.delegate.GetMediaThumbnailTaskDelegate;
import com.renrinix.freeflight.media.task.delegate.TransferMediaTaskDelegate;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;
import com.renrinix.freeflight.util.observer.IObserver;
import com.renrinix.freeflight.util.observer.SuspendableObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DroneMemoryController extends Fragment implements IMediaStore {

	/**
	 * Argument keys written by newInstance and read back in onCreate; both sides must use the same
	 * constant.
	 */
	public static final String DEVICE_SERVICE_EXTRA = "DEVICE_SERVICE_EXTRA";

	public static final String SKY_DEVICE_SERVICE_EXTRA = "SKY_DEVICE_SERVICE_EXTRA";

	public static final String MASS_STORAGE_PATH_EXTRA = "MASS_STORAGE_PATH_EXTRA";

	public static final String MASS_STORAGE_ID_KEY_EXTRA = "MASS_STORAGE_ID_KEY_EXTRA";

	/**
	 * Port given to every handler that getFtpNetworkHandler builds, on Wi-Fi, USB and BLE alike.
	 */
	private static final int DEVICE_PORT = 21;

	private static final String TAG = "StorageController";

	/**
	 * A compile-time true, so onCreate and onDestroy always log.
	 */
	private static final boolean DEBUG_LIFECYCLE = true;

	@NonNull
	private String mCurrentMassStorageIdKey;

	@Nullable
	private ARDiscoveryDeviceService mDeviceService;

	@Nullable
	private ARDiscoveryDeviceService mSkyDeviceService;

	@NonNull
	private String mMassStoragePath;

	/**
	 * Set only by close; once true, refreshThumbnails starts no more thumbnail tasks.
	 */
	private boolean mClosed;

	/**
	 * Stays false until a listing or thumbnail callback arrives; until then notifyListChanged
	 * publishes null rather than an empty array, so observers can tell "not loaded yet" from "no
	 * media".
	 */
	private boolean mLoaded;

	/**
	 * Set when a listing or thumbnail request completes without being cancelled; loadMedias checks
	 * it to decide whether a finished listing still needs a thumbnail pass.
	 */
	private boolean mThumbnailLoaded;

	/**
	 * Null means no listing is pending or it was dropped by cancelMediaLoading or onDestroy;
	 * loadMedias starts a new listing only in that case.
	 */
	@Nullable
	private MediaTask mGetAllMediaTask;

	/**
	 * Cleared by the thumbnail listener on completion; requestAllThumbnail hands back this task
	 * instead of starting another while it still runs.
	 */
	@Nullable
	private MediaTask mGetThumbnailTask;

	@Nullable
	private FtpNetworkHandler mFtpNetworkHandler;

	/**
	 * Grows as delegate callbacks report objects not yet seen and shrinks as deletes succeed; the
	 * live reference is also given to each thumbnail delegate.
	 */
	@NonNull
	private final ArrayList<ARMediaObject> mMediaList = new ArrayList<>();

	/**
	 * Each observable below is paired with a provider whose only job is to unregister an observer
	 * from that one observable.
	 */
	@NonNull
	private final SuspendableObservable<MediaItem[]> mMediaListObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<ARMediaObject> mMediaObjectObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<MediaStoreError> mMediaListResultObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<FileOperation[]> mTransferListObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<MediaStoreError> mTransferResultObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<FileOperation[]> mDeleteListObservable = new SuspendableObservable<>();

	@NonNull
	private final SuspendableObservable<MediaStoreError> mDeleteResultObservable = new SuspendableObservable<>();

	/**
	 * Providers like this are returned by the getters near the end of the class, so a holder can
	 * unregister without reaching the observables.
	 */
	@NonNull
	private final ItemList.IProvider<MediaItem[]> mMediaListProvider = new ItemList.IProvider<MediaItem[]>() {
		@Override
		public void unregisterItemListObserver(IObserver<MediaItem[]> observer) {
			mMediaListObservable.unregisterObserver(observer);
		}
	};

	@NonNull
	private final MediaStoreError.IProvider mMediaListErrorProvider = new MediaStoreError.IProvider() {
		@Override
		public void unregisterErrorObserver(IObserver<MediaStoreError> observer) {
			mMediaListResultObservable.unregisterObserver(observer);
		}
	};

	@NonNull
	private final ItemList.IProvider<FileOperation[]> mTransferListProvider = new ItemList.IProvider<FileOperation[]>() {
		@Override
		public void unregisterItemListObserver(IObserver<FileOperation[]> observer) {
			mTransferListObservable.unregisterObserver(observer);
		}
	};

	@NonNull
	private final ItemList.IProvider<FileOperation[]> mDeleteListProvider = new ItemList.IProvider<FileOperation[]>() {
		@Override
		public void unregisterItemListObserver(IObserver<FileOperation[]> observer) {
			mDeleteListObservable.unregisterObserver(observer);
		}
	};

	@NonNull
	private final MediaStoreError.IProvider mTransferErrorProvider = new MediaStoreError.IProvider() {
		@Override
		public void unregisterErrorObserver(IObserver<MediaStoreError> observer) {
			mTransferResultObservable.unregisterObserver(observer);
		}
	};

	@NonNull
	private final MediaStoreError.IProvider mDeleteErrorProvider = new MediaStoreError.IProvider() {
		@Override
		public void unregisterErrorObserver(IObserver<MediaStoreError> observer) {
			mDeleteResultObservable.unregisterObserver(observer);
		}
	};

	/**
	 * loadSizeInfo keeps this list free of duplicates.
	 */
	@NonNull
	private final ArrayList<StorageInfoListener> mStorageInfoListeners = new ArrayList<>();

	/**
	 * Transfer tasks in start order; the transfer listener removes index 0 on each completed
	 * request, so entries are treated as finishing in the order they were started.
	 */
	@NonNull
	private final ArrayList<MediaTask> mTransferMediaTasks = new ArrayList<>();

	@NonNull
	private final ArrayList<MediaTask> mDeleteMediaTasks = new ArrayList<>();

	/**
	 * Last listing result; loadMedias replays a non-OK value to new observers instead of pushing
	 * the list.
	 */
	@NonNull
	private ARDATATRANSFER_ERROR_ENUM mLastMediaListError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

	/**
	 * A non-OK value makes transferMedias replay the error instead of starting work; only
	 * cancelMediaTransfer resets it to OK.
	 */
	@NonNull
	private ARDATATRANSFER_ERROR_ENUM mLastTransferError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

	@NonNull
	private ARDATATRANSFER_ERROR_ENUM mLastDeleteError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

	/**
	 * Keyed by media object, so asking again for a file already in the map reuses its
	 * FileOperation and does not queue a second transfer; entries leave through clearOperation or
	 * cancelMediaTransfer.
	 */
	@NonNull
	private HashMap<ARMediaObject, FileOperation> mTransferOperations = new HashMap<>();

	@NonNull
	private final FileOperation.IProvider mTransferOperationProvider = new FileOperation.IProvider() {
		@Override
		public void clearOperation(@NonNull FileOperation operation) {
			// The provider only knows the operation, so the mapping is removed by value, taking
			// out the first entry whose value equals it.
			mTransferOperations.values().remove(operation);
		}
	};

	@NonNull
	private final TransferMediaTaskDelegate.Listener mTransferDelegateListener = new TransferMediaTaskDelegate.Listener() {
		@Override
		public void onTransferringMediaObject(@Nullable ARMediaObject mediaObject, float percent) {
			// Objects with no operation, such as after cancelMediaTransfer emptied the map, are
			// ignored.
			FileOperation operation = mTransferOperations.get(mediaObject);

			if (operation != null) {
				operation.setProgress(percent);

				operation.notifyChange(operation);
			}
		}

		@Override
		public void onMediaObjectTransferComplete(@Nullable ARMediaObject mediaObject, boolean success) {
			FileOperation operation = mTransferOperations.get(mediaObject);

			if (operation != null) {
				// Progress is forced to 100 only on success; a failed file keeps the last percent
				// it reported.
				if (success) {
					operation.setProgress(100.f);
				}

				operation.setSucceeded(success);

				operation.notifyChange(operation);
			}
		}

		@Override
		public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM result, boolean cancel) {
			Log.w(TAG, "request completed " + result + " canceled = " + cancel + " tasks " + mTransferMediaTasks);

			mLastTransferError = result;

			// The size check avoids an IndexOutOfBoundsException when cancelMediaTransfer already
			// cleared the list before this callback.
			if (mTransferMediaTasks.size() > 0) {
				mTransferMediaTasks.remove(0);
			}

			// A cancelled request publishes no result, so observers hear nothing after a cancel.
			if (!cancel) {
				MediaStoreError error = new MediaStoreError(mTransferErrorProvider, result);

				mTransferResultObservable.notifyChange(error);
			}

			// requestTransferMedia cancelled thumbnail work before starting, so a new thumbnail
			// pass is requested once each transfer request ends.
			refreshThumbnails();
		}
	};

	@NonNull
	private HashMap<ARMediaObject, FileOperation> mDeleteOperations = new HashMap<>();

	@NonNull
	private final FileOperation.IProvider mDeleteOperationProvider = new FileOperation.IProvider() {
		@Override
		public void clearOperation(@NonNull FileOperation operation) {
			mDeleteOperations.values().remove(operation);
		}
	};

	@NonNull
	private final GetAllMediaTaskDelegate.Listener mGetAllMediaDelegateListener = new GetAllMediaTaskDelegate.Listener() {
		@Override
		public void onMediaNamesLoaded() {
			// Reports OK as soon as the names are in, before any thumbnails arrive.
			MediaStoreError error = new MediaStoreError(mMediaListErrorProvider, ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK);

			mMediaListResultObservable.notifyChange(error);
		}

		@Override
		public void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject) {
			// Setting this on the first object makes notifyListChanged publish a real array from
			// here on.
			mLoaded = true;

			// Known objects, and null, only raise a per-object update; a new object is appended
			// and the list republished unless a delete is pending for it, so a file being deleted
			// is not added back.
			if (mediaObject == null || mMediaList.contains(mediaObject)) {
				mMediaObjectObservable.notifyChange(mediaObject);
			} else if (!mDeleteOperations.containsKey(mediaObject)) {
				mMediaList.add(mediaObject);

				notifyListChanged();
			}
		}

		@Override
		public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM result, boolean cancelled, short i, short total) {
			mLoaded = true;

			mLastMediaListError = result;

			if (!cancelled) {
				// An uncancelled listing also counts as thumbnails loaded, so loadMedias will not
				// start a separate thumbnail pass after it.
				mThumbnailLoaded = true;

				// On OK the list is pushed; on any other result only the error goes out, and the
				// list observers get nothing.
				if (result == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
					notifyListChanged();
				} else {
					MediaStoreError error = new MediaStoreError(mMediaListErrorProvider, result);

					mMediaListResultObservable.notifyChange(error);
				}
			}
		}
	};

	/**
	 * Same rule as the listing listener for adding objects: known ones only raise updates, new
	 * ones are appended unless a delete is pending.
	 */
	private final GetMediaThumbnailTaskDelegate.Listener mGetMediaThumbnailTaskListener = new GetMediaThumbnailTaskDelegate.Listener() {
		public void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject) {
			if (mediaObject == null || mMediaList.contains(mediaObject)) {
				mMediaObjectObservable.notifyChange(mediaObject);
			} else if (!mDeleteOperations.containsKey(mediaObject)) {
				mMediaList.add(mediaObject);

				notifyListChanged();
			}
		}

		public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM result, boolean cancelled) {
			mLoaded = true;

			if (!cancelled) {
				mThumbnailLoaded = true;
			}

			// Clearing the reference lets requestAllThumbnail start a fresh task on the next
			// refresh.
			mGetThumbnailTask = null;
		}
	};

	@NonNull
	private final DeleteMediaTaskDelegate.Listener mDeleteDelegateListener = new DeleteMediaTaskDelegate.Listener() {
		@Override
		public void onMediaObjectDeleted(@Nullable ARMediaObject mediaObject) {
			// The object is removed from mMediaList here, but list observers see it only when
			// onRequestCompleted calls notifyListChanged; its delete entry stays, which keeps
			// listing callbacks from adding it back.
			if (mediaObject != null) {
				FileOperation operation = mDeleteOperations.get(mediaObject);

				if (operation != null) {
					operation.setProgress(100.f);
					operation.setSucceeded(true);

					operation.notifyChange(operation);
				}

				mMediaList.remove(mediaObject);
			}
		}

		@Override
		public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM result, boolean cancel) {
			Log.w(TAG, "request completed " + result + " canceled = " + cancel + " tasks " + mDeleteMediaTasks);

			mLastDeleteError = result;

			// Guards against the list already being emptied by cancelMediaDelete.
			if (mDeleteMediaTasks.size() > 0) {
				mDeleteMediaTasks.remove(0);
			}

			if (!cancel) {
				MediaStoreError error = new MediaStoreError(mDeleteErrorProvider, result);

				mDeleteResultObservable.notifyChange(error);
			}

			// Thumbnails restart after the cancel done in requestDeleteMedia, and the list is
			// republished without the deleted objects.
			refreshThumbnails();

			notifyListChanged();
		}
	};

	@NonNull
	public static DroneMemoryController newInstance(@NonNull ARDiscoveryDeviceService deviceService, @Nullable ARDiscoveryDeviceService skyDeviceService, @NonNull String massStoragePath, @NonNull String massStorageIdKey) {
		DroneMemoryController result = new DroneMemoryController();

		Bundle bundle = new Bundle();

		bundle.putParcelable(DEVICE_SERVICE_EXTRA, deviceService);
		bundle.putParcelable(SKY_DEVICE_SERVICE_EXTRA, skyDeviceService);

		bundle.putString(MASS_STORAGE_PATH_EXTRA, massStoragePath);
		bundle.putString(MASS_STORAGE_ID_KEY_EXTRA, massStorageIdKey);

		result.setArguments(bundle);

		return result;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DEBUG_LIFECYCLE) {
			Log.d(TAG, "OnCreate " + this);
		}

		// Keeps this instance, with its tasks and lists, across configuration changes instead of
		// recreating it.
		setRetainInstance(true);

		Bundle bundle = getArguments();

		mDeviceService = bundle.getParcelable(DEVICE_SERVICE_EXTRA);
		mSkyDeviceService = bundle.getParcelable(SKY_DEVICE_SERVICE_EXTRA);

		mMassStoragePath = bundle.getString(MASS_STORAGE_PATH_EXTRA);
		mCurrentMassStorageIdKey = bundle.getString(MASS_STORAGE_ID_KEY_EXTRA);

		// With no device service or no matching handler, no listing starts, and every later
		// request method finds the null and does nothing.
		if (mDeviceService != null) {
			mFtpNetworkHandler = getFtpNetworkHandler(mDeviceService, mSkyDeviceService);

			if (mFtpNetworkHandler != null) {
				mGetAllMediaTask = requestAllMedia();
			}
		}
	}

	@Nullable
	public static FtpNetworkHandler getFtpNetworkHandler(@NonNull ARDiscoveryDeviceService deviceService, @Nullable ARDiscoveryDeviceService skyDeviceService) {
		FtpNetworkHandler result = null;

		if (skyDeviceService != null && skyDeviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {
			ARDiscoveryDeviceNetService netDevice = (ARDiscoveryDeviceNetService) skyDeviceService.getDevice();

			result = new FtpNetworkHandler.FtpWifiHandler(netDevice.getIp(), DEVICE_PORT);
		} else if (skyDeviceService != null && skyDeviceService.getDevice() instanceof ARDiscoveryDeviceUsbService) {
			result = new FtpNetworkHandler.FtpWifiHandler(null, DEVICE_PORT);
		} else if (deviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {
			ARDiscoveryDeviceNetService netDevice = (ARDiscoveryDeviceNetService) deviceService.getDevice();

			result = new FtpNetworkHandler.FtpWifiHandler(netDevice.getIp(), DEVICE_PORT);
		} else if (deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
			Context context = FFMiniApplication.getAppContext();

			result = new FtpNetworkHandler.BLEFtpHandler(context, ARSALBLEManager.getInstance(context), DEVICE_PORT);
		} else {
			Log.e(TAG, "Unknow network media type.");
		}

		return result;
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		if (DEBUG_LIFECYCLE) {
			Log.d(TAG, "onDestroy " + this);
		}

		// Order of shutdown: cancel listing, thumbnails, transfers and deletes, then close; close
		// sets mClosed, so any late callback's refreshThumbnails starts nothing.
		if (mGetAllMediaTask != null) {
			mGetAllMediaTask.cancelTask();
			mGetAllMediaTask = null;
		}

		cancelThumbnailDownloading();
		cancelMediaTransfer();
		cancelMediaDelete();
		close();

		super.onDestroy();
	}

	@Nullable
	public ARDiscoveryDeviceService getDeviceService() {
		return mDeviceService;
	}

	@Override
	public void loadSizeInfo(@NonNull StorageInfoListener listener) {

		// A listener already registered is not added twice.
		if (!mStorageInfoListeners.contains(listener)) {
			mStorageInfoListeners.add(listener);
		}
	}

	@Override
	public void unregisterSizeInfoListener(@NonNull StorageInfoListener listener) {
		mStorageInfoListeners.remove(listener);
	}

	@Override
	public void loadMedias(@NonNull IObserver<MediaItem[]> listObserver, @NonNull IObserver<ARMediaObject> mediaObjectObserver, @NonNull IObserver<MediaStoreError> resultObserver) {
		mMediaListObservable.registerObserver(listObserver);
		mMediaObjectObservable.registerObserver(mediaObjectObserver);
		mMediaListResultObservable.registerObserver(resultObserver);

		// New observers get the current state at once: the list, which is null if nothing has
		// loaded, or the last listing error.
		if (mLastMediaListError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
			notifyListChanged();
		} else {
			MediaStoreError error = new MediaStoreError(mMediaListErrorProvider, mLastMediaListError);

			mMediaListResultObservable.notifyChange(error);
		}

		// A null task is treated as FINISHED, so one check covers both "never started" and "done".
		// If the task is null, a new listing starts; if it is finished but thumbnails are not
		// loaded, a thumbnail pass starts; if it is still running, nothing starts.
		AsyncTask.Status getAllMediaTaskStatus = mGetAllMediaTask != null ? mGetAllMediaTask.getStatus() : AsyncTask.Status.FINISHED;

		if (getAllMediaTaskStatus == AsyncTask.Status.FINISHED) {
			if (mGetAllMediaTask == null) {
				mGetAllMediaTask = requestAllMedia();
			} else if (!mThumbnailLoaded) {
				refreshThumbnails();
			}
		}
	}

	private void refreshThumbnails() {
		// After close no thumbnail task starts; the existing reference is left as is.
		if (!mClosed) {
			mGetThumbnailTask = requestAllThumbnail();
		}
	}

	@Override
	public void cancelMediaLoading() {
		// Both references are nulled, so the next loadMedias starts a new listing.
		if (mGetAllMediaTask != null) {
			mGetAllMediaTask.cancelTask();
			mGetAllMediaTask = null;
		}

		if (mGetThumbnailTask != null) {
			mGetThumbnailTask.cancelTask();
			mGetThumbnailTask = null;
		}
	}

	@Override
	public void transferMedias(@NonNull FileItem[] fileItems, @NonNull IObserver<FileOperation[]> observer, @NonNull IObserver<MediaStoreError> resultObserver) {
		mTransferListObservable.registerObserver(observer);
		mTransferResultObservable.registerObserver(resultObserver);

		List<ARMediaObject> list = new ArrayList<>();

		FileOperation[] result = new FileOperation[fileItems.length];

		boolean success = true;

		// Each item gets its existing or a new operation, and only objects new to the map are
		// queued. success becomes the AND of every operation's isSucceeded: with two files both
		// already transferred, nothing is queued and success stays true. With no items it also
		// stays true.
		for(int i = 0; i < fileItems.length; i++) {
			ARMediaObject mediaObject = fileItems[i].getMediaObject();

			FileOperation operation = mTransferOperations.get(mediaObject);

			if (operation == null) {
				operation = new FileOperation(mTransferOperationProvider);

				mTransferOperations.put(mediaObject, operation);

				list.add(mediaObject);
			}

			result[i] = operation;

			success &= operation.isSucceeded();
		}

		// A stored error blocks new work; the observers are still registered, but they only get
		// that error replayed.
		if (mLastTransferError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {

			requestTransferMedia(list.toArray(new ARMediaObject[list.size()]));

			// Observers receive the same FileOperation objects the transfer listener later
			// updates.
			mTransferListObservable.notifyChange(result);

			// An OK result is sent right away only when every requested file had already
			// succeeded; otherwise it waits for onRequestCompleted.
			if (success) {
				MediaStoreError error = new MediaStoreError(mTransferErrorProvider, mLastTransferError);

				mTransferResultObservable.notifyChange(error);
			}
		} else {
			MediaStoreError error = new MediaStoreError(mTransferErrorProvider, mLastTransferError);

			mTransferResultObservable.notifyChange(error);
		}
	}

	@Override
	public void cancelMediaTransfer() {
		// Cancels every queued transfer, forgets all operations and resets the error, so the next
		// transferMedias starts from scratch.
		for (MediaTask task: mTransferMediaTasks) {
			task.cancelTask();
		}

		mTransferMediaTasks.clear();
		mTransferOperations.clear();

		mLastTransferError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
	}

	@Override
	public void deleteMedias(@NonNull FileItem[] fileItems, @NonNull IObserver<FileOperation[]> observer, @NonNull IObserver<MediaStoreError> resultObserver) {
		mDeleteListObservable.registerObserver(observer);
		mDeleteResultObservable.registerObserver(resultObserver);

		List<ARMediaObject> list = new ArrayList<>();

		FileOperation[] result = new FileOperation[fileItems.length];

		// Same reuse rule as transfers: only objects with no pending delete operation are queued.
		for(int i = 0; i < fileItems.length; i++) {
			ARMediaObject mediaObject = fileItems[i].getMediaObject();

			FileOperation operation = mDeleteOperations.get(mediaObject);

			if (operation == null) {
				operation = new FileOperation(mDeleteOperationProvider);

				mDeleteOperations.put(mediaObject, operation);

				list.add(mediaObject);
			}

			result[i] = operation;
		}

		// Unlike transfers, no early result is sent; the result comes only from
		// onRequestCompleted.
		if (mLastDeleteError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {

			requestDeleteMedia(list.toArray(new ARMediaObject[list.size()]));

			mDeleteListObservable.notifyChange(result);

		} else {
			MediaStoreError error = new MediaStoreError(mDeleteErrorProvider, mLastDeleteError);

			mDeleteResultObservable.notifyChange(error);
		}
	}

	@Override
	public void cancelMediaDelete() {
		// Clearing mDeleteOperations also lets listing callbacks add those objects back to the
		// list.
		for (MediaTask task: mDeleteMediaTasks) {
			task.cancelTask();
		}

		mDeleteMediaTasks.clear();
		mDeleteOperations.clear();

		mLastDeleteError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
	}

	@Override
	@NonNull
	public ItemList.IProvider<MediaItem[]> getMediaListProvider() {
		return mMediaListProvider;
	}

	@Override
	@NonNull
	public MediaStoreError.IProvider getMediaListErrorProvider() {
		return mMediaListErrorProvider;
	}

	@Override
	@NonNull
	public ItemList.IProvider<FileOperation[]> getTransferListProvider() {
		return mTransferListProvider;
	}

	@Override
	@NonNull
	public MediaStoreError.IProvider getTransferErrorProvider() {
		return mTransferErrorProvider;
	}

	@Override
	@NonNull
	public ItemList.IProvider<FileOperation[]> getDeleteListProvider() {
		return mDeleteListProvider;
	}

	@Override
	@NonNull
	public MediaStoreError.IProvider getDeleteErrorProvider() {
		return mDeleteErrorProvider;
	}

	public void close() {
		// Does not cancel any task; onDestroy cancels the tasks before calling this.
		mClosed = true;

		mMediaListObservable.clearObservers();
		mMediaObjectObservable.clearObservers();
		mMediaListResultObservable.clearObservers();

		mTransferListObservable.clearObservers();
		mTransferResultObservable.clearObservers();

		mDeleteListObservable.clearObservers();
		mDeleteResultObservable.clearObservers();
	}

	@Nullable
	private MediaTask requestAllMedia() {
		MediaTask result = null;

		if (mDeviceService != null && mFtpNetworkHandler != null) {

			// Listing and thumbnail tasks run on the default FTP executor, while transfers and
			// deletes use the operation executor.
			GetAllMediaTaskDelegate delegate = new GetAllMediaTaskDelegate(FFMiniApplication.getAppContext(), mGetAllMediaDelegateListener, true);

			result = new MediaTask(delegate, mFtpNetworkHandler, mDeviceService.getProductID(), mMassStoragePath);

			result.executeOnExecutor(ExecutorStore.getFtpDefaultExecutor());
		}

		return result;
	}

	@Nullable
	private MediaTask requestAllThumbnail() {
		// && binds tighter than ||, so each running check pairs a null test with its status; when
		// the handler or service is missing, this returns the current task, which may be null.
		MediaTask result;

		// Keep the current thumbnail task while a listing or thumbnail task is still running
		if (mGetAllMediaTask != null && mGetAllMediaTask.getStatus() != AsyncTask.Status.FINISHED ||
				mGetThumbnailTask != null && mGetThumbnailTask.getStatus() != AsyncTask.Status.FINISHED ||
				mFtpNetworkHandler == null || mDeviceService == null) {
			result = mGetThumbnailTask;
		} else {

			GetMediaThumbnailTaskDelegate delegate = new GetMediaThumbnailTaskDelegate(FFMiniApplication.getAppContext(), mGetMediaThumbnailTaskListener, mMediaList);

			result = new MediaTask(delegate, mFtpNetworkHandler, mDeviceService.getProductID(), mMassStoragePath);

			result.executeOnExecutor(ExecutorStore.getFtpDefaultExecutor());
		}

		return result;
	}

	private void cancelThumbnailDownloading() {
		// Only tasks that have not finished are cancelled; the listing reference is kept, while
		// the thumbnail reference is cleared.
		if (mGetAllMediaTask != null && mGetAllMediaTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetAllMediaTask.cancelTask();
		}

		if (mGetThumbnailTask != null && mGetThumbnailTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetThumbnailTask.cancelTask();
			mGetThumbnailTask = null;
		}
	}

	@Nullable
	private MediaTask requestTransferMedia(@NonNull ARMediaObject[] mediaObjects) {
		MediaTask result = null;

		if (mDeviceService != null && mFtpNetworkHandler != null) {

			// Listing and thumbnail work is cancelled before the transfer starts; the transfer
			// listener requests thumbnails again when the request ends.
			cancelThumbnailDownloading();

			TransferMediaTaskDelegate delegate = new TransferMediaTaskDelegate(ARMediaManager.getInstance(FFMiniApplication.getAppContext()), mediaObjects,
					mTransferDelegateListener);

			result = new MediaTask(delegate, mFtpNetworkHandler, mDeviceService.getProductID(), mMassStoragePath);

			// Added before execution, so the entry is in the list when the completion callback
			// removes the head.
			mTransferMediaTasks.add(result);

			result.executeOnExecutor(ExecutorStore.getFtpOperationExecutor());
		}

		return result;
	}

	@Nullable
	private MediaTask requestDeleteMedia(@NonNull ARMediaObject[] mediaObjects) {
		MediaTask result = null;

		if (mDeviceService != null && mFtpNetworkHandler != null) {

			// As with transfers, thumbnail work is cancelled first and restarted by the delete
			// listener.
			cancelThumbnailDownloading();

			DeleteMediaTaskDelegate delegate = new DeleteMediaTaskDelegate(mediaObjects, mDeleteDelegateListener);

			result = new MediaTask(delegate, mFtpNetworkHandler, mDeviceService.getProductID(), mMassStoragePath);

			mDeleteMediaTasks.add(result);

			result.executeOnExecutor(ExecutorStore.getFtpOperationExecutor());
		}

		return result;
	}

	public void notifyListChanged() {
		// Builds new MediaItem wrappers on each call. With three loaded objects this publishes an
		// array of three; before anything has loaded it publishes null.
		MediaItem[] list = null;

		if (mLoaded) {
			list = new MediaItem[mMediaList.size()];

			for(int i = 0; i < mMediaList.size(); i++) {
				list[i] = new MediaItem(mMediaList.get(i));
			}
		}

		mMediaListObservable.notifyChange(list);
	}
}
