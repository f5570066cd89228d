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
import com.renrinix.freeflight.databinding.MiniRacingTutorialFragmentBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

/**
 * Static mini racing tutorial page: inflates its layout and applies custom fonts to its title,
 * subtitle and description.
 */
public class MiniRacingTutorialFragment extends Fragment {

    private MiniRacingTutorialFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.mini_racing_tutorial_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyFonts();
    }

    private void applyFonts() {
        // Fonts are applied in onViewCreated, once the binding exists and the activity context is
        // available.
        final FragmentActivity context = getActivity();

        FontUtils.applyFont(context, binding.titleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(context, binding.subtitleText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, binding.descriptionText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }
}
