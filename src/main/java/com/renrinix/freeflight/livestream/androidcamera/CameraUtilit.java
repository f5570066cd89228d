/*
 * Helpers for recorded video files. generateVideoDate makes a timestamp, generateVideoFilePath
 * turns it into an MP4 path in a DCIM folder named after the connected product, and writePvat
 * registers a finished file. Callers pass the same date string to both of the other methods, so
 * the file name and the written metadata share one timestamp.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LocalStorage;
import com.renrinix.freeflight.piloting.model.DummyDelosModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CameraUtilit {

    private final static String TAG = "CameraUtilit";

    public void writePvat(File file, String videoDate, Context context) {
        // Nothing happens for a null or never-written file; otherwise the media scanner indexes
        // it, the date is written into the MP4 as a metadata atom, and the file is added to the
        // media manager.
        if (file != null && file.exists()) {
            // launch media scanner
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            // add parrot pvat atom
            ARMediaVideoAtoms.writePvat(file.getAbsolutePath(),
                    ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, videoDate);

            // add file to MediaStorage
            ARMediaManager.getInstance(context).addMedia(file);
        }
    }


    @NonNull
    public String generateVideoDate() {
        Date date = Calendar.getInstance().getTime();
        // The timestamp has second resolution: eight date digits, an underscore and six time
        // digits, so names sort by time.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
    }

    public File generateVideoFilePath(@NonNull String videoDate, Context context) {
        DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        // With no stored model, a placeholder model is built only to read a product for the folder
        // name.
        if (model == null) {
            model = new DummyDelosModel(new LocalStorage(context.getApplicationContext(),
                    ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3),
                    CoreManager.getInstance().getConnectionManager());
        }

        String PRODUCT_NAME = ARDiscoveryService.getProductName(model.getProduct());
        File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), PRODUCT_NAME);

        // If the DCIM subfolder cannot be created, the app's private files directory is used
        // instead.
        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
                outputDir = context.getFilesDir();
            }
        }
        // Spaces become underscores, so a product named "A B" gives "A_B_<date>.mp4".
        String fileName = String.format("%s_%s.mp4",
                PRODUCT_NAME.replaceAll(" ", "_"), videoDate);

        return new File(outputDir, fileName);
    }


}
