/*
 * Shows the general tutorial page, inflated without data binding, with two image buttons. One
 * starts TutorialPilotingActivity and the other opens a video search in whatever app handles the
 * web link. Views are looked up by id in onViewCreated, where both click handlers and the fonts
 * are set.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.tutorialPiloting.TutorialPilotingActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

public class GeneralTutorialFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.general_tutorial_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The piloting tutorial is started through the hosting activity and opens on top of this
        // tutorial screen.
        view.findViewById(R.id.imageView6).setOnClickListener(view1 -> getActivity().startActivity(new Intent(getActivity(), TutorialPilotingActivity.class)));
        // ACTION_VIEW with a web URI lets the system choose a browser or another app that handles
        // the link.
        view.findViewById(R.id.imageView5).setOnClickListener(view1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=tutorial+parrot+mambo"))));

        applyFonts(view);
    }

    /**
     * Takes the view as a parameter because this fragment keeps no binding or view field of its
     * own.
     */
    private void applyFonts(@NonNull final View view) {
        final FragmentActivity context = getActivity();

        FontUtils.applyFont(context, view.findViewById(R.id.video_text), FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(context, view.findViewById(R.id.first_tutorial_text), FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }
}
