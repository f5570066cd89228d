/*
 * Drives the flight details screen. The constructor reads the run id from the launching Intent and
 * loads its RunInformation from the academy manager. It then shows the resume fragment in the
 * R.id.blank container, wires the back image and the three tab buttons, formats the run's stored
 * date into the title, and enables the media tab only when captures can be counted. Every tab
 * click goes to replaceFragment, which puts a fresh fragment for the clicked button into that same
 * container.
 */
package com.renrinix.freeflight.ui.flights_details;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.core.academy.MediaManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.ActivityFlightDetailsBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.flights_details.graph.FlightGraphFragment;
import com.renrinix.freeflight.ui.flights_details.media.FlightMediaFragment;
import com.renrinix.freeflight.ui.flights_details.resume.FlightResumeFragment;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlightDetailsUIControl extends BaseControl {

    /**
     * Intent extra key under which the caller passes the run id. If it is absent or null, the host
     * is asked to close.
     */
    public static final String EXTRA_RUN_UUID = "extra_run_uuid";

    @NonNull
    private ActivityFlightDetailsBinding binding;

    @NonNull
    private FlightDetailsModel viewModel;

    @NonNull
    private FragmentManager fragmentManager;

    @NonNull
    private String runUId;

    @NonNull
    private RunInformation runInformation;

    public FlightDetailsUIControl(@NonNull Context context,
                                  @NonNull Intent intent,
                                  @NonNull MediaManager mediaManager,
                                  @NonNull MyParrotManager parrotManager,
                                  @NonNull ActivityFlightDetailsBinding binding,
                                  @NonNull FragmentManager fragmentManager,
                                  @NonNull IBackListener backListenerr) {
        super(context);

        this.fragmentManager = fragmentManager;
        this.binding = binding;

        viewModel = new FlightDetailsModel();
        binding.setViewModel(viewModel);

        // A missing extras bundle and a missing id both ask the host to close the screen.
        if (intent.getExtras() != null) {
            runUId = intent.getExtras().getString(EXTRA_RUN_UUID, null);
            if (runUId == null) backListenerr.finish();
        } else {
            backListenerr.finish();
        }

        runInformation = parrotManager.getAcademyManager().getRunInformation(runUId);

        // With no run to show, the rest of the setup is skipped, so no fragment, listener or title
        // is applied.
        if (runInformation == null) {
            backListenerr.finish();
            return;
        }

        // The resume tab is the first content, which matches the model's default checked tab.
        fragmentManager
                .beginTransaction()
                .replace(R.id.blank, FlightResumeFragment.newInstance(runInformation))
                .commit();

        binding.imgBack.setOnClickListener(v -> backListenerr.finish());

        // All three tabs share one handler, which picks the fragment by the id of the clicked
        // view.
        binding.rbResume.setOnClickListener(this::replaceFragment);
        binding.rbGraph.setOnClickListener(this::replaceFragment);
        binding.rbMedia.setOnClickListener(this::replaceFragment);

        String date;

        // The summary stores its date as a 14-digit year, month, day, hour, minute and second
        // string. A string that does not match this pattern falls back to the localized unknown
        // text.
        try {
            date = getDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                    .parse(runInformation.getRunSummary().getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = context.getString(R.string.unknown);
        }

        viewModel.setTitle(date);

        // Captures are only counted when the external storage can be read
        final int captures = ActivityCompat.checkSelfPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                ? mediaManager.getNumberOfCaptures(
                        runInformation.getRunSummary().getUuid(),
                        runInformation.getRunSummary().getCaptures())
                : 0;

        // The media tab is enabled only when at least one capture was found. Without read
        // permission the count is forced to zero, so the tab stays disabled.
        viewModel.setMediaEnable(captures > 0);

        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.rbResume, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rbGraph, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.rbMedia, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * Builds a new fragment on every click, even when the same tab is clicked again, and replaces
     * whatever the container holds. Any id other than graph or media falls back to the resume
     * fragment.
     */
    private void replaceFragment(View view) {
        BaseDetailsFragment fragment;

        switch (view.getId()) {
            case R.id.rbGraph:
                fragment = FlightGraphFragment.newInstance(runInformation);
                break;
            case R.id.rbMedia:
                fragment = FlightMediaFragment.newInstance(runInformation);
                break;
            default:
                fragment = FlightResumeFragment.newInstance(runInformation);
                break;
        }

        fragmentManager
                .beginTransaction()
                .replace(R.id.blank, fragment)
                .commit();
    }

    /**
     * From API 24 the ICU formatter gives one combined string with a long date and a short time.
     * Earlier versions format the long date and the short time separately and join them with the
     * connector from getPrefix.
     */
    @NonNull
    private String getDate(@NonNull Date date) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormat
                    .getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
                    .format(date);
        } else {
            return java.text.DateFormat
                    .getDateInstance(java.text.DateFormat.LONG, Locale.getDefault())
                    .format(date)
                    + getPrefix()
                    + java.text.DateFormat
                    .getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault())
                    .format(date);
        }
    }

    /**
     * Picks the connector from the default locale's country code, not its language. Any country
     * without its own case gets a single space; for example, country DE puts " um " between the
     * date and the time.
     */
    @Deprecated
    private String getPrefix() {
        switch (Locale.getDefault().getCountry()) {
            case "FR":
                return " à ";

            case "AU":
            case "GB":
            case "CA":
            case "US":
            case "EN":
                return " at ";

            case "DE":
                return " um ";

            case "IT":
            case "JP":
            case "KO":
            case "PT":
            case "TR":
            case "ZH":
            default:
                return " ";

            case "ES":
                return " de ";

            case "NL":
                return " om ";
        }
    }
}
