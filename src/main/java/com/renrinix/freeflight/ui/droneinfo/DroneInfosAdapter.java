/*
 * Feeds a RecyclerView with title and value rows. A list of observable DataEntry objects is handed
 * in through setInfos, and each row binds one entry to the item layout. Because entries notify
 * their binding when they change, a caller can update a value in place without going through the
 * adapter again.
 */
package com.renrinix.freeflight.ui.droneinfo;

import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ItemDroneInfosBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.List;

/**
 * Recycler view adapter for drone infos.
 */
public class DroneInfosAdapter extends RecyclerView.Adapter<DroneInfosAdapter.DroneInfosViewHolder> {
    private List<DroneInfosAdapter.DataEntry> mInfos;

    /**
     * Replaces the whole list and redraws every row; the adapter keeps the caller's list object
     * itself.
     */
    public void setInfos(List<DroneInfosAdapter.DataEntry> infos) {
        this.mInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public DroneInfosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDroneInfosBinding itemDroneToolStatusBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_drone_infos, parent, false);
        return new DroneInfosViewHolder(itemDroneToolStatusBinding);
    }

    @Override
    public void onBindViewHolder(DroneInfosViewHolder holder, int position) {
        holder.bindData(mInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setInfos is first called, shows no rows.
        return mInfos == null ? 0 : mInfos.size();
    }

    static class DroneInfosViewHolder extends RecyclerView.ViewHolder {
        private ItemDroneInfosBinding dataBinding;

        DroneInfosViewHolder(@NonNull ItemDroneInfosBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
            // Fonts are applied once per holder at creation, so rebinding the holder to other
            // entries does not repeat that work.
            FontUtils.applyFont(itemView.getContext(), dataBinding.title, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(itemView.getContext(), dataBinding.textValue, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        }

        void bindData(DataEntry dataEntry) {
            dataBinding.setInfo(dataEntry);
        }
    }

    public static class DataEntry extends BaseObservable {
        private String title;
        private String values;

        public void setTitle(String title) {
            // Only a changed value triggers a notify, and BR._all tells the binding to refresh
            // every property of this entry. The argument must not be null, since equals is called
            // on it.
            if (!title.equals(this.title)) {
                this.title = title;
                notifyPropertyChanged(BR._all);
            }
        }

        public String getTitle() {
            return title;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            if (!values.equals(this.values)) {
                this.values = values;
                notifyPropertyChanged(BR._all);
            }
        }

        DataEntry(String title, String values) {
            this.title = title;
            this.values = values;
        }
    }


}
