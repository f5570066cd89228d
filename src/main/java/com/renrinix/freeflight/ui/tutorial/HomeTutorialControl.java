/*
 * Runs the tutorial home screen: a list of tutorial topics next to a container that shows the
 * chosen topic. The constructor sets up the list with a SelectableAdapter that reports taps back
 * here and wires the back button to the activity. It also shows the What's New page first,
 * matching the entry the adapter marks selected at start. Each later selection swaps in a new
 * fragment of the matching type.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.HomeTutorialActivityBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.util.ui.FontUtils;

public class HomeTutorialControl extends BaseControl implements SelectableAdapter.OnItemSelectedListener {

    private HomeTutorialActivityBinding binding;

    private AppCompatActivity activity;

    public HomeTutorialControl(AppCompatActivity activity, HomeTutorialActivityBinding binding) {
        super(activity);

        this.binding = binding;
        this.activity = activity;

        binding.recyclerViewTutorial.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerViewTutorial.setAdapter(new SelectableAdapter(this));
        binding.imageBack.setOnClickListener(view -> activity.onBackPressed());
        // Committed without a back stack entry. Like the swaps in onItemSelected, it replaces
        // whatever the container held.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new WhatsNewTutorialFragment()).commit();

        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(activity, binding.tutorialText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    @Override
    public void onItemSelected(SelectableAdapter.SelectableItem selectedItem) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Types with no case here, such as MY_FLIGHTS or PROFILE, leave the transaction empty, so
        // the commit changes nothing. A new fragment instance is created even when the current
        // topic is tapped again.
        switch (selectedItem.getTYPE()) {
            case WHATS_NEW:
                fragmentTransaction.replace(R.id.container, new WhatsNewTutorialFragment());
                break;
            case GENERAL:
                fragmentTransaction.replace(R.id.container, new GeneralTutorialFragment());
                break;
            case MLS:
                fragmentTransaction.replace(R.id.container, new MLSTutorialFragment());
                break;
            case MINI_SPORT:
                fragmentTransaction.replace(R.id.container, new MiniRacingTutorialFragment());
                break;
            case FPV:
                fragmentTransaction.replace(R.id.container, new FPVTutorialFragment());
                break;
            case VIDEO_MODE:
                fragmentTransaction.replace(R.id.container, new VideoModeTutorialFragment());
                break;
        }
        fragmentTransaction.commit();
    }
}
