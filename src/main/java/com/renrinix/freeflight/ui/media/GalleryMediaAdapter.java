/*
 * Binds a list of MediasItemModel entries to grid cells, showing each entry's thumbnail, size,
 * video length, download progress and selection state. onBindViewHolder combines each item's flags
 * with the adapter-wide selection mode to decide which overlays are visible. It then either shows
 * a cached bitmap while a download is in progress or asks ImageLoader for the thumbnail. Callers
 * change item state through the position-based update and selection methods, each of which
 * notifies the affected rows so they are rebound. setOnItemClickListener must be called before
 * cells can be clicked, since both click handlers call the listener directly.
 */
package com.renrinix.freeflight.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.update.view.CircularSlider;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryMediaAdapter
        extends RecyclerView.Adapter<GalleryMediaAdapter.DroneMediaViewHolder> {
    /**
     * Light gray drawable shown whenever an item has no cached bitmap yet, so a recycled cell
     * never keeps the previous item's picture.
     */
    private final Drawable placeholder;
    private List<MediasItemModel> items;
    private LayoutInflater inflater;
    private Context context;
    private IMediaListOnItemClickListener mListener;
    private GridLayoutManager mLayoutManager;
    /**
     * Selection mode: while true, selected remote items show the selected overlay, their download
     * label is hidden, and non-remote items are drawn at half alpha.
     */
    private boolean isSelectionAllowed;
    /**
     * While true, selectItem ignores every request; stopSelection resets it.
     */
    private boolean selectionPause;
    /**
     * Holds the last flag passed to updateLoadingStateByPos; stopSelection clears it.
     */
    private boolean isDownloadingEvent = false;

    public GalleryMediaAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Starts empty so getItemCount returns 0 until setData supplies a list.
        items = Collections.emptyList();
        selectionPause = false;
        placeholder = ContextCompat.getDrawable(context, R.color.light_gray);
    }

    @Override
    public DroneMediaViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                   int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; passing the parent
        // still gives the inflated root its layout params.
        final View layout = inflater.inflate(R.layout.gallery_media_item, viewGroup, false);

        return new DroneMediaViewHolder(layout);
    }

    /**
     * Called on every bind because a recycled holder keeps the listeners set for its previous
     * item.
     */
    private void setListeners(final DroneMediaViewHolder holder,
                              final int pisition,
                              final MediasItemModel item) {
        // The click handler reads the holder's adapter position at click time and captures the
        // item from bind time; it reflects the state the listener has just changed only because
        // it reads item.isSelected after calling onItemClick.
        holder.imgMediaPreView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder was removed or the data changed before layout, so there
            // is no item to report.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onItemClick(v, position);
            int visibility = View.GONE;
            if ((item.isRemoteCameraFile || item.isRemoteDroneFile)
                    && item.isSelected
                    && isSelectionAllowed) {
                visibility = View.VISIBLE;
            }

            holder.viewSelected.setVisibility(visibility);
        });

        // In selection mode the download label loses its handler; outside it, remote items forward
        // the holder's current position to onClickDownload.
        if (isSelectionAllowed) {
            holder.txtDownload.setOnClickListener(null);
        } else if (item.isRemoteCameraFile || item.isRemoteDroneFile) {
            holder.txtDownload.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onClickDownload(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final DroneMediaViewHolder holder, final int position) {
        final MediasItemModel item = items.get(position);

        setListeners(holder, position, item);

        holder.txtDownload.setText(item.fileSize);
        holder.txtTimeStamp.setText(item.videoLength);
        // The label is hidden for every local file here, and the downloaded-mark check below
        // depends on that.
        holder.txtDownload.setVisibility(item.isLocalFile ? View.GONE : View.VISIBLE);
        holder.imgVideoIndicator.setVisibility(item.isVideo && !isSelectionAllowed
                ? View.VISIBLE
                : View.GONE);

        // Hides the slider when not loading; the block further down shows it again if leftover
        // progress is nonzero.
        if (!item.isLoading) {
            holder.csDownload.setVisibility(View.GONE);
        }

        if (item.isSelected && isSelectionAllowed) {
            holder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.viewSelected.setVisibility(View.GONE);
        }

        // Because the label was just hidden for local files, this shows the downloaded mark for
        // each local file; it must run before the selection block changes the label's visibility
        // again.
        if (item.isLocalFile && holder.txtDownload.getVisibility() != View.VISIBLE) {
            holder.imgDownloaded.setVisibility(View.VISIBLE);
        } else {
            holder.imgDownloaded.setVisibility(View.GONE);
        }

        // Resets alpha because a recycled holder may still carry 0.5 from an earlier bind in
        // selection mode.
        holder.rootRow.setAlpha(1f);

        // For example, in selection mode a remote drone file hides its label at full alpha, and a
        // local file drops to 0.5 alpha. Outside selection mode, a non-local file shows its label.
        if (isSelectionAllowed && (item.isRemoteCameraFile || item.isRemoteDroneFile)) {
            holder.txtDownload.setVisibility(View.GONE);
        } else if (isSelectionAllowed) {
            holder.rootRow.setAlpha(0.5f);
        } else {
            if (!item.isLocalFile) {
                holder.txtDownload.setVisibility(View.VISIBLE);
            }
        }

        // A nonzero leftover progress still counts as downloading, so the thumbnail is not
        // reloaded and the slider keeps the last value; the item's cached bitmap, or the
        // placeholder, replaces whatever a recycled view showed.
        if (item.isLoading || item.loadingProgress != 0) {
            holder.imgVideoIndicator.setVisibility(View.GONE);
            holder.csDownload.setVisibility(View.VISIBLE);
            holder.csDownload.setValue(item.loadingProgress);
            Bitmap thumbnail = MediasItemModel.getBitmap(item.name);
            if (thumbnail != null) {
                holder.imgMediaPreView.setImageBitmap(thumbnail);
            } else {
                holder.imgMediaPreView.setImageDrawable(placeholder);
            }
        } else {
            // onStartLoading paints the cached bitmap or the placeholder right away, so the cell
            // shows something sensible until onLoaded arrives.
            ImageLoader.init()
                    .withCache()
                    .loadImage(item, new ImageLoader.LoadCallBack() {
                        @Override
                        public void onStartLoading() {
                            if (MediasItemModel.getBitmap(item.name) != null) {
                                holder.imgMediaPreView.setImageBitmap(MediasItemModel
                                                                              .getBitmap(item.name));
                            } else {
                                holder.imgMediaPreView.setImageDrawable(placeholder);
                            }
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            // A holder rebound to another item by the time the load finishes
                            // keeps that item's image.
                            item.isDownloaded = true;
                            item.setThumbnailBitmap(bitmap);
                            item.updateThumbnailToBitmapCache(bitmap);
                            if (!isShowing(holder, item)) {
                                return;
                            }
                            holder.imgMediaPreView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(String err_message) {
                            // A failed load only clears isDownloaded; the cell keeps the cached
                            // bitmap or placeholder painted at start.
                            item.isDownloaded = false;
                        }
                    });
        }
    }

    /**
     * Whether the holder still shows that item, so a late thumbnail callback may draw into it.
     */
    private boolean isShowing(DroneMediaViewHolder holder, MediasItemModel item) {
        int position = holder.getAdapterPosition();
        // Compares by identity, so an equal-named item put in by a later setData does not receive
        // a thumbnail loaded for the old object.
        return position != RecyclerView.NO_POSITION && position < items.size()
                && items.get(position) == item;
    }

    public void setLayoutManager(@NonNull GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Matches on name and returns the first hit, or -1 when absent; the update methods below treat
     * -1 as a no-op.
     */
    public int getMediaItemPosition(@NonNull MediasItemModel mediaItem) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (mediaItem.name.equals(items.get(i).name)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Stores the loading flag on the item and rebinds that row; -1 and indexes past the end are
     * ignored.
     */
    public void updateLoadingStateByPos(int position, boolean isDownloading) {
        if (items == null || position == -1 || items.size() <= position) {
            return;
        }
        isDownloadingEvent = isDownloading;
        items.get(position).isLoading = isDownloading;
        notifyItemChanged(position);
    }

    /**
     * Clearing both remote flags makes selectItem stop toggling this row and removes its download
     * handling, and clearing isSelected drops it from every selected-items query.
     */
    public void updateDeletingItemStateByPos(int position) {
        if (items == null || position == -1 || items.size() <= position) {
            return;
        }
        items.get(position).isRemoteCameraFile = false;
        items.get(position).isRemoteDroneFile = false;
        items.get(position).isSelected = false;
        notifyItemChanged(position);
    }

    /**
     * Stores progress and rebinds; since a nonzero value keeps the slider visible in
     * onBindViewHolder, a finished download stays drawn until progress is reset to 0.
     */
    public void notifyItemProgressChanged(int itemPosition, int progress) {
        if (itemPosition == -1 || items.size() <= itemPosition) {
            return;
        }
        items.get(itemPosition).loadingProgress = progress;
        notifyItemChanged(itemPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the position itself, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every item that is not a video counts as a photo.
     */
    public short getPhotoCount() {
        short num = 0;

        for (MediasItemModel item : items) {
            if (!item.isVideo) {
                num++;
            }
        }

        return num;
    }

    public short getVideoCount() {
        short num = 0;

        for (MediasItemModel item : items) {
            if (item.isVideo) {
                num++;
            }
        }

        return num;
    }

    public void setOnItemClickListener(IMediaListOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list itself, so the removal methods here also change that list.
     */
    public void setData(List<MediasItemModel> itemsList) {
        items = itemsList;
        notifyDataSetChanged();
    }

    public void cleanList() {
        if (items == null) {
            return;
        }

        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed row, so the following rows shift rather than all being rebound.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    @Nullable
    public MediasItemModel getMediaItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public void setProgressState(int index, boolean isLoading) {
        if (items.size() > index) {
            items.get(index).setLoadingState(isLoading);
            notifyItemChanged(index);
        }
    }

    /**
     * Changes only selected items that are not local, notifying each changed row on its own.
     */
    public void setSelectedItemsDownloadingState(boolean isLoading) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected && !items.get(i).isLocalFile) {
                items.get(i).setLoadingState(isLoading);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * A full rebind is needed because every row's overlays, alpha and click handlers depend on
     * this flag.
     */
    public void startSelection() {
        isSelectionAllowed = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving selection mode also clears the pause and every item's selected flag, then rebinds
     * all rows.
     */
    public void stopSelection() {
        isSelectionAllowed = isDownloadingEvent = selectionPause = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Only remote camera or drone items toggle; a local item is still rebound but stays
     * unselected.
     */
    public void selectItem(int position) {
        if (selectionPause || items == null || position >= items.size()) {
            return;
        }

        final MediasItemModel model = items.get(position);
        if (model.isRemoteCameraFile || model.isRemoteDroneFile) {
            model.isSelected = !model.isSelected;
        }
        notifyItemChanged(position);
    }

    public boolean isSelectionAllowed() {
        return isSelectionAllowed;
    }

    public void setSelectionOnPause(boolean blockSelection) {
        selectionPause = blockSelection;
    }

    /**
     * Rebinds only selected rows, such as after their state changed outside this adapter.
     */
    public void notifySelectedItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Names come out in list order.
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
     * Sums item.size, in bytes, into a long, so totals past 2 GB hold.
     */
    public long getSelectedItemsSize() {
        long size = 0;

        for (MediasItemModel item : items) {
            if (item.isSelected) {
                size += item.size;
            }
        }

        return size;
    }

    int getSelectedCount() {
        int result = 0;

        for (MediasItemModel item : items) {
            if (item.isSelected) {
                result++;
            }
        }

        return result;
    }

    /**
     * List.remove(Object) drops the first element equal to the item, then all rows are rebound.
     */
    void removeItem(MediasItemModel item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * removeAll drops every element equal to any given item, not only the first.
     */
    void removeItems(@NonNull List<MediasItemModel> mediaItems) {
        items.removeAll(mediaItems);
        notifyDataSetChanged();
    }

    /**
     * Index of the first selected item, or -1 when none is selected.
     */
    public int getSelectedItemPosition() {
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * With skipLocal true, selected local files are left out; list order is kept either way.
     */
    public ArrayList<MediasItemModel> getSelectedItems(boolean skipLocal) {
        ArrayList<MediasItemModel> selectedList = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).isSelected) {
                if (skipLocal) {
                    if (!items.get(j).isLocalFile) {
                        selectedList.add(items.get(j));
                    }
                } else {
                    selectedList.add(items.get(j));
                }
            }
        }

        return selectedList;
    }

    /**
     * Call only while at least one item is selected; with none, items.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public MediasItemModel getSelectedItem() {
        return items.get(getSelectedItemPosition());
    }

    /**
     * Returns null for a null list and for any position outside 0 to size minus one, including
     * negatives.
     */
    public MediasItemModel getItemByPos(int pos) {
        if (items == null) {
            return null;
        }

        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * Looks up each child view once per created holder, so binding only sets values and never
     * searches the hierarchy.
     */
    class DroneMediaViewHolder extends RecyclerView.ViewHolder {
        public View rootRow;
        public ImageView imgVideoIndicator;
        public ImageView imgMediaPreView;
        public ImageView imgDownloaded;
        public TextView txtTimeStamp;
        public View viewSelected;
        public TextView txtDownload;
        public CircularSlider csDownload;

        public DroneMediaViewHolder(View view) {
            super(view);

            rootRow = view;
            imgVideoIndicator = (ImageView) view.findViewById(R.id.imgVideoIndicator);
            imgMediaPreView = (ImageView) view.findViewById(R.id.imgMediaPreView);
            imgDownloaded = (ImageView) view.findViewById(R.id.imgDownloaded);
            txtTimeStamp = (TextView) view.findViewById(R.id.txtTimeStamp);
            viewSelected = view.findViewById(R.id.viewSelected);
            txtDownload = (TextView) view.findViewById(R.id.txtDownload);
            csDownload = (CircularSlider) view.findViewById(R.id.csDownload);
            csDownload.blockUserScroll();

            // Fonts are applied once when the holder is created, not on every bind.
            FontUtils.applyFont(view.getContext(), txtDownload, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(view.getContext(), txtTimeStamp, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        }
    }

    /**
     * onItemClick receives the holder's current adapter position before the selected overlay is
     * refreshed. onClickDownload fires only outside selection mode, for remote items.
     */
    public interface IMediaListOnItemClickListener {
        void onItemClick(View v, int position);

        void onClickDownload(int positionDownload);
    }
}
