/*
 * Downloads media files from the drone over a plain socket, one at a time on a single background
 * thread. downloadResource builds a TaskFileSocket and queues a TaskRunnable, which reads a
 * four-byte length header, streams the rest into the target file and posts progress through a
 * Handler. When the transfer ends, the task's deleteSocket callback chooses between success, which
 * writes date metadata and posts the success notice, and failure, which deletes the file and calls
 * the error listener.
 */
package com.renrinix.freeflight.media.sockettask;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Class responsible to download a file */
public class DownloadFileSocket {

    private static DownloadFileSocket instance;
    /**
     * A single-thread executor runs queued downloads strictly one after another, in submission
     * order.
     */
    private ExecutorService executorServerConnect = Executors.newSingleThreadExecutor();

    public static DownloadFileSocket getInstance() {
        if (instance == null) {
            instance = new DownloadFileSocket();
        }
        return instance;
    }

    private DownloadFileSocket() {

    }

    /**Download Resource by given item
     * @param mediaItem item from camera-roll
     */
    public boolean downloadResource(@Nullable MediasItemModel mediaItem, @NonNull IDroneMediaController.IMediaCallback<MediasItemModel> callback, OnErrorSocketListener onErrorSocketListener) {
        // Returns false without queuing anything when there is no item or the task says it cannot
        // request a socket. A true result only means the download was queued, and outcomes arrive
        // later through the callback or the error listener.
        if (mediaItem != null) {
            TaskFileSocket taskFileSocket = new TaskFileSocket(mediaItem, callback);
            if (!taskFileSocket.isCanRequestSocket()) {
                return false;
            }

            TaskRunnable taskRunnable = new TaskRunnable(taskFileSocket, onErrorSocketListener);
            executorServerConnect.execute(taskRunnable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty path or date skips the metadata write, and any failure is only printed, so the
     * success notice is still posted afterwards.
     */
    private void saveMetadata(@NonNull String filePathAbsolute, @NonNull String dateString) {
        if (TextUtils.isEmpty(filePathAbsolute) ||
                TextUtils.isEmpty(dateString)) {
            return;
        }
        try {
            ARMediaVideoAtoms.writePvat(filePathAbsolute, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3, dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class TaskRunnable implements Runnable {

        private OnErrorSocketListener mOnStartedSocketListener;
        private TaskFileSocket mTaskFileSocket;
        private Timer mCheckSocketTimer;
        /**
         * Scheduled once the size header has been read and cancelled in the finally block, so
         * checkSocket only runs while the transfer is in progress.
         */
        private TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTaskFileSocket.checkSocket();
            }
        };

        private float progressFile;
        /**
         * Reads progressFile when it runs, not when it was posted, so it reports the latest value.
         * The null check makes posts that run after successRunnable has cleared the task do
         * nothing.
         */
        private Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mTaskFileSocket != null) {
                    mTaskFileSocket.sendProgress((int) progressFile);
                }
            }
        };

        private Runnable successRunnable = new Runnable() {
            @Override
            public void run() {
                if (mTaskFileSocket != null) {
                    mTaskFileSocket.sendSuccessDownloadFile();
                }
                mTaskFileSocket = null;
            }
        };

        private Handler mHandlerUi;


        private Socket mSocket;

        private TaskRunnable(@NonNull TaskFileSocket taskFileSocket, OnErrorSocketListener onErrorSocketListener) {
            mTaskFileSocket = taskFileSocket;
            mOnStartedSocketListener = onErrorSocketListener;
            mCheckSocketTimer = new Timer();
            // The Handler binds to the looper of the thread that calls downloadResource, so
            // progress and success callbacks run on that thread rather than on the executor
            // thread.
            mHandlerUi = new Handler();
        }

        /**
         * Decodes the first four bytes as a big-endian integer of unsigned bytes; for example,
         * bytes 00 01 00 00 give 65536.
         */
        int toInt(byte[] bytes) {
            int ret = 0;
            for (int i = 0; i < 4 && i + 4 < bytes.length; i++) {
                ret <<= 8;
                ret |= (int) bytes[i] & 0xFF;
            }
            return ret;
        }

        @Override
        public void run() {
            if (mTaskFileSocket.getIpPortFile()) {
                boolean downloadComplete = false;
                int fileSize;
                try {

                    mSocket = new Socket(mTaskFileSocket.getIpResponse(), mTaskFileSocket.getPortResponse());
                    // A read that blocks longer than 15 seconds throws, and the download is then
                    // left marked incomplete.
                    mSocket.setSoTimeout(15000);
                    InputStream in = mSocket.getInputStream();
                    byte[] buffer = new byte[64000];
                    progressFile = 0;
                    // The server first sends the file size in four bytes. End of stream at this
                    // point leaves the size at zero, so no file is written.
                    if (in.read(buffer, 0, 4) != -1) {
                        fileSize = toInt(buffer);
                        mCheckSocketTimer.schedule(mTimerTask, Const.TIME_FOR_REOPEN_SOCKET, Const.TIME_FOR_REOPEN_SOCKET);
                        mTaskFileSocket.setFileSize(fileSize);
                    } else {
                        fileSize = 0;
                    }

                    if (fileSize > 0) {
                        int readableBytes;
                        int receivedBytes = 0;
                        int mCurrentPercent = -1;
                        FileOutputStream file = new FileOutputStream(mTaskFileSocket.getFilePath(), false);
                        while ((readableBytes = in.read(buffer)) != -1) {
                            receivedBytes += readableBytes;
                            file.write(buffer, 0, readableBytes);
                            if (receivedBytes == 0) {
                                progressFile = 0;
                            } else {
                                progressFile = (float) receivedBytes / (float) fileSize * 100f;
                            }
                            // Posts only when the whole percent changes; for example, 1000 of 2000
                            // bytes gives 50, and later reads that still round down to 50 post
                            // nothing.
                            if (mCurrentPercent != (int) progressFile) {
                                mCurrentPercent = (int) progressFile;
                                mHandlerUi.post(progressRunnable);
                            }
                            // Stops as soon as the announced size has arrived instead of waiting
                            // for the server to close the stream.
                            if (fileSize == receivedBytes) {
                                downloadComplete = true;
                                break;
                            }
                        }
                        file.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    mTaskFileSocket.setStatusDownloading(downloadComplete);
                    closeCheckSocketTimer();
                    if (mSocket != null && mSocket.isConnected()) {
                        try {
                            mSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    final boolean complete = downloadComplete;
                    // A status code of 200 from deleteSocket counts as success even when fewer
                    // bytes arrived than announced. On failure, the partial file is deleted before
                    // the error is reported.
                    mTaskFileSocket.deleteSocket((statusCode) -> {
                        if (complete || statusCode == 200) {
                            saveMetadata(mTaskFileSocket.getFilePath(), mTaskFileSocket.getNewDate());
                            mHandlerUi.post(successRunnable);
                        } else {
                            removeFileIfExists();
                            sendStatusError();
                        }
                    });
                    mOnStartedSocketListener = null;
                    mCheckSocketTimer = null;
                    mHandlerUi = null;
                }

            } else {
                sendStatusError();
            }
        }

        private void closeCheckSocketTimer() {
            // A cancelled Timer cannot be scheduled again, so each TaskRunnable uses its timer for
            // one download only.
            mCheckSocketTimer.cancel();
            mCheckSocketTimer = null;
        }

        private void sendStatusError() {
            // Without a listener, nothing is reported and the task's error status is not set
            // either.
            if (mOnStartedSocketListener != null) {
                mTaskFileSocket.setErrorStatus();
                mOnStartedSocketListener.onError();
            }
        }

        private void removeFileIfExists() {
            File file = new File(mTaskFileSocket.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
