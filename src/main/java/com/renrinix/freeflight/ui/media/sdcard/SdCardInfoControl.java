/*
 * Drives the SD card info screen. It fills a SdCardInfoModel from the drone state inherited from
 * MainControl and from photo and video counts returned by the media controller, and it handles the
 * back, gallery and format buttons. Counts are requested in the constructor and again in each
 * onResume, and the count callback is removed in onPause. Formatting needs confirmation in a
 * dialog; then it calls setMassStorageformat, clears the Wi-Fi buffer and image cache and resets
 * the shown figures to zero. A lost connection or an unplugged card closes the screen through the
 * back listener.
 */
package com.renrinix.freeflight.ui.media.sdcard;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.ActivitySdCardInfoBinding;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

class SdCardInfoControl extends MainControl {
    @NonNull
    private ActivitySdCardInfoBinding binding;
    @NonNull
    private SdCardInfoModel viewModel;
    private DroneMediaController mediaController;
    private AlertDialog mDialog;
    @NonNull
    private IBackListener actionListener;

    SdCardInfoControl(@NonNull Context context, @NonNull ActivitySdCardInfoBinding binding, @NonNull IBackListener actionListener) {
        super(context);
        this.binding = binding;
        this.actionListener = actionListener;
        // The model starts with only the total size; used space and media counts are filled in
        // when the count request answers.
        viewModel = new SdCardInfoModel(context, delosModel.getSdCardSpace());
        binding.setViewModel(viewModel);
        binding.setDelosModel(delosModelBinding);

        binding.imgBack.setOnClickListener(this::onButtonClick);
        binding.btnGallery.setOnClickListener(this::onButtonClick);
        binding.btnFormat.setOnClickListener(this::onButtonClick);

        mediaController = CoreManager.getInstance().getMediaController();

        // The callback also refreshes size and used space so all three figures appear together.
        // The arguments stay in photos-then-videos order, which is the order setMediasCount
        // expects.
        mediaController.requestTypedMediaCount((photosCount, videosCount) -> {
            viewModel.setUsedSdCardSpace(delosModel.getSdCardUsedSpace());
            viewModel.setSdCardSize(delosModel.getSdCardSpace());
            viewModel.setMediasCount(photosCount, videosCount);
        });

        // The progress slider is made display-only, so the user cannot move it.
        binding.sliderUpdateProgress.blockUserScroll();

        binding.txtCircularDescription.setText(context.getString(R.string.media_storage_free).toLowerCase());
        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.btnFormat, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.btnGallery, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(mContext, binding.txtCircularDescription, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtTotalCapacityValue, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtTotalCapacity, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtCircularTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtContainsValue, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtMediasValue, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtContains, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtMedias, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    /**
     * All three buttons share this listener, and the view id picks the action.
     */
    private void onButtonClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                actionListener.finish();
                break;
            case R.id.btnGallery:
                // finish only schedules the close, so the gallery activity still starts from this
                // context on the next line.
                actionListener.finish();
                mContext.startActivity(new Intent(mContext, DroneMediaActivity.class));
                break;
            case R.id.btnFormat:
                // When the drone is not connected, the click is silently ignored.
                if (isDroneConnected)
                    showDialog();
                break;
        }
    }

    private void showDialog() {
        // Any earlier dialog is dismissed first, so only one confirmation is on screen at a time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        // The dialog is not cancelable, so it can only be closed with yes or no.
        mDialog = builder.setTitle(mContext.getString(R.string.piloting_cd_settings))
                .setCancelable(false)
                .setMessage(mContext.getString(R.string.sd_card_format_question))
                .setPositiveButton(R.string.yes,
                        (dialog, which) -> {
                            // Order on confirm: format the card, drop buffered Wi-Fi data, reset
                            // the shown figures, then clear cached images so old thumbnails are
                            // not reused.
                            if (delosModel != null) {
                                delosModel.setMassStorageformat();

                                if (mediaController != null) {
                                    mediaController.clearWiFiBuf();
                                }

                                updateSdCardInfo();

                                ImageLoader.init().clearCache();
                            }
                        }
                ).setNegativeButton(R.string.no, (dialog, which) -> mDialog.dismiss()).show();
    }

    /**
     * If a card is plugged in, shows its full size with zero used space and zero media. Otherwise
     * it closes the screen. Callers that know the real figures set them afterwards, as onResume
     * does.
     */
    private void updateSdCardInfo() {
        if (delosModel.isCameraSdCardPlugged()) {
            viewModel.setSdCardSize(delosModel.getSdCardSpace());
            viewModel.setMediasCount(0, 0);
            viewModel.setUsedSdCardSpace(0);
        } else {
            actionListener.finish();
        }
    }

    @Override
    public void connectionStateChanged(boolean isConnected) {
        super.connectionStateChanged(isConnected);
        // Only a disconnect acts here; reconnecting leaves the screen as it is.
        if (!isConnected)
            actionListener.finish();
    }

    @Override
    protected void onSdCardPluggedStateUpdate(boolean isPlugged) {
        super.onSdCardPluggedStateUpdate(isPlugged);
        // Runs on both plug and unplug, so removing the card closes the screen.
        updateSdCardInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This may close the screen when no card is present. If it does not, the zeroed figures
        // are overwritten by the real used space and size just below, and then by the asynchronous
        // count result.
        updateSdCardInfo();
        if (delosModel != null) {
            viewModel.setUsedSdCardSpace(delosModel.getSdCardUsedSpace());
            viewModel.setSdCardSize(delosModel.getSdCardSpace());
        }
        if (mediaController != null) {
            mediaController.requestTypedMediaCount((photosCount, videosCount) -> {
                viewModel.setUsedSdCardSpace(delosModel.getSdCardUsedSpace());
                viewModel.setSdCardSize(delosModel.getSdCardSpace());
                viewModel.setMediasCount(photosCount, videosCount);
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaController != null) {
            // Removing the count callback stops a late result from updating the model while
            // paused. onResume registers a new one.
            mediaController.removeTypedMediaCountCallback();
        }
    }
}
