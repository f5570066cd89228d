/*
 * Fills the flight-summary screen for one run. The constructor binds a new FlightResumeModel and
 * then sets battery, duration, controller model, drone icon and drone name from the run summary.
 * It also wires the send-by-email button and applies medium fonts to six text views. Location is
 * set twice: first to the address, then replaced by the address plus coordinates, the coordinates
 * alone, or an unknown-position string. Email replies come back through AcademyRequestListener,
 * which holds the control through a weak reference; only a failure opens a notification.
 */
package com.renrinix.freeflight.ui.flights_details.resume;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.FragmentFlightResumeBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.utils.ProductsUtils;

import java.util.concurrent.TimeUnit;

class FlightResumeUIControl extends BaseControl {

    @NonNull
    private FragmentFlightResumeBinding binding;

    @NonNull
    private AcademyManager.AcademyRequestListener shareRunListener = new AcademyRequestListener(this);

    private void applyFonts() {

        FontUtils.applyFont(mContext, binding.txtBatteryUsageSubtext, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtBatteryPercents, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtDroneModel, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtLocal, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtPhone, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtTime, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    /**
     * Splits the total time into whole hours, minutes mod 60 and seconds mod 60, then drops
     * leading zero units. For example, 3,725,000 ms gives 1 h, 2 min and 5 s. 65,000 ms gives 1
     * min and 5 s, and 5,000 ms gives 5 s only.
     */
    private String getTime(@NonNull RunInformation runInformation) {
        int ms = runInformation.getRunSummary().getTotalRunTime();
        int hours = (int) TimeUnit.MILLISECONDS.toHours(ms);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(ms) % 60;
        if (hours > 0) {
            return (mContext.getString(R.string.time_in_hours, hours)
                    + " " + mContext.getString(R.string.time_in_minutes, minutes)
                    + " " + mContext.getString(R.string.time_in_seconds, seconds));
        } else if (minutes > 0) {
            return mContext.getString(R.string.time_in_minutes, minutes) + " " + mContext.getString(R.string.time_in_seconds, seconds);
        } else {
            return mContext.getString(R.string.time_in_seconds, seconds);
        }
    }

    /**
     * A successful send shows nothing. A failure opens NotificationActivity with a title, a
     * message and an OK button string.
     */
    private void runSentByEmail(boolean sent) {
        if (!sent) {
            mContext.startActivity(NotificationActivity.getIntent(mContext, R.string.my_piloting_send_piloting, R.string.failed_to_send_piloting_to_your_email, R.string.ok));
        }
    }

    FlightResumeUIControl(@NonNull Context context, @NonNull FragmentFlightResumeBinding binding, @NonNull MyParrotManager myParrotManager, @NonNull RunInformation runInformation) {
        super(context);

        this.binding = binding;
        FlightResumeModel model = new FlightResumeModel(context, myParrotManager.isUserConnected());
        // Binds the model first, so each setter's property notification below updates the views.
        binding.setViewModel(model);

        // A battery value of -1 is shown as 0 percent by the model.
        model.setBatteryUsed(runInformation.getBattery());
        model.setFlightTime(getTime(runInformation));
        model.setLocation(runInformation.getAddress());

        model.setPhoneModel(runInformation.getRunSummary().getControllerModel());
        // The product id is resolved to a product value, which is mapped to a white drawable
        // resource. The same resolution is repeated for the product name.
        model.setDroneIcon(ProductsUtils.getIdDrawableWhiteProduct(ARDiscoveryService.getProductFromProductID(runInformation.getRunSummary().getProductId())));
        model.setDroneModel(ARDiscoveryService.getProductName(ARDiscoveryService.getProductFromProductID(runInformation.getRunSummary().getProductId())));

        // For the check below, latitude 48.8 and longitude 2.3 pass. Latitude 95 fails the range,
        // and 0 / 0 fails the not-both-zero part.
        String address = runInformation.getAddress();

        // Coordinates are shown only when they are in range and not both zero
        if (((90 - (Math.abs(runInformation.getRunSummary().getGpsLatitude())) >= 0.0)) && ((180 - (Math.abs(runInformation.getRunSummary().getGpsLongitude()))) >= 0.0) &&
                ((Math.abs(runInformation.getRunSummary().getGpsLatitude()) > 0) || (Math.abs(runInformation.getRunSummary().getGpsLongitude()) > 0))) {
            // With an address, the coordinates follow it on a new line using the system line
            // separator. Without one, only "lat / lon" is shown.
            if (address != null)
                model.setLocation(address + System.getProperty("line.separator") + runInformation.getRunSummary().getGpsLatitude() + " / " + runInformation.getRunSummary().getGpsLongitude());
            else
                model.setLocation(runInformation.getRunSummary().getGpsLatitude() + " / " + runInformation.getRunSummary().getGpsLongitude());
        } else {
            // This overrides the address set earlier, so a run at 0 / 0 shows the unknown-position
            // text even when it has an address.
            model.setLocation(context.getString(R.string.my_piloting_unknown_position));
        }

        binding.txtSendByEmail.setOnClickListener(v -> {
            // Sends the run summary by email; the result arrives at shareRunListener.
            myParrotManager.getAcademyManager().sendRunByEmail(runInformation.getRunSummary(), shareRunListener);
        });
        // Applies the fonts after all bound text has been set up.
        applyFonts();
    }

    /**
     * Reaches the control only through mWeakReference, so a reply arriving after the control is
     * gone is dropped.
     */
    private class AcademyRequestListener extends AcademyManager.AcademyRequestListener<FlightResumeUIControl, Object> {

        public AcademyRequestListener(@NonNull FlightResumeUIControl object) {
            super(object);
        }

        @Override
        public void onSuccess(@Nullable Object data) {
            // Null once the control has been collected, in which case the reply is ignored.
            FlightResumeUIControl control = mWeakReference.get();
            if (control != null) {
                control.runSentByEmail(true);
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object data) {
            FlightResumeUIControl control = mWeakReference.get();
            if (control != null) {
                control.runSentByEmail(false);
            }
        }
    }
}
