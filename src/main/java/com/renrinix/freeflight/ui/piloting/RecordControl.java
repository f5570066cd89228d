/*
 * Drives the record button from the drone model's video recording flag. The control registers as
 * the model's mass storage listener. On each update it compares isVideoRecording with the last
 * value it saw; when the value changes, it starts or stops the stopwatch and redraws the button.
 * The icon depends on the chosen SourceRecord, on whether the button is enabled, and on the
 * recording flag, which also makes the stop icon pulse. needShowLiveButton is an observable flag
 * recomputed from the SDK level and the model's connection state.
 */
package com.renrinix.freeflight.ui.piloting;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.utils.Stopwatch;

public class RecordControl extends BaseControl implements DelosModel.MassStorageStateInfoUpdateListener {
    private DelosModel delosModel;
    private PilotingModelBinding.SourceRecord sourceRecord;
    private Stopwatch stopwatch = new Stopwatch();
    /**
     * Holds the last recording flag read from the model. Only a change in that flag starts or
     * stops the stopwatch.
     */
    private boolean isRecordingRun = false;
    private ImageButton recordBtn;


    public final ObservableBoolean needShowLiveButton = new ObservableBoolean(false);

    public RecordControl(@NonNull Context context, @NonNull ImageButton recordBtn) {
        super(context);
        this.recordBtn = recordBtn;
    }


    /**
     * Detaches this listener from any previous model before attaching to the new one, then
     * recomputes the live-button flag. A null argument throws when the listener is registered.
     */
    public void setDelosModel(DelosModel delosModel) {
        if(this.delosModel != null){
            this.delosModel.setMassStorageStateInfoUpdateListener(null);
        }
        this.delosModel = delosModel;
        this.delosModel.setMassStorageStateInfoUpdateListener(this);
        updateDelosModelState();
    }

    @Override
    public void onUpdate() {
        onChangeStateDelosModel();
    }

    public void updateDelosModelState() {
        setNeedShowLiveButton(this.needShowLiveButton());
    }

    public void setTimeListener(Stopwatch.TimeListener timeListener) {
        this.stopwatch.setTimeListener(timeListener);
    }

    public boolean isRecordingRun() {
        return isRecordingRun;
    }

    public void requestVideoRecord(){

    }

    /**
     * Requires setDelosModel to have run first, because the model is read even before the
     * comparison. A repeated source is ignored and the button is not redrawn.
     */
    public void updateSourceRecord(PilotingModelBinding.SourceRecord sourceRecord) {
        Log.e("Morgan","source record" + delosModel.isVideoRecording());
        if (this.sourceRecord != sourceRecord) {
            this.sourceRecord = sourceRecord;

            updateRecordImageButton();
        }
    }

    public void updateRecordImageButton() {
        // On an enabled button, sourceRecord must already be set by updateSourceRecord, since it
        // starts null.
        if (this.recordBtn.isEnabled()) {
            boolean isSocialNetworkStream = sourceRecord.isSocialNetworkStream();
            if (isSocialNetworkStream) {
                setRecordDrawable(R.drawable.start_live, R.drawable.stop_live);
            } else {
                setRecordDrawable(R.drawable.start_rec, R.drawable.stop_rec);
            }
        } else {
            recordBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.disabled_record));
            recordBtn.clearAnimation();
        }
    }

    private void setRecordDrawable(@DrawableRes int startImageDrawable, @DrawableRes int stopImageDrawable) {
        Log.e("Morgan","set record drawable=" + delosModel.isVideoRecording());
        // While recording, the stop icon fades between 0.2 and full alpha over one second,
        // reversing with no end. Otherwise, clearing the animation and setting the start icon are
        // posted so they run later on the button's UI thread.
        if (delosModel.isVideoRecording()) {
            Animation animAlpha = new AlphaAnimation(0.2F, 1);
            animAlpha.setDuration(1000);
            animAlpha.setRepeatCount(Animation.INFINITE);
            animAlpha.setRepeatMode(Animation.REVERSE);
            recordBtn.setImageDrawable(ContextCompat.getDrawable(mContext, stopImageDrawable));
            recordBtn.startAnimation(animAlpha);
        } else {
            recordBtn.post(() -> {
                recordBtn.clearAnimation();
                recordBtn.setImageDrawable(ContextCompat.getDrawable(mContext, startImageDrawable));
            });
        }
    }

    private void startRecordTimer() {
        this.stopwatch.startTimer();
        updateRecordImageButton();
    }

    private void stopRecordTimer() {
        this.stopwatch.stopTimer();
        updateRecordImageButton();

    }


    public void onChangeStateDelosModel() {
        if (this.delosModel != null) {

            boolean changed = this.delosModel.isVideoRecording();
            // Comparing with the stored flag means repeated updates with the same state neither
            // restart nor stop the stopwatch.
            if (this.isRecordingRun != changed) {

                this.isRecordingRun = changed;

                if (this.isRecordingRun) {
                    startRecordTimer();
                } else {
                    stopRecordTimer();
                }
                updateRecordImageButton();
            }

        }
    }


    private void setNeedShowLiveButton(boolean need) {

        if (need != this.needShowLiveButton.get()) {
            this.needShowLiveButton.set(need);
        }
    }

    private boolean needShowLiveButton() {
        // True only from Lollipop on, with a model set that reports the ARDrone3 network config
        // and a connected drone. The null check comes before any call on the model.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                this.delosModel != null &&
                this.delosModel.isARDrone3ARNetworkConfig() &&
                this.delosModel.getConnectionState().isDroneConnected();
    }

    @Override
    public void onDestroy() {
        // Unregisters so that the model holds no listener reference back to this control after it
        // is destroyed.
        if(delosModel != null){
            delosModel.setMassStorageStateInfoUpdateListener(null);
        }

        super.onDestroy();
    }
}
