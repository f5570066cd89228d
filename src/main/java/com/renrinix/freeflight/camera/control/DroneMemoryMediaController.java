/*
 * Lists, deletes and downloads media stored on a drone over FTP, each as a MediaTask built from a
 * DroneMemoryInitializationInfo and a transport handler chosen by getFtpNetworkHandler. A listing
 * fills mMediaList from task callbacks, then rebuilds items, the converted list handed to callers.
 * Delete and download look names up in mMediaList, so a listing must complete first or they report
 * that the item doesn't exist. currentTask is the shared guard that allows one list or delete task
 * at a time; cancel() stops that task and empties mMediaList. Results arrive only through
 * IMediaCallback, from the task listeners.
 */
package com.renrinix.freeflight.camera.control;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceUsbService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.DroneMemoryInitializationInfoBuilder;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.media.model.DroneMemoryInitializationInfo;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.media.task.MediaTask;
import com.renrinix.freeflight.media.task.delegate.DeleteMediasTaskDelegate;
import com.renrinix.freeflight.media.task.delegate.GetAllMediasTaskDelegate;
import com.renrinix.freeflight.media.task.delegate.TransferMediasTaskDelegate;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DroneMemoryMediaController implements IDroneMediaController {

    /**
     * Port 21 is the standard FTP control port; every handler built in getFtpNetworkHandler gets
     * it, the BLE one included.
     */
    private static final int DEVICE_PORT = 21;

    /**
     * Set while a list or delete task runs. List and delete requests report failure at once while
     * it is non-null; downloads neither check nor set it.
     */
    private MediaTask currentTask = null;
    /**
     * Raw media objects from the latest listing, with no two equal by equals(); delete and
     * download resolve names against it, and cancel() or clearBuffer() empties it.
     */
    private ArrayList<ARMediaObject> mMediaList = new ArrayList<>();
    /**
     * Null until the first listing, then the converted, name-deduplicated media. Callers receive
     * this list itself, so a later listing or clearBuffer() changes what they hold.
     */
    private List<MediasItemModel> items;

    @Override
    public void getAllConvertedMedia(@NonNull IMediaCallback<List<MediasItemModel>> callback) {
        // A call made while a task runs is rejected before the buffer is touched.
        if (currentTask != null) {
            callback.failure("Media task already running");
            return;
        }
        // The list is replaced before the model checks, so a non-Delos drone leaves the buffer
        // empty and the callback reports failure.
        items = new ArrayList<>();
        // Both models are read from the shared store at call time; the controller model is only
        // passed on to the builder.
        Model droneModel = CoreManager.getInstance().getModelStore().getModel();
        Model controllerModel = CoreManager.getInstance().getModelStore().getRemoteCtrlModel();
        // Only Delos models are listed; for any other model the callback reports failure.
        if (droneModel != null && droneModel instanceof DelosModel) {
            /* build DroneMemoryInitializationInfo */
            DroneMemoryInitializationInfo initializationInfo =
                DroneMemoryInitializationInfoBuilder.build(droneModel, controllerModel);

            /* create listener collecting the media objects */
            GetAllMediasTaskDelegate.Listener internalListener = new GetAllMediasTaskDelegate.Listener() {
                @Override
                public void onMediaNamesLoaded() {
                    // Empties the collection when the names arrive, dropping objects from any
                    // earlier listing.
                    mMediaList.clear();
                }

                @Override
                public void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject) {
                    // Null updates are skipped, and an object already held is not added again, so
                    // repeated updates for one media leave a single entry.
                    if (mediaObject != null && !mMediaList.contains(mediaObject)) {
                        mMediaList.add(mediaObject);
                    }
                }

                @Override
                public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error,
                                               boolean hasUpdatedList,
                                               short currentFile,
                                               short totalFile) {
                    // Only a listing that ends without error reports success; a failed transfer
                    // reports failure.
                    if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                        // Conversion reads mMediaList as it stands when the request completes.
                        convertMediaList(mMediaList);
                        // The callback gets items itself, not a copy.
                        callback.success(items);
                    } else {
                        callback.failure("Media listing failed: " + error);
                    }
                    // Cleared after the callback, so a new listing started inside success() or
                    // failure() is still rejected.
                    currentTask = null;
                }
            };

            /* create GetAllMediasTaskDelegate */
            GetAllMediasTaskDelegate delegate = new GetAllMediasTaskDelegate(FFMiniApplication.getAppContext(),
                                                                             internalListener, true);

            // If no info or no handler can be built, no task starts and the callback reports
            // failure.
            if (initializationInfo != null) {
                // The device service decides both the transport and the product ID given to the
                // task.
                ARDiscoveryDeviceService deviceService = initializationInfo.getDeviceService();
                FtpNetworkHandler ftpHandler = getFtpNetworkHandler(deviceService,
                                                                    initializationInfo.getSkyDeviceService());
                if (ftpHandler != null) {
                    currentTask = new MediaTask(delegate,
                                                ftpHandler,
                                                deviceService.getProductID(),
                                                initializationInfo.getMassStoragePath());
                    // Listings run on the internal media executor; deletes and downloads use the
                    // media task executor.
                    currentTask.executeOnExecutor(ExecutorStore.getInternalMediaExecutor());
                } else {
                    callback.failure("FtpNetworkHandler is NULL");
                }
            } else {
                callback.failure("DroneMemoryInitializationInfo is NULL");
            }
        } else {
            callback.failure("Drone model is not a DelosModel");
        }
    }

    /**
     * Rebuilds items from list in order, keeping the first object for each converted name and
     * dropping later ones with the same name; for example, objects named a, b, a give items a, b.
     * Kept entries are flagged as drone files, not camera files. Each object is checked against
     * every kept item, so the work grows with the square of the list size.
     */
    private void convertMediaList(List<ARMediaObject> list) {

        if(items != null)
            items.clear();

        for (ARMediaObject itemFromList : list){
            // Stays true only while no kept item shares this name; the inner loop sets it false on
            // any match.
            boolean isContainsList = true;
            MediasItemModel item = MediasItemModel.convertModel(itemFromList);
            for (MediasItemModel model: items) {
                if(item.name.equals(model.name))
                    isContainsList = false;
            }
            if(isContainsList) {
                item.isRemoteDroneFile = true;
                item.isRemoteCameraFile = false;
                items.add(item);
            }
        }
    }

    @Override
    public void deleteMediaByUID(@NonNull String uid, @NonNull final IMediaCallback<Boolean> callback) {
        // A call made while any task runs reports failure.
        if (currentTask != null) {
            callback.failure("Media task already running");
            return;
        }

        /* Find ARMediaObject to delete */
        ARMediaObject mediaToDelete = null;
        // The uid is matched against media names from the last listing and the first match is
        // taken; an empty list ends in "Item doesn't exist".
        for (ARMediaObject object: mMediaList) {
            if (object.getName().equals(uid)) {
                mediaToDelete = object;
                break;
            }
        }
        if (mediaToDelete != null) {
            // The delete delegate takes an array, so the single match is wrapped in one.
            ARMediaObject[] objects = new ARMediaObject[1];
            objects[0] = mediaToDelete;

            Model droneModel = CoreManager.getInstance().getModelStore().getModel();
            Model controllerModel = CoreManager.getInstance().getModelStore().getRemoteCtrlModel();

            // Unlike the listing, the model type is not checked here; any non-null model goes on
            // to the builder.
            if (null != droneModel) {
                /* build DroneMemoryInitializationInfo */
                DroneMemoryInitializationInfo initializationInfo =
                    DroneMemoryInitializationInfoBuilder.build(droneModel, controllerModel);

                /* create delete listener */
                DeleteMediasTaskDelegate.Listener toDeleteDelegateListener =
                    new DeleteMediasTaskDelegate.Listener() {
                        /**
                         * Set when the media's own delete reports success, which comes before the
                         * request completes.
                         */
                        private boolean deleted = false;

                        @Override
                        public void onMediaObjectDeleted(@Nullable ARMediaObject mediaObject) {
                            deleted = true;
                            // Releases the guard as soon as the media is deleted;
                            // onRequestCompleted clears it again.
                            currentTask = null;
                        }

                        @Override
                        public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error,
                                                       boolean wasCanceled) {
                            // Reports success only when the media was deleted; a failed or
                            // cancelled delete reports failure. mMediaList and items still hold
                            // the deleted entry.
                            if (deleted) {
                                callback.success(true);
                            } else {
                                callback.failure("Delete failed: " + error);
                            }
                            currentTask = null;
                        }
                    };

                if (initializationInfo != null) {
                    ARDiscoveryDeviceService deviceService = initializationInfo.getDeviceService();
                    FtpNetworkHandler ftpHandler = getFtpNetworkHandler(deviceService,
                                                                        initializationInfo.getSkyDeviceService());
                    if (ftpHandler != null) {
                        DeleteMediasTaskDelegate toDeleteDelegate =
                            new DeleteMediasTaskDelegate(objects, toDeleteDelegateListener);
                        currentTask = new MediaTask(toDeleteDelegate,
                                                    ftpHandler,
                                                    deviceService.getProductID(),
                                                    initializationInfo.getMassStoragePath());
                        currentTask.executeOnExecutor(ExecutorStore.getMediaTaskExecutor());
                    }
                }
            } else {
                callback.failure("\"CoreManager.getInstance().getModelStore().getModel()\" is NULL");
            }
        } else {
            callback.failure("Item doesn't exist");
        }
    }

    @Override
    public void downloadResource(@Nullable final MediasItemModel mediaModel,
                                 @NonNull final IMediaCallback<MediasItemModel> callback,
                                 @Nullable String... extras) {
        // One-slot array that the lookup below fills, because the transfer delegate takes an
        // array.
        ARMediaObject[] objects = {null};
        // A null model returns without any callback; a name missing from the last listing reports
        // failure.
        if (mediaModel == null)
            return;
        // mediaModel.name is matched against names from the last listing, first match wins.
        for (ARMediaObject obj: mMediaList) {
            if (obj.getName().equals(mediaModel.name)) {
                objects[0] = obj;
                break;
            }
        }

        if (objects[0] == null) {
            callback.failure("Item doesn't exist");
            return;
        }

        // Downloads read only the drone model; the builder gets null for the controller model.
        Model droneModel = CoreManager.getInstance().getModelStore().getModel();
        if (null != droneModel) {

            /* build DroneMemoryInitializationInfo */
            DroneMemoryInitializationInfo initializationInfo =
                DroneMemoryInitializationInfoBuilder.build(droneModel, null);

            /* create transfer listener */
            TransferMediasTaskDelegate.Listener transferMediaDelegateListener =
                new TransferMediasTaskDelegate.Listener() {
                    /**
                     * Set when the media's own transfer reports success, which comes before the
                     * request completes.
                     */
                    private boolean transferred = false;

                    @Override
                    public void onTransferringMediaObject(@Nullable ARMediaObject mediaObject,
                                                          float percentage) {
                        // The percentage is truncated, so 42.9 is reported as 42.
                        callback.progress((int) percentage);
                    }

                    @Override
                    public void onMediaObjectTransferComplete(@Nullable ARMediaObject mediaObject,
                                                              boolean hasSucceed) {
                        // Keeps the latest per-object result; with the one object sent, that is
                        // its own outcome.
                        transferred = hasSucceed;
                    }

                    @Override
                    public void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error,
                                                   boolean hasSucceed) {
                        // Marks the model local and reports success only when the media was
                        // transferred; a failed or interrupted transfer reports failure.
                        if (transferred) {
                            // mediaModel is the caller's own object, so the flag is visible to
                            // them as well as through success().
                            mediaModel.isLocalFile = true;
                            callback.success(mediaModel);
                        } else {
                            callback.failure("Download failed: " + error);
                        }
                    }
                };

            if (initializationInfo != null) {
                ARDiscoveryDeviceService deviceService = initializationInfo.getDeviceService();
                FtpNetworkHandler ftpHandler = getFtpNetworkHandler(deviceService, initializationInfo.getSkyDeviceService());
                if (null != ftpHandler) {

                    ARMediaManager mediaManager = ARMediaManager.getInstance(
                        FFMiniApplication.getAppContext());

                    TransferMediasTaskDelegate transferMediaDelegate =
                        new TransferMediasTaskDelegate(mediaManager, objects, transferMediaDelegateListener);


                    MediaTask task = new MediaTask(transferMediaDelegate,
                                                   ftpHandler,
                                                   deviceService.getProductID(),
                                                   initializationInfo.getMassStoragePath());
                    // The task is not held in currentTask, so cancel() does not reach it.
                    task.executeOnExecutor(ExecutorStore.getMediaTaskExecutor());
                }
            }
        } else {
            callback.failure("\"CoreManager.getInstance().getModelStore().getModel()\" is NULL");
        }
    }

    @Override
    public void getBufferedMediaData(@NonNull final IMediaCallback<List<MediasItemModel>> callback) {
        // Cached items are returned only when non-empty; a null or empty buffer starts a full
        // listing, so a drone with no media is listed again on every call.
        if (items != null && items.size() > 0) {
            callback.success(items);
        } else {
            getAllConvertedMedia(callback);
        }
    }

    @Override
    public void setConnectionType(@ConnectionType int type) {
    }

    @Override
    @NonNull
    public void getMediaByUID(@NonNull String uid, IMediaCallback<MediaResponse> callback) {

    }

    @Override
    public void emmitMediaContentItem(@NonNull IMediaCallback<MediasItemModel> callback) {

    }

    @Override
    public List<MediasItemModel> getBuffer() {
        return null;
    }

    @Override
    public String getMediasUrl() {
        return null;
    }

    @Override
    public void getMediaCount(@NonNull final IMediaCallback<Integer> callback) {

    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull IMediaCallback<List<ARMediaObject>> callback) {

    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull String mediaType, @Nullable String type,
                            @NonNull final IMediaCallback<MediaResponse> callback) {

    }

    /**
     * Clears mMediaList but not items, so getBufferedMediaData can still return the earlier items
     * while delete and download report that the item doesn't exist until the next listing. Only a
     * list or delete task is cancelled here.
     */
    public void cancel() {
        if (mMediaList != null) {
            mMediaList.clear();
        }

        if (currentTask != null) {
            currentTask.cancelTask();
            currentTask = null;
        }
    }

    /**
     * Empties both lists without stopping a running task; the next getBufferedMediaData call
     * starts a new listing.
     */
    public void clearBuffer() {
        if (items != null)
            items.clear();

        if (mMediaList != null)
            mMediaList.clear();
    }

    /**
     * This method creates FtpNetworkHandler depending on the type of deviceService.
     *
     * @param deviceService the device service
     * @param skyControllerDeviceService the skycontroller device service
     *
     * @return the FtpNetworkHandler if created otherwise null is returned
     */
    @Nullable
    public static FtpNetworkHandler getFtpNetworkHandler(@NonNull ARDiscoveryDeviceService deviceService,
                                                         @Nullable ARDiscoveryDeviceService skyControllerDeviceService) {
        FtpNetworkHandler ftpHandler = null;
        // Controller checks come first, so when a SkyController service is given its link is used
        // instead of the drone's own. The order is controller Wi-Fi, controller USB, drone Wi-Fi,
        // drone BLE; any other device type yields null.
        if ((null != skyControllerDeviceService) && (skyControllerDeviceService.getDevice() instanceof ARDiscoveryDeviceNetService)) {
            /* SkyController Wifi case */
            ARDiscoveryDeviceNetService netDevice = (ARDiscoveryDeviceNetService) skyControllerDeviceService.getDevice();
            ftpHandler = new FtpNetworkHandler.FtpWifiHandler(netDevice.getIp(), DEVICE_PORT);
        } else if ((null != skyControllerDeviceService) && (skyControllerDeviceService.getDevice() instanceof ARDiscoveryDeviceUsbService)) {
            /* SkyController USB case */
            ftpHandler = new FtpNetworkHandler.FtpWifiHandler(null, DEVICE_PORT);
        } else if (deviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {
            /* Wifi case */
            ARDiscoveryDeviceNetService netDevice = (ARDiscoveryDeviceNetService) deviceService.getDevice();
            ftpHandler = new FtpNetworkHandler.FtpWifiHandler(netDevice.getIp(), DEVICE_PORT);
        } else if (deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
            /* BLE case */
            Context appContext = FFMiniApplication.getAppContext();
            ARSALBLEManager bleManager = ARSALBLEManager.getInstance(appContext);
            // The BLE handler gets no host, only the app context, the shared BLE manager and the
            // port.
            ftpHandler = new FtpNetworkHandler.BLEFtpHandler(appContext, bleManager, DEVICE_PORT);
        }
        return ftpHandler;
    }
}
