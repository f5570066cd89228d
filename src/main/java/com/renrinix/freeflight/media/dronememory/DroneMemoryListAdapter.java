/*
 * Backs a list view of drone media. The constructor copies every item of a MediaItemList into the
 * displayed list, and MediaFilter later rebuilds that list on a worker thread. The rebuilt list
 * keeps all items, only photos or only videos, sorted newest first, and is swapped in on the UI
 * thread before the view is notified. Each completed filter run reports to a weakly held
 * AdapterListener, as onReady the first time and onFilterComplete afterwards. getView fills
 * recycled MediaMenuCell rows with date, time, size and a thumbnail, and caches thumbnails.
 * Selection is a caller-owned set of item paths, so it survives filtering and list swaps.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.MediaSizeUtils;
import com.renrinix.freeflight.media.model.MediaItem;
import com.renrinix.freeflight.media.model.MediaItemList;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.observer.IObserver;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class DroneMemoryListAdapter extends BaseAdapter
{
    /**
     * Offset suffix that, when found in a media date string, makes fixTimeZoneForVisibilityDate
     * switch the three formatters to UTC.
     */
    public static final String BUG_TIME_OR_LONDON = "+0000";

    public static final String UTC = "UTC";
    private static final String TAG = "StorageAdapter";

    @NonNull
    private final MediaFilter mFilter = new MediaFilter(this);
    @NonNull
    private final RecyclerListener mRecyclerListener = new RecyclerListener();
    @NonNull
    private final FilterCompletionListener mFilterCompletionListener = new FilterCompletionListener(this);
    /**
     * The rows currently shown. getCount, getItem and getView read it, and publishResults replaces
     * it wholesale with each filter result, so its content and order can differ from mMediaList.
     */
    @NonNull
    private List<MediaItem> mFilteredList = new ArrayList<MediaItem>();
    @NonNull
    private final Context mContext;

    @NonNull
    private final ProductColor mProductColor;

    /**
     * Parses the strings from MediaItem.getDate: a date, a literal T, the time digits without
     * separators, then a zone offset. This parser and the two formatters below always share the
     * zone chosen by fixTimeZoneForVisibilityDate.
     */
    @NonNull
    private SimpleDateFormat mTimeStringParserFormat;
    @NonNull
    private final DateFormat df;
    @NonNull
    private final SimpleDateFormat mDurationFormat;
    @NonNull
    private final TimeZone defaultTimeZone;
    @NonNull
    private final TimeZone utcTimeZone;
    /**
     * The zone currently set on all three formatters, which lets fixTimeZoneForVisibilityDate skip
     * setTimeZone when nothing changes. It starts as the device default, which the formatters also
     * use when created.
     */
    private TimeZone currentTimeZone;

    /**
     * Keyed by the hashCode of the item's own thumbnail drawable, and holds the drawable the cell
     * displayed for it.
     */
    @NonNull
    private final SparseArray<Drawable> mCellThumbnailImageCache;

    /**
     * Held weakly so the adapter does not keep the listener alive. close clears it, after which
     * filter completions notify nobody.
     */
    @NonNull
    private final WeakReference<AdapterListener> mAdapterReadyListenerRef;

    /**
     * Shared with the caller, not copied. The selection methods edit it in place, and getView
     * reads it to set each row's check box.
     */
    @NonNull
    private final Set<String> mSelectedItemPaths;

    @NonNull
    private MediaItemList mMediaList;

    /**
     * Stays false until the first filter run completes, which decides whether the listener gets
     * onReady or onFilterComplete.
     */
    private boolean mReady;

    public interface AdapterListener
    {
        void onReady();

        void onFilterComplete();
    }

    public DroneMemoryListAdapter(@NonNull Context context,
                                  @NonNull MediaItemList mediaList,
                                  @NonNull final AdapterListener listener,
                                  @NonNull final Set<String> mediaSelectedItemPaths,
                                  @NonNull ProductColor productColor)
    {
        mContext = context;
        mProductColor = productColor;

        mTimeStringParserFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZZZZZ", Locale.getDefault());
        df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        mDurationFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        defaultTimeZone =  TimeZone.getDefault();
        utcTimeZone =  TimeZone.getTimeZone(UTC);
        currentTimeZone = defaultTimeZone;

        mCellThumbnailImageCache = new SparseArray<Drawable>();

        mAdapterReadyListenerRef = new WeakReference<AdapterListener>(listener);

        mSelectedItemPaths = mediaSelectedItemPaths;

        mMediaList = mediaList;

        // The copy keeps source order and is neither sorted nor filtered. The newest-first order
        // appears only after the first filter run publishes.
        for (int i = 0; i < mMediaList.size(); i++)
        {
            mFilteredList.add(mMediaList.get(i));
        }
    }

    /**
     * Must run before each parse and format because the formatters are shared between rows. A row
     * whose date contains +0000 switches them to UTC, and the next row without it switches them
     * back to the device zone. Parsing and formatting in the same zone means a +0000 time is shown
     * as written, not converted to local time.
     */
    private void fixTimeZoneForVisibilityDate(@NonNull String str)
    {
        if (str.contains(BUG_TIME_OR_LONDON))
        {
            if (!currentTimeZone.equals(utcTimeZone))
            {
                mTimeStringParserFormat.setTimeZone(utcTimeZone);
                df.setTimeZone(utcTimeZone);
                mDurationFormat.setTimeZone(utcTimeZone);

                currentTimeZone = utcTimeZone;
            }
        }
        else
        {
            if (!currentTimeZone.equals(defaultTimeZone))
            {
                mTimeStringParserFormat.setTimeZone(defaultTimeZone);
                df.setTimeZone(defaultTimeZone);
                mDurationFormat.setTimeZone(defaultTimeZone);

                currentTimeZone = defaultTimeZone;
            }
        }
    }

    /*
    * Adapter
    */

    @Override
    public int getCount()
    {
        return mFilteredList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mFilteredList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MediaMenuCell menuCell;

        if (convertView == null)
        {
            menuCell = (MediaMenuCell) LayoutInflater.from(mContext).inflate(R.layout.media_storage_mediacell_element, parent, false);
        }
        else
        {
            menuCell = (MediaMenuCell) convertView;
        }

        // Stripes the rows: positions 0, 2, 4 get the medium dark grey and positions 1, 3 get the
        // medium grey, whatever the cell showed before it was recycled.
        if (position % 2 == 0)
        {
            menuCell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_medium_dark_grey));
        }
        else
        {
            menuCell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_medium_grey));
        }

        updateCellText(position, menuCell);

        MediaItem mediaItem = mFilteredList.get(position);
        updateThumbnail(mediaItem, menuCell);
        String itemPath = mediaItem.getPath();
        // A row is checked only when its item has a path that is in the shared selection set, so
        // items without a path always show unchecked.
        menuCell.getSelectionRow().setChecked(itemPath != null && mSelectedItemPaths.contains(itemPath));
        mProductColor.apply(menuCell.getSelectionRow());
        return menuCell;
    }

    @NonNull
    public AbsListView.RecyclerListener getRecyclerListener()
    {
        return mRecyclerListener;
    }

    /**
     * A missing or unparsable date leaves date and time null, and they are passed to the cell as
     * null while size and the video flag are still filled. A null item sends all nulls and false.
     */
    private void updateCellText(int index, @NonNull MediaMenuCell cell)
    {
        Date timeFilter = null;
        String date = null;
        String time = null;
        String size = null;
        boolean isVideo = false;

        MediaItem mediaItem = mFilteredList.get(index);
        Date timeDate;

        if (mediaItem != null)
        {
            String mediaDate = mediaItem.getDate();

            if (mediaDate != null)
            {
                fixTimeZoneForVisibilityDate(mediaDate);

                timeDate = null;
                try
                {
                    timeDate = mTimeStringParserFormat.parse(mediaDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                timeFilter = timeDate;
            }

            if (timeFilter != null)
            {
                time = mDurationFormat.format(timeFilter.getTime());
                date = df.format(timeFilter);
            }

            size = MediaSizeUtils.getSizeText(mediaItem.getSize());
            isVideo = mediaItem.isVideo();
        }

        cell.update(date, time, size, isVideo);
    }

    /**
     * With a thumbnail, it drops any observer a recycled cell still carries and then shows the
     * cached or new image. Without one, it clears the image and attaches an observer that calls
     * this method again when the item changes.
     */
    private void updateThumbnail(@NonNull MediaItem mediaItem, @NonNull MediaMenuCell cell)
    {
        Drawable thumbnail = mediaItem.getThumbnail();
        if (thumbnail != null)
        {
            Object tag = cell.getTag();
            if (tag instanceof MediaItemObserver)
            {
                MediaItemObserver obs = (MediaItemObserver) tag;
                obs.mMediaItem.unregisterObserver(obs);
            }
            cell.setTag(null);
            // A cache hit reuses the drawable a cell already displayed for the same thumbnail, so
            // setThumbnail is not called again.
            Drawable cachedThumbnail = mCellThumbnailImageCache.get(thumbnail.hashCode(), null);
            if (cachedThumbnail == null)
            {
                cell.setThumbnail(thumbnail);
                // Stores whatever drawable the cell's image view holds after setThumbnail, not the
                // item's thumbnail itself.
                mCellThumbnailImageCache.append(thumbnail.hashCode(), cell.getThumbnail().getDrawable());
            }
            else
            {
                cell.getThumbnail().setImageDrawable(cachedThumbnail);
            }
        }
        else
        {
            cell.setThumbnail(null);
            // The observer is stored as the cell tag so that updateThumbnail and RecyclerListener
            // can find and unregister it later.
            cell.setTag(new MediaItemObserver(cell, mediaItem, this));
        }
    }

    public void checkBoxCheckStateChanged(boolean checked, int position)
    {
        MediaItem mediaItem = mFilteredList.get(position);

        selectItem(mediaItem, checked);
    }

    /**
     * Adding a path twice or removing an absent one leaves the set unchanged, and an item with a
     * null path cannot be selected.
     */
    public void selectItem(@NonNull MediaItem item, boolean select)
    {
        String path = item.getPath();

        if (path != null)
        {
            if (select)
            {
                mSelectedItemPaths.add(path);
            }
            else
            {
                mSelectedItemPaths.remove(path);
            }
        }
    }

    /**
     * Acts only on the currently filtered rows, so items hidden by a photo or video filter keep
     * their selection state.
     */
    public void selectAll(boolean select)
    {
        for (MediaItem item : mFilteredList)
        {
            selectItem(item, select);
        }
    }

    /**
     * filterType is set before filtering so that swapList reapplies the same filter to a new list.
     * The same holds for filterPhoto and resetFilter.
     */
    public void filterVideo()
    {
        mFilter.filterType = FilterType.VIDEO;
        mFilter.filter(FilterType.VIDEO.value, mFilterCompletionListener);
    }

    public void filterPhoto()
    {
        mFilter.filterType = FilterType.PHOTO;
        mFilter.filter(FilterType.PHOTO.value, mFilterCompletionListener);
    }

    public void resetFilter()
    {
        mFilter.filterType = FilterType.NONE;
        mFilter.filter(FilterType.NONE.value, mFilterCompletionListener);
    }

    /**
     * A null list is ignored. A new list appears only after the asynchronous filter publishes, and
     * the previous list is not closed here.
     */
    public void swapList(@Nullable MediaItemList list)
    {
        if (list != null)
        {
            mMediaList = list;
            mFilter.filter(mFilter.filterType.value, mFilterCompletionListener);
        }
    }

    @NonNull
    public MediaItemList getMediaItemList()
    {
        return mMediaList;
    }

    /**
     * Scans the full mMediaList rather than the filtered rows, so selected items hidden by the
     * current filter are still returned, in source order.
     */
    @NonNull
    public MediaItem getSelectedMediaItem()[]
    {
        List<MediaItem> medias = new ArrayList<MediaItem>();

        for (int index = 0; index < mMediaList.size(); index++)
        {
            MediaItem media = mMediaList.get(index);
            if (media != null)
            {
                String path = media.getPath();
                if (path != null && mSelectedItemPaths.contains(path))
                {
                    medias.add(media);
                }
            }
        }

        return medias.toArray(new MediaItem[medias.size()]);
    }

    /**
     * Closes every item and the list, then drops the listener and the thumbnail cache, so filter
     * completions after this notify nobody.
     */
    public void close()
    {
        for (int index = 0; index < mMediaList.size(); index++)
        {
            MediaItem media = mMediaList.get(index);
            if (media != null)
            {
                media.close();
            }
        }

        mMediaList.close();
        mAdapterReadyListenerRef.clear();
        mCellThumbnailImageCache.clear();
    }

    /**
     * Matches runId against each item's getUuid in source order, and skips null items.
     */
    @NonNull
    public List<MediaItem> getMediasItemListForRunId(@NonNull String runId)
    {
        final int size = mMediaList.size();
        final List<MediaItem> mediasForRunId = new ArrayList<MediaItem>();

        for (int index = 0; index < size; index++)
        {
            MediaItem media = mMediaList.get(index);
            if (media != null)
            {
                if ((runId.equals(media.getUuid())))
                {
                    mediasForRunId.add(media);
                }
            }
        }

        return mediasForRunId;
    }

    /**
     * Walks from the end and stops after nbLastItem items, so the result is newest-index first.
     * Example: with size 5 and nbLastItem 2, indexes 4 and 3 pass (4 > 2, 3 > 2) and index 2
     * breaks the loop, giving item 4 then item 3. A negative nbLastItem makes the ArrayList
     * constructor throw IllegalArgumentException.
     */
    @NonNull
    public List<MediaItem> getNbLastMediasItem(int nbLastItem)
    {
        final int size = mMediaList.size();
        final List<MediaItem> medias = new ArrayList<>(nbLastItem);
        MediaItem mediaItem;

        for (int index = size - 1; index >= 0; index--)
        {
            if (index > size - 1 - nbLastItem)
            {
                mediaItem = mMediaList.get(index);

                medias.add(mediaItem);
            }
            else
            {
                break;
            }
        }
        return medias;
    }

    /**
     * Uses the row position as the id, so ids shift whenever the filtered list changes.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /*
    * Listeners
    */

    private static class FilterCompletionListener implements Filter.FilterListener
    {
        private final WeakReference<DroneMemoryListAdapter> adapterRef;

        public FilterCompletionListener(@NonNull DroneMemoryListAdapter adapter)
        {
            adapterRef = new WeakReference<DroneMemoryListAdapter>(adapter);
        }

        /**
         * Runs on the UI thread after publishResults. The first completion sets mReady and sends
         * onReady, and each later one sends onFilterComplete.
         */
        @Override
        public void onFilterComplete(int i)
        {
            final DroneMemoryListAdapter adapter = adapterRef.get();

            if (adapter != null)
            {
                final AdapterListener listener = adapter.mAdapterReadyListenerRef.get();

                if (!adapter.mReady)
                {
                    adapter.mReady = true;

                    if (listener != null)
                    {
                        listener.onReady();
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onFilterComplete();
                    }
                }
            }
        }
    }

    /*
    * Comparators
    */

    private static class ReverseDataComparator implements Comparator<MediaItem>
    {
        /**
         * This pattern has no zone field, and parse(String) reads from the start of the text and
         * ignores what follows, so the offset suffix is dropped and dates compare by their written
         * wall-clock time.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss", Locale.getDefault());

        @Override
        public int compare(@NonNull MediaItem object1, @NonNull MediaItem object2)
        {
            String mediaDate1 = object1.getDate();
            String mediaDate2 = object2.getDate();
            int toRet = 0;
            Date date1;
            Date date2;

            if (mediaDate1 != null && mediaDate2 != null)
            {
                try
                {
                    date1 = dateFormat.parse(mediaDate1);
                    date2 = dateFormat.parse(mediaDate2);

                    // The arguments are reversed so that later dates sort first. If either date is
                    // null or fails to parse, the pair compares equal and keeps its relative order
                    // under the stable sort.
                    toRet = date2.compareTo(date1);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }

            return toRet;
        }
    }

    private static class RecyclerListener implements AbsListView.RecyclerListener
    {
        @Override
        public void onMovedToScrapHeap(View view)
        {
            // When a cell is scrapped, its pending MediaItemObserver is unregistered so that a
            // thumbnail arriving later does not update a cell that now shows another row.
            if (view instanceof MediaMenuCell)
            {
                MediaMenuCell menuCell = ((MediaMenuCell) view);
                Object tag = menuCell.getTag();

                if (tag != null)
                {
                    MediaItemObserver obs = (MediaItemObserver) tag;
                    Log.d(TAG, "recycling cell for item " + obs.mMediaItem);
                    obs.mMediaItem.unregisterObserver(obs);
                }
            }
        }
    }

    /*
    * FILTER / ENUM
    */

    public enum FilterType
    {
        PHOTO("photo"),
        VIDEO("video"),
        NONE("none");

        final String value;

        FilterType(String value)
        {
            this.value = value;
        }

        /**
         * Returns null when no constant's value matches.
         */
        static FilterType getFromValue(String value)
        {
            for (FilterType filterType : FilterType.values())
            {
                if (filterType.value.equals(value))
                {
                    return filterType;
                }
            }
            return null;
        }
    }

    private static class MediaFilter extends Filter
    {
        private FilterType filterType = FilterType.NONE;

        private final WeakReference<DroneMemoryListAdapter> adapterRef;

        public MediaFilter(@NonNull DroneMemoryListAdapter adapter)
        {
            adapterRef = new WeakReference<DroneMemoryListAdapter>(adapter);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constrain)
        {
            final List<MediaItem> list = new ArrayList<MediaItem>();
            final FilterResults results = new FilterResults();

            final DroneMemoryListAdapter adapter = adapterRef.get();
            if (adapter != null)
            {
                MediaItemList medias = adapter.mMediaList;

                FilterType filterType = FilterType.NONE;

                if (FilterType.VIDEO.value.equals(constrain.toString()))
                {
                    filterType = FilterType.VIDEO;
                }
                else if (FilterType.PHOTO.value.equals(constrain.toString()))
                {
                    filterType = FilterType.PHOTO;
                }

                for (int index = 0; index < medias.size(); index++)
                {
                    MediaItem media = medias.get(index);
                    if (media != null)
                    {
                        if (filterType == FilterType.NONE ||
                                (filterType == FilterType.PHOTO && media.isPhoto()) ||
                                (filterType == FilterType.VIDEO && media.isVideo()))
                        {
                            list.add(media);
                        }
                    }
                }
            }

            // The sort happens here, off the UI thread, so every published list is newest first.
            Collections.sort(list, new ReverseDataComparator());

            results.values = list;
            results.count = list.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constrain, FilterResults results)
        {
            final DroneMemoryListAdapter adapter = adapterRef.get();
            if (adapter != null)
            {
                // Runs on the UI thread and replaces the displayed list with the list built in
                // performFiltering.
                adapter.mFilteredList = (ArrayList<MediaItem>) results.values;
                adapter.notifyDataSetChanged();
            }

        }
    }

    /*
    * Observers
    */

    private static class MediaItemObserver implements IObserver<MediaItem>
    {
        @NonNull
        private final MediaMenuCell mCell;
        @NonNull
        private final MediaItem mMediaItem;
        @NonNull
        private final WeakReference<DroneMemoryListAdapter> mAdapterRef;


        /**
         * Registers itself with the item at construction. It is unregistered by updateThumbnail or
         * RecyclerListener when the cell is reused or scrapped.
         */
        public MediaItemObserver(@NonNull MediaMenuCell cell, @NonNull MediaItem mediaItem, @NonNull DroneMemoryListAdapter adapter)
        {
            mCell = cell;
            mMediaItem = mediaItem;
            mAdapterRef = new WeakReference<DroneMemoryListAdapter>(adapter);

            mediaItem.registerObserver(this);
        }

        @Override
        public void onChange(@Nullable MediaItem mediaItem)
        {
            Log.d(TAG, "got thumbnail for " + mediaItem);

            final DroneMemoryListAdapter adapter = mAdapterRef.get();

            if(adapter != null)
            {
                // Only a change from the item it watches reloads the thumbnail. The identity check
                // also ignores null notifications.
                if (mMediaItem == mediaItem)
                {
                    adapter.updateThumbnail(mMediaItem, mCell);
                }
            }
        }
    }
}
