/*
 * Backs a RecyclerView of found devices of any type T, and shows a placeholder item whenever no
 * devices are known. Subclasses create the view holders. Each holder receives both its item and
 * the placeholder, so it can draw the empty case. A row click is mapped back to its item and
 * position and passed to the single registered listener.
 */
package com.renrinix.freeflight.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceListAdapter<T, U extends DeviceListAdapter.DeviceViewHolder<T>>
        extends RecyclerView.Adapter<U> {

    /**
     * Never empty: holds either the found devices or just the placeholder.
     */
    protected final List<T> mFoundDevices = new ArrayList<>();
    protected final T mNoDevice;

    @Nullable
    protected IListener<T> mListener;

    public DeviceListAdapter(@NonNull T noDevice) {
        mNoDevice = noDevice;
        mFoundDevices.add(mNoDevice);
    }

    public void registerListener(@NonNull IListener<T> listener) {
        mListener = listener;
    }

    public void unregisterListener(@NonNull IListener<T> listener) {
        // Clears the listener only when the same instance is passed, so unregistering an old
        // listener leaves a newer one in place.
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public U onCreateViewHolder(ViewGroup parent, int viewType) {
        final U viewHolder = initViewHolder(parent, viewType);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewHolderClicked(viewHolder);
            }
        });

        return viewHolder;
    }

    @NonNull
    protected abstract U initViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(U holder, int position) {
        if (position == -1) {
            // no position
            return;
        }

        holder.update(mFoundDevices.get(position), mNoDevice);
    }

    @Override
    public int getItemCount() {
        return mFoundDevices.size();
    }

    protected void onViewHolderClicked(@NonNull DeviceViewHolder holder) {
        final int position = holder.getAdapterPosition();
        // The holder has no current adapter position here, for example right after
        // notifyDataSetChanged and before the next layout, so the click is dropped.
        if (position == -1) {
            // no position
            return;
        }

        // The placeholder row is clickable too, and it is reported to the listener like any
        // device.
        final T t = mFoundDevices.get(position);
        if (mListener != null) {
            mListener.onDeviceSelected(t, position);
        }
    }

    public void update(@NonNull List<T> list) {
        mFoundDevices.clear();

        // An empty list puts the placeholder back. A non-empty list is copied in, so later changes
        // to the caller's list do not reach the adapter until update runs again.
        if (list.isEmpty()) {
            mFoundDevices.add(mNoDevice);
        } else {
            mFoundDevices.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        mFoundDevices.clear();
        mFoundDevices.add(mNoDevice);

        notifyDataSetChanged();
    }

    public void close() {
        mListener = null;
    }

    public interface IListener<T> {
        void onDeviceSelected(@NonNull T t, int position);
    }

    protected abstract static class DeviceViewHolder<T> extends RecyclerView.ViewHolder {

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void update(@NonNull T t, @NonNull T noDevice);

    }
}
