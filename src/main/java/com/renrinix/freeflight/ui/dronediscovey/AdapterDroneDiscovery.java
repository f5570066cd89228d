/*
 * Shows discovered drones as rows in a RecyclerView, each inflated from a data-binding layout and
 * filled from an ItemDroneDiscoveryModel. The owner supplies the list and a click callback.
 * onBindViewHolder binds the model into its holder and wires a click on the row content that
 * passes the holder's current model back out, but only for rows that are not marked connected.
 */
package com.renrinix.freeflight.ui.dronediscovey;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.DroneItemDiscoveryBinding;
import com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterDroneDiscovery extends RecyclerView.Adapter<AdapterDroneDiscovery.DroneItemDiscoveryViewHolder>{

    /**
     * This listener is captured into each row's click handler at bind time, so setting a new one
     * only affects rows bound afterwards.
     */
    private OnDeviceClickListener mOnDeviceClickListener;

    private List<ItemDroneDiscoveryModel> mDeviceList = new ArrayList<>();

    @Override
    public DroneItemDiscoveryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        final DroneItemDiscoveryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.drone_item_discovery, parent, false);
        return new DroneItemDiscoveryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DroneItemDiscoveryViewHolder holder, int position) {
        final ItemDroneDiscoveryModel itemDeviceModel = mDeviceList.get(position);
        holder.bind(itemDeviceModel);
        // Only rows that are not connected get the click listener. Connected rows get a handler
        // that does nothing, so a recycled view does not keep a listener from an earlier row.
        if(!itemDeviceModel.isConnected()){
            holder.setOnItemClickListener(mOnDeviceClickListener);
        } else {
            holder.setOnItemClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    // -- Public
    public void setDeviceList(List<ItemDroneDiscoveryModel> mDeviceList) {
        // This replaces the list reference without notifying the RecyclerView, so the caller must
        // call notifyDataSetChanged or the rows keep showing the old data.
        this.mDeviceList = mDeviceList;
    }

    public void setOnDeviceSelectListener(OnDeviceClickListener listener) {
        this.mOnDeviceClickListener = listener;
    }

    // -- ViewHolder
    public static class DroneItemDiscoveryViewHolder extends RecyclerView.ViewHolder {

        private DroneItemDiscoveryBinding mBinding;

        DroneItemDiscoveryViewHolder(DroneItemDiscoveryBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            // Fonts are set once per holder, since the same views are reused for every row it
            // binds.
            applyFont();
        }

        public void bind(ItemDroneDiscoveryModel item) {
            mBinding.setItemDrone(item);
            // This applies the binding now rather than on the next frame, so the row shows this
            // item before RecyclerView measures and draws it.
            mBinding.executePendingBindings();
        }

        public void applyFont(){
            FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.droneItemDiscoveryNameDroneText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.droneItemDiscoveryKnownText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }

        public void setOnItemClickListener(OnDeviceClickListener listener) {

            mBinding.droneItemDiscoveryContent.setOnClickListener(v->{
                if(listener != null){
                    // The model is read from the binding at click time, so a recycled holder
                    // reports the item it currently shows rather than an earlier one.
                    listener.onClick(mBinding.getItemDrone());
                }
            });
        }
    }

    public interface OnDeviceClickListener {
        void onClick(ItemDroneDiscoveryModel item);
    }
}
