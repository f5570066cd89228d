/*
 * Shows the run's summary and details in a RunDetailsGraphicsView and can save that view as a JPEG
 * file. The host must implement the media fragment's listener; on each resume the view gets fresh
 * data from the base class, and the listener is called with the value 1. createScreenshot works
 * only after onCreateView has run and the view has been measured.
 */
package com.renrinix.freeflight.academy.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.widget.RunDetailsGraphicsView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MyFlightsDetailsGraphicsFragment extends MyFlightsDetailsFragment {

    private RunDetailsGraphicsView mGraphicsView;
    @NonNull
    private MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        // The base attach runs first, so a host missing IUuidHolder fails there before the
        // listener cast is tried.
        super.onAttach(context);
        try {
            mListener = (MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener) context;
        } catch (ClassCastException e) {
            // A host that lacks the listener interface turns the ClassCastException into a
            // RuntimeException with this message.
            throw new RuntimeException("Contexts using MyFlightsDetailsMediaFragment should implement MyFlightsDetailsMediaFragmentListener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.my_flights_details_graphics_fragment, container, false);
        mGraphicsView = (RunDetailsGraphicsView)view.findViewById(R.id.graphicsview_my_flights_details_graphics);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is pushed on every resume, so changes made while the fragment was paused are
        // picked up.
        mGraphicsView.setRunAndRunDetails(getRunSummary(), getRunDetails());
        if (mListener != null) {
            mListener.onFragmentResume(1);
        }
    }

    public boolean createScreenshot(@NonNull File path) {

        // The bitmap takes the view's measured size; a size of zero makes Bitmap.createBitmap
        // throw.
        final Bitmap resultingScreenshot = Bitmap.createBitmap(mGraphicsView.getMeasuredWidth(), mGraphicsView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultingScreenshot);
        // The view is laid out again at its current bounds before it is drawn, so it renders at
        // its on-screen size.
        mGraphicsView.layout(mGraphicsView.getLeft(), mGraphicsView.getTop(), mGraphicsView.getRight(), mGraphicsView.getBottom());
        mGraphicsView.draw(canvas);

        // Any existing file is deleted first; the result of delete is ignored.
        if (path.exists())
            path.delete();

        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(path);
            // Writes a JPEG at quality 100, the highest setting.
            resultingScreenshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;

        } finally {
            // Errors from close are swallowed, so the result already chosen is returned.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) { /* DO NOTHING */ }
        }
    }
}
