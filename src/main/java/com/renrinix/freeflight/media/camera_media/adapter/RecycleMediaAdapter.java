/*
 * Shows a list of media items in grid cells and tracks a selection mode and per-item download
 * state. Each item is a local file, a file on the camera's SD card, or a file on the drone.
 * Callers hand over the list with setData, then change items through position-based methods; each
 * method writes the model and notifies that row, so onBindViewHolder redraws it from the model
 * fields. A thumbnail is fetched through ImageLoader only when the item has no download running.
 * Clicks go to the registered listener with the holder's current adapter position, and selection
 * queries walk the same list on each call.
 */
package com.renrinix.freeflight.media.camera_media.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.update.view.CircularSlider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecycleMediaAdapter extends RecyclerView.Adapter<RecycleMediaAdapter.DroneMediaViewHolder> {

    private IMediaListOnItemClickListener mListener;

    /**
     * Starts as an empty list. setData replaces it with the caller's own list object, which the
     * adapter then changes in place (clear, remove, flag writes), so the caller sees those
     * changes.
     */
    private List<MediasItemModel> items;

    /**
     * Set by updateLoadingStateByPos and cleared by stopSelection. While true, every selected item
     * shows its spinner at bind time, whatever its own isLoading says.
     */
    private boolean isDownloadingEvent = false;

    private LayoutInflater lInflater;
    private Context ct;
    /**
     * While true, selectItem ignores taps; stopSelection resets it to false.
     */
    private boolean selectionPause;
    /**
     * Shown in the preview while no cached bitmap exists for the item's name.
     */
    private final Drawable placeholder;

    private GridLayoutManager mLayoutManager;

    /**
     * Icon for drone-stored files, used both in the timestamp label and in the source badge.
     * setProductType swaps it, and rows pick it up on their next bind.
     */
    @DrawableRes
    private int droneIcon = R.drawable.icn_res_type_drone;

    // selection
    private boolean isSelectionAllowed;


    /**
     * Resolves the inflater and the placeholder once. The context is kept for the drawable lookups
     * done on every bind.
     */
    public RecycleMediaAdapter(Context ctx)
    {
        this.ct = ctx;
        lInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = Collections.emptyList();
        selectionPause = false;
        placeholder = ContextCompat.getDrawable(ct, R.color.light_gray);
    }


    @Override
    public DroneMediaViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed so the row's XML layout params apply, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = lInflater.inflate(R.layout.medias_item, parent, false);
        return new DroneMediaViewHolder(view);
    }

    /**
     * Listeners read the holder's adapter position at click time, so the reported index follows
     * notified inserts and removals. mListener must be set before the first click or it throws
     * NullPointerException.
     */
    private void setListeners(final DroneMediaViewHolder holder,
                              final int position,
                              final MediasItemModel model)
    {
        // After the listener runs, the frame is recomputed from the model, so a listener that
        // toggled isSelected sees the row update at once; only remote files can get the frame.
        holder.imgMediaPreView.setOnClickListener(view -> {
            int clickPos = holder.getAdapterPosition();
            if (clickPos == RecyclerView.NO_POSITION) return;
            mListener.onItemClick(view, clickPos);
            holder.rootRow.setBackground((model.isRemoteCameraFile || model.isRemoteDroneFile) &&
                    model.isSelected && isSelectionAllowed ? ContextCompat.getDrawable(ct, R.drawable.dr_select_square) : null);
        });
        // In selection mode the size label loses its download click. Outside it, only remote items
        // get one.
        if (isSelectionAllowed) {
            holder.txtDownload.setOnClickListener(null);
        } else {
            if (model.isRemoteCameraFile || model.isRemoteDroneFile) {
                holder.txtDownload.setOnClickListener(view -> {
                    int clickPos = holder.getAdapterPosition();
                    if (clickPos == RecyclerView.NO_POSITION) return;
                    mListener.onClickDownload(clickPos);
                });
            }
        }

    }

    @Override
    public void onBindViewHolder(final DroneMediaViewHolder holder, final int position) {

        // Every view in the row is reset from the model on each bind, because holders are recycled
        // and still carry the previous item's state.
        final MediasItemModel item = items.get(position);
        setListeners(holder, position, item);
        holder.txtDownload.setText(item.fileSize);
        holder.txtTimeStamp.setText(item.videoLength);
        // if file downloaded to phone
        holder.txtDownload.setVisibility(item.isLocalFile ? View.GONE : View.VISIBLE);
        // csDownload is hidden unless the item is loading; the else branch further down may show
        // it again.
        holder.pbLoading.setVisibility(item.isLoading ? View.VISIBLE : View.GONE);
        holder.imgVideoIndicator.setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
        if(!item.isLoading){
            holder.csDownload.setVisibility(View.GONE);
        }

        // if file is selected
        holder.rootRow.setBackground(item.isSelected && isSelectionAllowed  ? ContextCompat.getDrawable(ct,
                    R.drawable.dr_select_square) : null);
        // A downloaded file gets the downloaded icon even if it is also remote. Otherwise drone
        // files get droneIcon and all others the SD card icon.
        holder.txtTimeStamp.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ct,
                item.isLocalFile ? R.drawable.media_icn_downloaded :
                        item.isRemoteDroneFile ? droneIcon : R.drawable.icn_sdcard), null, null, null);

        // Alpha is reset first because a recycled row may have been dimmed for an earlier item.
        holder.rootRow.setAlpha(1f);
        if (isSelectionAllowed && (item.isRemoteCameraFile || item.isRemoteDroneFile)) {
            holder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
            // items that can't be selected are dimmed in selection mode
            if (isSelectionAllowed)
                holder.rootRow.setAlpha(0.5f);
        }

        // A downloaded remote file shows a badge for where it came from. For example, isLocalFile
        // and isRemoteDroneFile true with isRemoteCameraFile false gives droneIcon; a camera file
        // gives the SD card icon.
        if ((item.isRemoteDroneFile || item.isRemoteCameraFile) && item.isLocalFile) {
            holder.imgDroneIcon.setImageDrawable(ContextCompat.getDrawable(ct,
                    !item.isRemoteCameraFile ? droneIcon : R.drawable.icn_sdcard));
            holder.imgDroneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imgDroneIcon.setVisibility(View.GONE);
        }

        // This overrides the isLoading-based spinner visibility set above.
        if (isDownloadingEvent && item.isSelected) {
            holder.pbLoading.setVisibility(View.VISIBLE);
        }

        // A thumbnail is requested only when no download is running and progress is 0. Otherwise
        // the row hides the spinner and video indicator and shows csDownload at loadingProgress,
        // for example 40 on its 0 to 100 scale.
        if (!item.isLoading && item.loadingProgress == 0) {
            ImageLoader.init()
                    .withCache()
                    .loadImage(item, new ImageLoader.LoadCallBack() {

                        @Override
                        public void onStartLoading() {
                            // If a bitmap is cached under this name it is shown right away, with
                            // the spinner kept only while isDownloaded is false. If not, the
                            // placeholder and spinner are shown.
                            Bitmap bmp = MediasItemModel.getBitmap(item.name);
                            if (bmp != null) {
                                holder.imgMediaPreView.setImageBitmap(MediasItemModel.getBitmap(item.name));
                                holder.pbLoading.setVisibility(item.isDownloaded ? View.GONE : View.VISIBLE);
                            } else {
                                holder.imgMediaPreView.setImageDrawable(placeholder);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoaded(@Nullable Bitmap bitmap) {
                            // The model and cache are updated before the isShowing check, so they
                            // are filled even when the row has been recycled; only the view writes
                            // are skipped.
                            item.isDownloaded = true;
                            item.setThumbnailBitmap(bitmap);
                            item.updateThumbnailToBitmapCache(bitmap);
                            if (!isShowing(holder, item)) return;
                            holder.imgMediaPreView.setImageBitmap(bitmap);
                            holder.pbLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            item.isDownloaded = false;
                            if (!isShowing(holder, item)) return;
                            holder.pbLoading.setVisibility(View.GONE);
                        }
                    });
        } else {
            holder.imgVideoIndicator.setVisibility(View.GONE);
            holder.pbLoading.setVisibility(View.GONE);
            holder.csDownload.setVisibility(View.VISIBLE);
            holder.csDownload.setValue(item.loadingProgress);
        }

    }

    /**
     * Whether the holder still shows that item, so a late thumbnail callback may draw into it; a
     * holder rebound to another item does not.
     */
    private boolean isShowing(DroneMediaViewHolder holder, MediasItemModel item) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == item;
    }

    public void setLayoutManager(@NonNull GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Only the field changes here; rows already on screen keep the old icon until they are
     * rebound.
     */
    public void setProductType(boolean isSwingDrone) {
        if (isSwingDrone) {
            droneIcon = R.drawable.icn_swing_drone_type;
        } else {
            droneIcon = R.drawable.icn_res_type_drone;
        }
    }

    /**
     * Matches by name rather than identity, so another model instance with the same name still
     * finds the row. Returns the first match, or -1 when none matches. item.name must not be null,
     * since equals is called on it.
     */
    public int getMediaItemPosition(@NonNull MediasItemModel item) {
        for (int i = 0; i < items.size(); i++) {
            if (item.name.equals(items.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Also sets the adapter-wide isDownloadingEvent, so one item's call turns spinners on or off
     * for every selected row at its next bind. A position of -1, as returned by
     * getMediaItemPosition, or one past the end is ignored.
     */
    public void updateLoadingStateByPos(final int position, final boolean loading){
        if (items == null || position == -1 || items.size() <= position) return;
        isDownloadingEvent = loading;
        items.get(position).isLoading = loading;
        notifyItemChanged(position);
    }


    /**
     * Clearing both remote flags makes the row behave as local-only: no download click, no delete
     * marker, dimmed in selection mode, and not selectable.
     */
    public void updateDeletingItemStateByPos(final int position) {
        if (items == null || position == -1 || items.size() <= position) return;
        items.get(position).isRemoteCameraFile = false;
        items.get(position).isRemoteDroneFile = false;
        notifyItemChanged(position);
    }

    /**
     * The value is drawn on csDownload's 0 to 100 scale. With progress 0 and isLoading false, the
     * next bind loads a thumbnail instead of showing progress.
     */
    public void notifyItemProgressChanged(final int position, final int progress) {
        if (position == -1 || items.size() <= position) return;
        items.get(position).loadingProgress = progress;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every item not flagged as video is counted as a photo.
     */
    public short getPhotoCount() {
        short count = 0;
        for (MediasItemModel item : items) {
            if (!item.isVideo) {
                count++;
            }
        }
        return count;
    }

    public short getVideoCount() {
        short count = 0;
        for (MediasItemModel item : items) {
            if (item.isVideo) {
                count++;
            }
        }
        return count;
    }

    public void setOnItemClickListener(IMediaListOnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<MediasItemModel> mData){
        items = mData;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object in place, so a list passed to setData is also cleared for its owner.
     */
    public void cleanList() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The position must be valid, or List.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved shifts the positions of later rows.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns null for positions past the end of the list.
     */
    @Nullable
    public MediasItemModel getMediaItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    public void setProgressState(int position, boolean isShow) {
        if (items.size() > position) {
            items.get(position).setLoadingState(isShow);
            notifyItemChanged(position);
        }
    }

    /**
     * Selected items that are already local are skipped, since there is nothing to download for
     * them.
     */
    public void setSelectedItemsDownloadingState(boolean isShow){
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).isSelected && !items.get(i).isLocalFile) {
                items.get(i).setLoadingState(isShow);
                notifyItemChanged(i);
            }
        }
    }


    public void removeSelectedItems() {
    }

    /**
     * A full redraw is needed because every row's frame, alpha and delete marker depend on this
     * flag.
     */
    public void startSelection() {
        isSelectionAllowed = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving selection clears isSelected on every item and resets both the download and pause
     * flags, so the next selection starts empty.
     */
    public void stopSelection() {
        isSelectionAllowed = false;
        isDownloadingEvent = false;
        selectionPause = false;
        for (int i = 0; i < items.size(); i++)
            items.get(i).isSelected = false;

        notifyDataSetChanged();
    }

    /**
     * Only remote items toggle. Local ones stay unselected but are still notified. Taps are
     * ignored while selection is paused.
     */
    public void selectItem(int position) {
        if (selectionPause || items == null || position >= items.size()) {
            return;
        }
        MediasItemModel item = items.get(position);
        if (item.isRemoteCameraFile || item.isRemoteDroneFile) {
            item.isSelected = !item.isSelected;
        }
        notifyItemChanged(position);
    }

    /**
     * The id is the position itself, so it does not follow an item that moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSelectionAllowed() {
        return isSelectionAllowed;
    }

    public void setSelectionOnPause(boolean isPause) {
        this.selectionPause = isPause;
    }

    /**
     * Rebinds only the selected rows. This is how a change of isDownloadingEvent reaches the
     * selected rows that updateLoadingStateByPos did not notify.
     */
    public void notifySelectedItems() {
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).isSelected){
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Looks up each child view once per row, so binding does no view searches. csDownload ends
     * with a maximum of 100, the scale that notifyItemProgressChanged values are drawn on, and
     * user scrolling on it is blocked.
     */
    class DroneMediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgVideoIndicator;
        public ImageView imgMediaPreView;
        public TextView txtTimeStamp;
        public TextView txtDownload;
        public CircularSlider csDownload;
        public ProgressBar pbLoading;
        public View rootRow;
        public ImageView imgDelete;
        public ImageView imgDroneIcon;

        public DroneMediaViewHolder(View row) {
            super(row);
            rootRow = row;
            imgVideoIndicator = (ImageView) row.findViewById(R.id.imgVideoIndicator);
            imgMediaPreView = (ImageView) row.findViewById(R.id.imgMediaPreView);
            txtTimeStamp = (TextView) row.findViewById(R.id.txtTimeStamp);
            txtDownload = (TextView) row.findViewById(R.id.txtDownload);
            csDownload = (CircularSlider) row.findViewById(R.id.csDownload);
            pbLoading = (ProgressBar) row.findViewById(R.id.pbLoading);
            imgDelete = (ImageView) row.findViewById(R.id.imgDelete);
            imgDroneIcon = (ImageView) row.findViewById(R.id.imgDroneIcon);

            csDownload.setMaximumValue(0f);
            csDownload.setMaximumValue(100f);
            csDownload.blockUserScroll();
        }

    }

    /**
     * Each position passed to these callbacks is the holder's adapter position at the moment of
     * the click.
     */
    public interface IMediaListOnItemClickListener {
        void onClickDownload(int position);
        void onClickDelete(int position);
        void onItemClick(View view, int position);
    }

    /**
     * Returns the first selected index in list order, or -1 when nothing is selected.
     */
    public int getSelectedItemPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                return i;
            }
        }
        return -1;

    }

    /**
     * With isRemoved true, selected items that are already local are left out; with false, all
     * selected items are returned. Both keep list order.
     */
    public ArrayList<MediasItemModel> getSelectedItems(boolean isRemoved) {
        ArrayList<MediasItemModel> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected)
                if (isRemoved) {
                    if (!items.get(i).isLocalFile)
                        selectedItems.add(items.get(i));
                } else {
                    selectedItems.add(items.get(i));
                }
        }
        return selectedItems;
    }

    /**
     * Removes the first element equal to itemModel. A full redraw is used because the position is
     * not looked up.
     */
    public void removeItem(MediasItemModel itemModel) {
        items.remove(itemModel);
        notifyDataSetChanged();
    }

    /**
     * Precondition: at least one item is selected. It returns the first selected item.
     */
    public MediasItemModel getSelectedItem() {
        return items.get(getSelectedItemPosition());
    }

    /**
     * Unlike getMediaItem, this also rejects negative positions and a null list and returns null
     * for them.
     */
    public MediasItemModel getItemByPos(int pos) {
        if (items != null && pos >= 0 && pos < items.size())
            return items.get(pos);
        return null;
    }

    /**
     * Names come in list order; the array is empty when nothing is selected.
     */
    public String[] getSelectedItemsNames() {
        List<String> names = new ArrayList<>();
        for (MediasItemModel item : items) {
            if (item.isSelected) {
                names.add(item.name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Adds up size over the selected items, giving 0 when none are selected.
     */
    public long getSelectedItemsSize() {
        long selectedSize = 0;
        for (MediasItemModel item : items) {
            // Summed in a long, so selected sizes past 2 GB add up.
            selectedSize += item.isSelected ? item.size : 0;
        }
        return selectedSize;
    }

    /**
     * Counts the items whose isSelected flag is set.
     */
    public int getSelectedCount() {
        int count = 0;
        for (MediasItemModel item : items) {
            count += item.isSelected ? 1 : 0;
        }
        return count;
    }

}
