/*
 * Records streamed frames to disk on a background HandlerThread. The static createFiles builds a
 * directory named for the current time under the app's external files folder, creates or empties
 * an .mjpeg file and a .log file there, and sets the shared filesCreated flag. startSavingFrames
 * starts the thread, and once its looper is ready the handler opens append streams on those static
 * files. saveFrame posts each frame's bytes with a timestamp line, and the handler writes both
 * only while filesCreated is true. createFiles must run before startSavingFrames; stopSavingFrames
 * flushes and closes the streams, then quits the looper.
 */
package com.renrinix.controller.video.framesaving;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.renrinix.controller.stream.ARFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FrameSaver
{
    public static final String TAG = FrameSaver.class.getCanonicalName();
    private static final String FRAMES_FILE = "frames_";
    private static final String TIMESTAMPS_FILE = "timestamps_";
    public static final String FRAME_LOG_DIRECTORY_NAME = "frames_log";
    private FrameSaverThread frameSaverThread;

    /**
     * Static, so every FrameSaver shares it; createFiles sets it to true and nothing here resets
     * it to false.
     */
    private static boolean filesCreated = false;

    private static File timestampFile;
    private static File frameFile;

    public boolean areFilesCreated() {
        return filesCreated;
    }

    public FrameSaver() {
        frameSaverThread = new FrameSaverThread("frameSaverThread");
    }

    public void saveFrame(@NonNull ARFrame frame) {

        // Null until onLooperPrepared has run and again after quit, so frames sent before the
        // thread is ready or after stopping are dropped without notice.
        FrameSaverHandler frameSaverHandler = frameSaverThread.getFrameSaverHandler();

        if(frameSaverHandler != null) {
            Message msg = frameSaverHandler.obtainMessage();
            // The time is taken when the frame is queued, not when it is written; a value of
            // 123456 becomes "123456\n" where the line separator is "\n", giving one log line per
            // frame.
            msg.obj = new FrameMessage(frame.getByteData(), Long.toString(System.currentTimeMillis()) + System.getProperty("line.separator"));
            frameSaverHandler.sendMessage(msg);
        }
    }

    public void startSavingFrames() {
        // A Java Thread can be started only once, so after stopSavingFrames a new FrameSaver is
        // needed to record again.
        frameSaverThread.start();
    }

    public void stopSavingFrames() {
        frameSaverThread.quit();
    }


    /**
     * Logging counts as active only when the frames_log directory already exists; createFiles
     * creates it, so one call enables later checks.
     */
    public static boolean isLogActivated(@NonNull Context context) {
        File frameLogFile = new File(context.getExternalFilesDir(null), FRAME_LOG_DIRECTORY_NAME);
        return frameLogFile.exists() && frameLogFile.isDirectory();
    }

    public static void createFiles(@NonNull Context context) {

        try {
            Date date = Calendar.getInstance().getTime();
            // At 14:05:09 this yields "14h05m09s", so two calls within the same second share one
            // directory and the second call empties the first call's files.
            SimpleDateFormat sdf = new SimpleDateFormat("HH'h'mm'm's's'", Locale.US);
            String dateFormated = sdf.format(date);


            File dirFrameLog = new File(context.getExternalFilesDir(null), FRAME_LOG_DIRECTORY_NAME + "/" + dateFormated);
            if(!dirFrameLog.exists() || !dirFrameLog.isDirectory()) {
                // The result of mkdirs is not checked; if the directory is missing, createNewFile
                // throws and the catch leaves filesCreated unchanged.
                dirFrameLog.mkdirs();
            }

            String frameFileName = FRAMES_FILE + dateFormated + ".mjpeg";
            String timestampFileName = TIMESTAMPS_FILE + dateFormated + ".log";

            frameFile = new File(context.getExternalFilesDir(null), FRAME_LOG_DIRECTORY_NAME + "/" + dateFormated + "/" + frameFileName);
            timestampFile = new File(context.getExternalFilesDir(null), FRAME_LOG_DIRECTORY_NAME + "/" + dateFormated + "/" + timestampFileName);


            //Create file and clear it in case  if it already exist
            if (!frameFile.exists()) {
                frameFile.createNewFile();
            }

            if(!timestampFile.exists()) {
                timestampFile.createNewFile();
            }
            // Set before truncation, so an IOException while emptying the files still leaves the
            // flag true.
            filesCreated = true;

            // Truncating to zero length makes a file left over with the same name start empty.
            RandomAccessFile frameRandFile = new RandomAccessFile(frameFile, "rw");
            frameRandFile.setLength(0);
            frameRandFile.close();

            RandomAccessFile timeRandFile = new RandomAccessFile(timestampFile, "rw");
            timeRandFile.setLength(0);
            timeRandFile.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private class FrameSaverThread extends HandlerThread {

        private FrameSaverHandler frameSaverHandler;

        public FrameSaverThread(String name) {
            super(name);
        }

        /**
         * Initialize member
         * The handler must be initialized after the Look is prepared(onLooperPrepared()), else a message will not be treated
         */
        @Override
        public void onLooperPrepared() {
            this.frameSaverHandler = new FrameSaverHandler(getLooper());
            // The streams open on the static frameFile and timestampFile, so they depend on
            // createFiles having assigned them first.
            frameSaverHandler.createOutputStream();
        }

        @Override
        public boolean quit() {
            // The null check covers quit being called before the looper was prepared; the field is
            // cleared so that later saveFrame calls stop posting.
            if(areFilesCreated() && frameSaverHandler != null) {
                frameSaverHandler.flushAndClose();
            }
            frameSaverHandler = null;
            return super.quit();
        }

        public FrameSaverHandler getFrameSaverHandler() {
            return frameSaverHandler;
        }
    }

    private class FrameSaverHandler extends Handler {

        private final String TAG = FrameSaverHandler.class.getName();
        private FileOutputStream frameFileOutput;
        private FileOutputStream timestampFileOutput;

        public FrameSaverHandler(Looper looper) {
            super(looper);
        }

        public void createOutputStream() {
            try {
                frameFileOutput = new FileOutputStream(frameFile, true);
                timestampFileOutput = new FileOutputStream(timestampFile, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            FrameMessage frameMessage = (FrameMessage) msg.obj;
            // Each message writes the frame bytes and its timestamp line back to back, keeping the
            // two files in step frame by frame.
            if(filesCreated) {
                try {
                    frameFileOutput.write(frameMessage.mjpeg);
                    timestampFileOutput.write(frameMessage.timestamp.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Both streams are flushed first, and the close calls sit in finally so they still run
         * when a flush throws.
         */
        public void flushAndClose() {
            try {
                frameFileOutput.flush();
                timestampFileOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            finally {
                try {
                    frameFileOutput.close();
                    timestampFileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
