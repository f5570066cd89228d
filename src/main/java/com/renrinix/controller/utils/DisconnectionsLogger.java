/*
 * Appends timestamped disconnection notes to a text file inside a "logs" folder under the app's
 * external files directory, but only if that folder already exists. checkDebugMode looks for the
 * folder and sets the static logFile and flag. addLogInfo then appends one entry per call and does
 * nothing while no file has been chosen. All state is static and shared by every caller.
 */
package com.renrinix.controller.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DisconnectionsLogger {

    /**
     * Set by checkDebugMode to show whether the logs folder was found. addLogInfo does not read it
     * and checks logFile instead.
     */
    public static boolean isLoggingDisconnectionInfos = false;
    private static final String LOGS_DIRECTORY_NAME = "logs";
    private static final String FILE_DATE_FORMAT = "yyyy-MM-dd:HH'h'mm";
    private static final String LOG_FILENAME_FORMAT = "deco_%s.txt";
    private static final String LOGS_DATE_FORMAT = "yyyy/MM/dd,HH:mm:ss";
    private static File logFile;

    public static void addLogInfo(String info) {
        // logFile stays null until checkDebugMode finds the logs folder, so entries added before
        // then are dropped silently.
        if (logFile == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        SimpleDateFormat df = new SimpleDateFormat(LOGS_DATE_FORMAT);
        String text = "\n" + df.format(date) + " : \n";
        text += info + "\n";

        FileWriter writer = null;

        try {
            // Opened in append mode and closed after each entry, so entries build up in the same
            // file across calls.
            writer = new FileWriter(logFile, true);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // call at least once before any addLogInfo call
    public static void checkDebugMode(Context context) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        File logFolder = new File(context.getExternalFilesDir(null), LOGS_DIRECTORY_NAME);

        // The folder is never created here, so logging turns on only when a directory of that name
        // is already present.
        if (logFolder.exists() && logFolder.isDirectory()) {
            // log folder exists, enable debug info
            SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_DATE_FORMAT);
            String dateString = dateFormat.format(date);
            String logFilename = String.format(LOG_FILENAME_FORMAT, dateString);

            // The name has minute precision, so checks made within the same minute pick the same
            // file and add to it.
            logFile = new File(context.getExternalFilesDir(null), LOGS_DIRECTORY_NAME + File.separator + logFilename);

            isLoggingDisconnectionInfos = true;
        } else {
            isLoggingDisconnectionInfos = false;
        }
    }

}
