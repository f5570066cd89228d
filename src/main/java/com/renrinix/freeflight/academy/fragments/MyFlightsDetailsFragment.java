/*
 * Base fragment for the run-detail screens: when attached it asks the host activity for a run UUID
 * and loads that run's information from the academy manager, which the constructor fetches from
 * CoreManager. Subclasses read the run through getters that return null or zero when there is no
 * run. The two grade setters compare the new value with the stored summary and call the manager
 * only on a change, passing the other field through unchanged.
 */
package com.renrinix.freeflight.academy.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.freeflight.academy.IUuidHolder;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunInformation;

public class MyFlightsDetailsFragment extends Fragment {

    @Nullable
    private RunInformation mRun;

    @NonNull
    private AcademyManager mAcademyManager;

    public MyFlightsDetailsFragment() {
        super();
        mAcademyManager = CoreManager.getInstance().getAcademyManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without IUuidHolder makes attach fail with a RuntimeException. A host that
        // returns a null UUID leaves mRun null, so every getter below gives its empty value.
        if(context instanceof IUuidHolder) {
            final String uuid = ((IUuidHolder) context).getUuid();
            if (uuid != null){
                mRun = mAcademyManager.getRunInformation(uuid);
            }
        } else {
            throw new RuntimeException("Activity Created NOT implement IUuidHolder interface");
        }
    }

    @Nullable
    protected ARAcademyRun getRunSummary() {
        return (mRun != null) ?  mRun.getRunSummary() : null;
    }

    @Nullable
    protected ARAcademyRunDetails getRunDetails() {
        return (mRun != null) ? mRun.getRunDetail() : null;
    }

    protected int getBatteryUsed() {
        // Zero stands for "no run", so callers cannot tell it apart from a run whose battery value
        // is zero.
        return (mRun != null) ? mRun.getBattery() : 0;
    }

    @Nullable
    protected String getAddress() {
        return (mRun != null) ? mRun.getAddress() : null;
    }

    @NonNull
    protected AcademyManager getAcademyManager() {
        return mAcademyManager;
    }

    protected void updateRunGrade(int grade) {
        if (mRun != null) {
            ARAcademyRun runSummary = mRun.getRunSummary();
            // The grade change is forwarded together with the current visibility, so the manager
            // always gets both fields.
            if (runSummary.getGrade() != grade) {
                updateRunGrade(mRun.getUuid(), grade, runSummary.getVisible());
            }
        }
    }

    protected void updateRunGrade(boolean visible) {
        if (mRun != null) {
            ARAcademyRun runSummary = mRun.getRunSummary();
            // This overload changes only visibility and re-sends the existing grade alongside it.
            if (runSummary.getVisible() != visible) {
                updateRunGrade(mRun.getUuid(), runSummary.getGrade(), visible);
            }
        }
    }

    private void updateRunGrade(@NonNull String uuid, int grade, boolean visible) {
        mAcademyManager.updateRunGrade(uuid, grade, visible);
    }
}
