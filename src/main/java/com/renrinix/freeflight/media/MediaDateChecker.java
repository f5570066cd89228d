package com.renrinix.freeflight.media;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardatatransfer.ARDataTransferMedia;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.arsdk.armedia.Exif2Interface;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class used to adapt data from very old drones.
 * This class will parse the creation date of the file.
 * If the date is too old it will change the creation date to the current date.
 */
public class MediaDateChecker {

    /***********************************************************************************************
     *
     * Attributes
     *
     **********************************************************************************************/

    /**
     * Used to parse media date.
     */
    @NonNull
    private final SimpleDateFormat mMediaDateFormat;


    /***********************************************************************************************
     *
     * Constructor
     *
     **********************************************************************************************/

    public MediaDateChecker() {
        // One formatter is kept for each instance, because SimpleDateFormat is not thread safe.
        mMediaDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
    }


    /***********************************************************************************************
     *
     * Methods
     *
     **********************************************************************************************/

    /**
     * Replace the creation date with the current date if it is too old.
     */
    public void changeMediaDateIfNeeded(@NonNull ARDataTransferMedia media) {
        if (checkChangeMediaDateNeeded(media)) {
            String mediaPath = media.getFilePath();
            // The new date uses the same pattern as parsing, so it can be read back by the same
            // code.
            String dateStr = mMediaDateFormat.format(new Date(System.currentTimeMillis()));

            // The JPEG check is case sensitive, while the video check ignores case.
            if (mediaPath.endsWith(".jpg")) {
                changeJpgMediaDate(mediaPath, dateStr);
            } else if (MediaType.isVideo(mediaPath)) {
                changeMpgMediaDate(mediaPath, dateStr);
            }
        }
    }

    /**
     * A date that cannot be parsed gives false, and the file is left unchanged.
     */
    private boolean checkChangeMediaDateNeeded(@NonNull ARDataTransferMedia media) {
        boolean changeDateNeeded = false;
        try {
            Date parseDate = mMediaDateFormat.parse(media.getDate());

            // Media dated before 2014-01-02 UTC is treated as coming from a drone with an unset
            // clock.
            Date veryOldDroneDate = mMediaDateFormat.parse("2014-01-02T000000+0000");
            changeDateNeeded = parseDate.before(veryOldDroneDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return changeDateNeeded;
    }

    /**
     * Change creation date of Jpeg's file.
     *
     * @param imagePath Media's path.
     * @param dateStr   Image's date represented on a string.
     */
    private void changeJpgMediaDate(@NonNull String imagePath, @NonNull String dateStr) {
        try {
            Exif2Interface exif = new Exif2Interface(imagePath);

            String descriptionStr = exif.getAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION);

            // If there is no JSON description, the file is not changed.
            if (descriptionStr != null) {
                JSONObject jsonExif = new JSONObject(descriptionStr);
                // Both the media date and the run date are replaced, so they stay the same.
                jsonExif.put("media_date", dateStr);
                jsonExif.put("run_date", dateStr);

                descriptionStr = jsonExif.toString();

                exif.setAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION, descriptionStr);

                exif.saveAttributes();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change creation date of mp4/mov's file.
     *
     * @param videoPath Media's path.
     * @param dateStr   Video's date represented on a string.
     */
    private void changeMpgMediaDate(@NonNull String videoPath, @NonNull String dateStr) {
        // Only videos that already have this atom get a new date.
        if(ARMediaVideoAtoms.getPvat(videoPath) != null) {
            ARMediaVideoAtoms.changePvatDate(videoPath, dateStr);
        }
    }
}
