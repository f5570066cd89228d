/*
 * Shows the What's New tutorial page, which HomeTutorialControl puts in its container at start.
 * onCreateView inflates the data-bound layout and stores the binding. onViewCreated then sets
 * fonts on the title and on the two text views beneath it, so the order of these two callbacks
 * must hold.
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
import com.renrinix.freeflight.databinding.WhatsNewTutorialFragmentBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

public class WhatsNewTutorialFragment extends Fragment {

    private WhatsNewTutorialFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reassigned on each view creation, so the fonts go to the views that are currently
        // displayed.
        binding = DataBindingUtil.inflate(inflater, R.layout.whats_new_tutorial_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyFonts();
    }

    /**
     * Runs from onViewCreated, after onCreateView has set the binding field; calling it any
     * earlier would read a null binding.
     */
    private void applyFonts() {
        final FragmentActivity context = getActivity();

        FontUtils.applyFont(context, binding.titleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(context, binding.textView10, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, binding.textView11, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }
}
