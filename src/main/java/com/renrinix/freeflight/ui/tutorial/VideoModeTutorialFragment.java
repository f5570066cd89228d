/*
 * Shows the video mode tutorial page from a data-bound layout and sets fonts on its title,
 * subtitle and description right after inflation. Unlike the sibling pages, it keeps no binding
 * field: the binding is used only inside onCreateView and is passed to applyFonts.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.VideoModeTutorialFragmentBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

public class VideoModeTutorialFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final VideoModeTutorialFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_mode_tutorial_fragment, container, false);
        // Fonts are set before the view is returned. getActivity() is already set here because
        // onCreateView runs only for an attached fragment.
        applyFonts(binding);

        return binding.getRoot();
    }

    private void applyFonts(final VideoModeTutorialFragmentBinding binding) {
        final FragmentActivity context = getActivity();

        FontUtils.applyFont(context, binding.titleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(context, binding.subtitleText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, binding.descriptionText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }
}
