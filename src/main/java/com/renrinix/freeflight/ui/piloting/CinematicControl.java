/*
 * Drives the cinematic flight toggle: it binds a CinematicModel to the layout, starts or stops a
 * flight on each button click, and runs a background thread that advances the model's time every
 * TIME_MILLES ms while a flight runs. The toggle's checked state is reset to match the model
 * rather than the user's tap. It also keeps the current DelosModel when the model store returns
 * one and takes replacements through onChangeEntryDelosModel.
 */
package com.renrinix.freeflight.ui.piloting;

import android.content.Context;
import android.util.Log;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.ui.BaseControl;

import java.util.concurrent.TimeUnit;

public class CinematicControl extends BaseControl {
    private CinematicModel cinematicModel;
    private Timer timer;
    private DelosModel delosModel;
    private ActivityPilotingDelosNewBinding binding;


    public CinematicControl(Context context, ActivityPilotingDelosNewBinding binding) {
        super(context);

        this.binding = binding;
        cinematicModel = new CinematicModel();
        binding.setCinemaControlModel(cinematicModel);

        // Left null when the store holds another model type.
        Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            delosModel = (DelosModel) model;
        }

        binding.cinematicToogleButton.setOnClickListener(v -> {
            if (cinematicModel.isStartedPiloting()) {
                stopCimaticFlyght();
            } else {
                startCimaticFlyght();
            }
        });

        // Undoes the tap's own check change; setChecked with an unchanged state does not fire the
        // listener again, so this settles after one call.
        binding.cinematicToogleButton.setOnCheckedChangeListener((toggle, isChecked) -> {
            toggle.setChecked(cinematicModel.isStartedPiloting());
        });
    }

    public void startCimaticFlyght() {
        Log.e("CinematicControl", "startCimaticFlyght");
        cinematicModel.startFlyght();
        startTimer();
    }

    public void stopCimaticFlyght() {
        Log.e("CinematicControl", "stopCimaticFlyght");
        cinematicModel.stopFlyght();
        stopTimer();
    }

    public CinematicModel getCinematicModel() {
        return cinematicModel;
    }

    public void onChangeEntryDelosModel(DelosModel model) {
        this.delosModel = model;
        updateDelosModelState();
    }

    public void updateDelosModelState() {
    }

    /**
     * Stopping first keeps at most one live timer thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.start();
    }

    private void stopTimer() {
        if (timer != null && timer.isAlive()) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * Sleeps, then adds a tick only if the flight is still on; the loop ends when the model stops
     * itself at its maximum or when the thread is interrupted. An interrupt during sleep clears
     * the flag, so it is set again here so that the loop condition can see it.
     */
    private class Timer extends Thread {

        @Override
        public void run() {
            super.run();
            Log.e("CinematicControl", "Timer start");
            do {
                try {
                    TimeUnit.MILLISECONDS.sleep(CinematicModel.TIME_MILLES);
                    Log.e("CinematicControl", "Timer add time");
                    if (cinematicModel.isStartedPiloting()) {
                        cinematicModel.addTime();
                    }
                } catch (InterruptedException e) {
                    interrupt();
                }
            } while (cinematicModel.isStartedPiloting() && !this.isInterrupted());
        }
    }
}
