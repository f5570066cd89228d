/*
 * Plays a looping tutorial video that is bundled as a raw resource, with a back button that pops
 * the fragment back stack. The constructor wires the click handler, sets the video source and
 * applies fonts. onResume starts playback and, after a short delay, removes the preview
 * background. onPause pauses playback and restores the preview image. The isPause flag is shared
 * by both, so a delayed callback that runs after a pause leaves the preview in place.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentAccessoryTutorialBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.File;

public class AccessoryTutorialControl extends BaseControl implements View.OnClickListener {

    @NonNull
    private final FragmentAccessoryTutorialBinding mBinding;

    @NonNull
    private final FragmentManager mFragmentManager;

    private boolean isPause;

    AccessoryTutorialControl(@NonNull Context context,
                             @NonNull FragmentManager fragmentManager,
                             @NonNull FragmentAccessoryTutorialBinding binding) {
        super(context);

        mBinding = binding;
        mFragmentManager = fragmentManager;

        mBinding.imgBack.setOnClickListener(this);
        // Builds an android.resource URI from the scheme, the package name and the numeric raw
        // resource id, which the VideoView resolves to the packaged clip.
        mBinding.videoTutorial.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + File.separator + R.raw.tutorial_android_20sec));

        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, mBinding.textTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, mBinding.txtInstruction, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    @Override
    public void onClick(final View v) {
        mFragmentManager.popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Looping is set on the MediaPlayer once it is prepared, so the clip restarts at its end
        // instead of stopping.
        mBinding.videoTutorial.setOnPreparedListener(mp -> mp.setLooping(true));
        mBinding.videoTutorial.requestFocus();
        mBinding.videoTutorial.start();
        // Example: if the screen pauses 100 ms after resuming, isPause is true when this runs at
        // 300 ms, so the preview background set by onPause stays.
        new Handler().postDelayed(() -> {
            if (!isPause) {
                mBinding.videoTutorial.setBackgroundResource(0);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        isPause = true;
        mBinding.videoTutorial.pause();
        mBinding.videoTutorial.setBackgroundResource(R.drawable.accessory_tutorial_preview);
        super.onPause();
    }
}
