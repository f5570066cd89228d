/*
 * Declares the RecyclerView adapter for drone media, its item view holder, and a click-listener
 * interface that callers register through setOnItemClickListener. The listener is stored in
 * mListener and replaces any earlier one.
 */
package com.renrinix.freeflight.media.new_media;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecycleMediaAdapter extends RecyclerView.Adapter<RecycleMediaAdapter.DroneMediaViewHolder> {

	private RecycleOnItemClickListener mListener;

	@Override
	public DroneMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(DroneMediaViewHolder holder, int position) {

	}

	@Override
	public int getItemCount() {
		return 0;
	}

	public void setOnItemClickListener(RecycleOnItemClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Receives the clicked item view and its adapter position.
	 */
	public interface RecycleOnItemClickListener {
		void onClick(View view, int position);
	}

	class DroneMediaViewHolder extends RecyclerView.ViewHolder {
		public DroneMediaViewHolder(View itemView) {
			super(itemView);
		}
	}
}
