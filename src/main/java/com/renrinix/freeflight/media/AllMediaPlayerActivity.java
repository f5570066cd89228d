/*
 * Shows the media player with a title built from each media's date. On creation the screen is kept
 * on and the current page is refreshed. Every page change parses the media date string, using the
 * photo pattern for photos and a pattern picked by getVideoDate for videos, then formats it as a
 * long date plus a short time through a string resource. When parsing fails, the title falls back
 * to the unknown-value string.
 */
package com.renrinix.freeflight.media;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.mediaplayer.MediaPlayerActivity;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AllMediaPlayerActivity extends MediaPlayerActivity {


    /***********************************************************************************************
     *
     * Constants
     *
     **********************************************************************************************/

    private static final SimpleDateFormat DATE_PHOTO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
    /**
     * Compact video date pattern, e.g. 20160503_120000, with no offset.
     */
    private static final SimpleDateFormat DATE_VIDEO_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    private static final DateFormat DATE_INSTANCE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    private static final DateFormat TIME_INSTANCE_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());


    /***********************************************************************************************
     *
     * Override
     *
     **********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // updatePage is called only after super.onCreate returns; mPosition and the media list it
        // reads are inherited fields.
        updatePage(mPosition);
    }

    /***********************************************************************************************
     *
     * Inherited methods
     *
     **********************************************************************************************/

    @Override
    protected void updatePage(int position) {
        super.updatePage(position);

        // A null list or a position past the end of the list leaves the title as it was.
        if (mMediaInfos != null && position < mMediaInfos.size()) {
            String title = "";
            try {
                Date date;
                if (mMediaInfos.get(position).isAVideo) {
                    date = getVideoDate(mMediaInfos.get(position).date);
                } else {
                    date = DATE_PHOTO_FORMAT.parse(mMediaInfos.get(position).date);
                }
                String dateString = DATE_INSTANCE_FORMAT.format(date);
                String timeString = TIME_INSTANCE_FORMAT.format(date);
                title = MessageFormat.format(getString(R.string.my_flights_details_date_and_time), dateString, timeString);
            } catch (ParseException e) {
                // A date that does not match its pattern leaves title empty, so the unknown-value
                // string is used below.
                e.printStackTrace();
            }

            mTitle = TextUtils.isEmpty(title) ? getString(R.string.my_flights_unknown_value) : title;
            mTitleTextView.setText(mTitle);
        }
    }

    /**
     * Picks the pattern by looking for '+' or '-' anywhere: 2016-05-03T120000+0200 matches and is
     * parsed with the photo pattern, while 20160503_120000 has neither sign and uses the video
     * pattern.
     */
    private Date getVideoDate(@NonNull String date) throws ParseException {
        // Dates carrying a timezone offset use the photo date format.
        final boolean isPhotoDateFormat = date.contains("+") || date.contains("-");
        final SimpleDateFormat simpleDateFormat = isPhotoDateFormat ? DATE_PHOTO_FORMAT : DATE_VIDEO_FORMAT;
        return simpleDateFormat.parse(date);
    }
}
