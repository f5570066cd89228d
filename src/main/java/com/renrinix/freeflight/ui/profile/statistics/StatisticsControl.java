/*
 * Totals the academy runs from the flights control and pushes the totals to the statistics view
 * model each time the screen resumes. The constructor binds a new StatisticsUIModel to the layout
 * binding and sets the fonts. onResume then calls setRunsDetails with flightsControl.getFlights(),
 * which stores the totals in runDetails, and copies each total into the model. runDetails is
 * assigned only by setRunsDetails, so that call must come before its fields are read.
 */
package com.renrinix.freeflight.ui.profile.statistics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.freeflight.databinding.FragmentStatisticsBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.List;

class StatisticsControl extends BaseControl
{
    /**
     * Holds the three totals. The constructor takes them in the order time, flights, crashes,
     * which differs from the field order, so check argument positions when calling it.
     */
    static class ProfileStatisticsWrap
    {
        int totalFlightTime;
        int crashesCount;
        int flightsCount;

        ProfileStatisticsWrap(int totalFlightTime, int flightsCount, int crashesCount)
        {
            super();

            this.totalFlightTime = totalFlightTime;
            this.crashesCount = crashesCount;
            this.flightsCount = flightsCount;
        }
    }

    @NonNull
    private FlightsUIControl.IFlightsControl flightsControl;
    @NonNull
    private FragmentStatisticsBinding binding;
    @NonNull
    private StatisticsUIModel viewModel;
    @NonNull
    private ProfileStatisticsWrap runDetails;


    StatisticsControl(@NonNull Context context, @NonNull FragmentStatisticsBinding binding, @NonNull FlightsUIControl.IFlightsControl flightsControl)
    {
        super(context);
        this.binding = binding;
        this.flightsControl = flightsControl;

        viewModel = new StatisticsUIModel(context);
        binding.setViewModel(viewModel);

        applyFonts();
    }

    private void applyFonts()
    {
        FontUtils.applyFont(mContext, binding.txtTotalFlightsTimeTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtFlightsCountTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtCrashesCountTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtTotalFlightsTime, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtFlightsCount, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtCrashesCount, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * The flight count is the list size, so null entries still count as flights, while only
     * non-null runs add time and crashes. Example: runs A (time 1500, crash 1), null, B (time
     * 2500, crash 0) give time 4000, flights 3, crashes 1. A null list gives all zeros.
     */
    public void setRunsDetails(@Nullable List<ARAcademyRun> runs)
    {
        if (runs != null)
        {
            // Time is summed as a double and narrowed to int when the wrapper is built; by Java
            // rules a sum above Integer.MAX_VALUE is clamped to that value.
            double totalTime = 0;
            int crashesCount = 0;
            ARAcademyRun run;
            int flightsCount = runs.size();
            for (int i = 0; i < flightsCount; i++)
            {
                run = runs.get(i);
                if (run != null)
                {
                    totalTime += run.getTotalRunTime();
                    crashesCount += run.getCrash();
                }
            }

            runDetails = new ProfileStatisticsWrap((int) totalTime, flightsCount, crashesCount);
        }
        else
        {
            runDetails = new ProfileStatisticsWrap(0, 0, 0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The totals are rebuilt here, so each resume shows the current flight list rather than a
        // copy taken at construction.
        setRunsDetails(flightsControl.getFlights());
        viewModel.setTotalFlightTime(runDetails.totalFlightTime);
        viewModel.setFlightsCount(runDetails.flightsCount);
        viewModel.setCrashesCount(runDetails.crashesCount);
    }
}
