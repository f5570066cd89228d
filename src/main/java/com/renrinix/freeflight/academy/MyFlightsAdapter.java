package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.RunInformation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Rows of the flights list: date, drone and duration of each run, with the delete button that a
 * swipe on the row reveals.
 */
public class MyFlightsAdapter extends ArrayAdapter<ARAcademyRun> {

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @NonNull
    private final OnDeleteListener mOnDeleteListener;
    @NonNull
    private final SimpleDateFormat mRunDateFormat = new SimpleDateFormat(RunInformation.RUN_SUMMARY_DATE_FORMAT, Locale.getDefault());
    private boolean mEnabledClickable = true;

    public MyFlightsAdapter(@NonNull Context context, @NonNull OnDeleteListener onDeleteListener) {
        super(context, R.layout.my_flights_item);
        mOnDeleteListener = onDeleteListener;
    }

    /**
     * Rows do not open their flight while a swipe menu is shown.
     */
    public void setEnabledClickable(boolean enabledClickable) {
        mEnabledClickable = enabledClickable;
    }

    @Override
    public boolean isEnabled(int position) {
        return mEnabledClickable;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.my_flights_item, parent, false);
        ARAcademyRun run = getItem(position);
        if (run != null) {
            ((TextView) row.findViewById(R.id.text_flight_date)).setText(formatDate(run.getDate()));
            ((TextView) row.findViewById(R.id.text_flight_product)).setText(ARDiscoveryService.getProductName(
                    ARDiscoveryService.getProductFromProductID(run.getProductId())));
            ((TextView) row.findViewById(R.id.text_flight_duration)).setText(formatDuration(run.getTotalRunTime()));
        }
        View deleteButton = row.findViewById(R.id.button_delete_flight);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(v -> mOnDeleteListener.onDelete(position));
        return row;
    }

    @NonNull
    private String formatDate(@Nullable String runDate) {
        if (runDate == null) {
            return "";
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(mRunDateFormat.parse(runDate));
        } catch (ParseException e) {
            return runDate;
        }
    }

    @NonNull
    private String formatDuration(int milliseconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        return minutes > 0
                ? getContext().getString(R.string.time_in_minutes, minutes) + " " + getContext().getString(R.string.time_in_seconds, seconds)
                : getContext().getString(R.string.time_in_seconds, seconds);
    }
}
