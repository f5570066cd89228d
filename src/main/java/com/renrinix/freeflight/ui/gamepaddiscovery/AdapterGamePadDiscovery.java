/*
 * Binds a list of ItemGamePadUIModel entries to data-bound item views and reports taps on an item
 * through ItemGamePadClickListener. The owner passes the list to setItems and must then notify the
 * adapter itself. Each holder applies its fonts once, when it is created. On every bind the holder
 * gets its model and a fresh click listener, and that listener reads the model from the binding at
 * the moment of the tap.
 */
package com.renrinix.freeflight.ui.gamepaddiscovery;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ItemGamepadDiscoveryBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterGamePadDiscovery extends RecyclerView.Adapter<AdapterGamePadDiscovery.GamePadViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setItems is called; setItems replaces this
     * reference and does not copy the list.
     */
    private List<ItemGamePadUIModel> items = new ArrayList<>();

    private ItemGamePadClickListener mItemGamePadClickListener;

    @Override
    public AdapterGamePadDiscovery.GamePadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemGamepadDiscoveryBinding gamepadDiscoveryBinding = DataBindingUtil.inflate(inflater, R.layout.item_gamepad_discovery, parent, false);
        GamePadViewHolder viewHolder = new GamePadViewHolder(gamepadDiscoveryBinding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GamePadViewHolder holder, int position) {
        // The listener is set again on every bind because holders are reused; a listener set later
        // reaches only views bound after that.
        holder.bind(items.get(position));
        holder.setItemClickListener(mItemGamePadClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list as it is and sends no change notification, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setItems(List<ItemGamePadUIModel> items) {
        this.items = items;
    }

    public void setItemGamePadClickListener(ItemGamePadClickListener itemGamePadClickListener) {
        this.mItemGamePadClickListener = itemGamePadClickListener;
    }

    public static class GamePadViewHolder extends RecyclerView.ViewHolder {

        private ItemGamepadDiscoveryBinding mBinding;


        public GamePadViewHolder(ItemGamepadDiscoveryBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
            applyFont();
        }

        public void applyFont() {
            FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.droneItemDiscoveryKnownText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.gamepadItemDiscoveryNameDroneText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }

        public void bind(ItemGamePadUIModel itemgamepadUiModel) {
            this.mBinding.setItemgamepadUiModel(itemgamepadUiModel);
            // Flushes the binding at once, so a recycled view shows this model now rather than on
            // the next frame.
            this.mBinding.executePendingBindings();
        }

        public void setItemClickListener(ItemGamePadClickListener listener) {
            final GamePadViewHolder viewHolder = this;
            // The model is read from the binding when the view is tapped, so a recycled view
            // reports the item it currently shows; a null listener makes taps do nothing.
            mBinding.getRoot().setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(viewHolder.mBinding.getItemgamepadUiModel());
                }
            });
        }
    }

    interface ItemGamePadClickListener {
        void onClick(ItemGamePadUIModel itemGamePadUIModel);
    }
}
