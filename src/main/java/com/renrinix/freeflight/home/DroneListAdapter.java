/*
 * Binds discovered drone services to home-screen list rows. initViewHolder inflates one row layout
 * per holder. DroneViewHolder.update shows either a drone row or, when the service is the very
 * object given as its second argument, a no-drones placeholder. Network services always look
 * available, while a BLE service is greyed out when connected to another device, or connected to
 * tinos without a minicam. DELOS3 minidrones also get camera and flypad icons tinted green or red
 * from the same connection data.
 */
package com.renrinix.freeflight.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.FontUtils;

public class DroneListAdapter
    extends DeviceListAdapter<ARDiscoveryDeviceService, DeviceListAdapter.DeviceViewHolder<ARDiscoveryDeviceService>>
{
    /**
     * Gives the base adapter a new, empty ARDiscoveryDeviceService instance.
     */
    public DroneListAdapter() {
        super(new ARDiscoveryDeviceService());
    }

    @NonNull
    @Override
    protected DeviceViewHolder<ARDiscoveryDeviceService> initViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_home_discovered_drone, parent, false);

        return new DroneViewHolder(view);
    }

    public static class DroneViewHolder extends DeviceViewHolder<ARDiscoveryDeviceService>
    {
        private Context mContext;

        @NonNull
        private final RelativeLayout mItemLayout;

        @NonNull
        private final TextView mDroneNameTextView;

        @NonNull
        private final View mStatusView;

        @NonNull
        private final TextView mNoDronesTextView;

        @NonNull
        private final ImageView mIcnDroneCamera;

        @NonNull
        private final ImageView mIcnFlypad;

        /**
         * Red and green tints are resolved once per holder and reused in every update.
         */
        private final int redColor;
        private final int greenColor;

        public DroneViewHolder(View itemView)
        {
            super(itemView);

            mContext = itemView.getContext();

            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_discovered_drone_layout);
            mStatusView = itemView.findViewById(R.id.view_known_status);
            mDroneNameTextView = (TextView) itemView.findViewById(R.id.text_drone_name);
            FontUtils.applyFont(mContext, mDroneNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            mIcnDroneCamera = (ImageView) itemView.findViewById(R.id.icn_drone_camera);
            mIcnFlypad = (ImageView) itemView.findViewById(R.id.icn_flypad);

            redColor = mContext.getResources().getColor(R.color.red);
            greenColor = mContext.getResources().getColor(R.color.green);

            mNoDronesTextView = (TextView) itemView.findViewById(R.id.text_no_drones);
            FontUtils.applyFont(mContext, mNoDronesTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        }

        @Override
        public void update(@NonNull ARDiscoveryDeviceService deviceService,
                @NonNull ARDiscoveryDeviceService selectedDeviceService)
        {
            // Identity, not equality, decides the placeholder row: only the exact object passed as
            // selectedDeviceService matches.
            boolean isListEnd = (deviceService == selectedDeviceService);
            // True only for the DELOS3 minidrone product, and only those rows show the camera and
            // flypad icons.
            boolean delosissimo = (ARDiscoveryService.getProductFromProductID(deviceService.getProductID()) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3);

            mDroneNameTextView.setVisibility(isListEnd ? View.GONE : View.VISIBLE);
            mStatusView.setVisibility(isListEnd ? View.GONE : View.VISIBLE);
            mIcnDroneCamera.setVisibility((!isListEnd && delosissimo) ? View.VISIBLE : View.GONE);
            mIcnFlypad.setVisibility((!isListEnd && delosissimo) ? View.VISIBLE : View.GONE);
            mNoDronesTextView.setVisibility(isListEnd ? View.VISIBLE : View.GONE);
            // The placeholder row is marked disabled and drone rows enabled.
            itemView.setEnabled(!isListEnd);

            if(!isListEnd) {
                mDroneNameTextView.setText(deviceService.getName());

                // A network service always gets the accent status and a white name; for DELOS3 the
                // camera shows green and the flypad red.
                if (deviceService.getDevice() instanceof ARDiscoveryDeviceNetService) {
                    if(delosissimo) {
                        mIcnDroneCamera.setColorFilter(greenColor, PorterDuff.Mode.SRC_ATOP);
                        mIcnFlypad.setColorFilter(redColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    mStatusView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.round_accent_filled_drawable));
                    mItemLayout.setBackground(mContext.getResources().getDrawable(
                            R.drawable.background_home_discovered_drone_item));
                    mDroneNameTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    // Every service that is not a network service is cast to the BLE type here.
                    ARDiscoveryDeviceBLEService bleDeviceService =
                            (ARDiscoveryDeviceBLEService) deviceService.getDevice();

                    if(delosissimo) {
                        // The flypad is green only when the BLE state is connected to tinos; the
                        // camera is green whenever hasMinicam is true.
                        if(bleDeviceService.getConnectionState() ==
                                ARDISCOVERY_CONNECTION_STATE_ENUM
                                        .ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS)
                            mIcnFlypad.setColorFilter(greenColor, PorterDuff.Mode.SRC_ATOP);
                        else
                            mIcnFlypad.setColorFilter(redColor, PorterDuff.Mode.SRC_ATOP);
                        mIcnDroneCamera.setColorFilter(bleDeviceService.hasMinicam() ? greenColor : redColor, PorterDuff.Mode.SRC_ATOP);
                    }

                    // The row is greyed out when connected to another device, or connected to
                    // tinos without a minicam. Example: a DELOS3 connected to tinos with no
                    // minicam shows a green flypad, a red camera and a grey row; with a minicam
                    // the row stays accented.
                    if ((bleDeviceService.getConnectionState() ==
                            ARDISCOVERY_CONNECTION_STATE_ENUM
                                    .ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_OTHER)
                            || (bleDeviceService.getConnectionState() ==
                            ARDISCOVERY_CONNECTION_STATE_ENUM
                                    .ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS && !bleDeviceService.hasMinicam())) {
                        mStatusView.setBackground(mContext.getResources().getDrawable(
                                R.drawable.round_gray_filled_drawable));
                        mItemLayout.setBackground(mContext.getResources().getDrawable(
                                R.drawable.background_discovered_drone_gray_item));
                        mDroneNameTextView.setTextColor(mContext.getResources().getColor(
                                R.color.transparent_white));
                    }
                    else {
                        mStatusView.setBackground(mContext.getResources().getDrawable(
                                R.drawable.round_accent_filled_drawable));
                        mItemLayout.setBackground(mContext.getResources().getDrawable(
                                R.drawable.background_home_discovered_drone_item));
                        mDroneNameTextView.setTextColor(mContext.getResources().getColor(
                                R.color.white));
                    }
                }
            }
        }
    }
}
