/*
 * Backs the drone media screen's bars and counters as observable data-binding properties. The
 * placeholder and the top media bar are kept mutually exclusive: whichever of their setters is
 * called sets the other to the opposite visibility and notifies both. Each setter compares with
 * the stored value and notifies only on change, and the bottom bar setter also tells the
 * IBottomBarAnimate listener whether to show or hide. Text getters build their strings from
 * resource patterns on each read, so the fields hold only raw counts and sizes.
 */
package com.renrinix.freeflight.ui.media;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

public class DroneMediaUIModel extends BaseObservable {

    /**
     * This literal token is replaced in the found-count and size patterns with String.replace,
     * which leaves a pattern without the token unchanged.
     */
    private static final String COUNT_PATTERN = "{count}";
    private int placeHolderVisibility = VISIBLE;
    private int topMediaBarVisibility = GONE;

    private int bottomBarVisibility = GONE;
    @NonNull
    private String selectedMediaSize = "";

    private int mediaItemsFound = 0;
    private String mediaSizeMb = "0";

    private int itemsCount = 0;

    @NonNull
    private IBottomBarAnimate listener;

    private final String ITEM_FOUND_PATTERN;
    private final String MEDIA_SIZE_PATTERN;
    private final String MEDIA_SELECTED_PATTERN;
    private final String PLURAL_MEDIA_SELECTED_PATTERN;

    DroneMediaUIModel(@NonNull Context context, @NonNull IBottomBarAnimate animationListener) {
        listener = animationListener;
        ITEM_FOUND_PATTERN = context.getString(R.string.media_count_new_found);
        MEDIA_SIZE_PATTERN = context.getString(R.string.media_download_all_count);
        MEDIA_SELECTED_PATTERN = context.getString(R.string.media_selected_file);
        PLURAL_MEDIA_SELECTED_PATTERN = context.getString(R.string.media_selected_files_in_plural);
    }

    public void setBottomBarVisibility(int visibility) {
        if (bottomBarVisibility != visibility) {
            bottomBarVisibility = visibility;
            // property ids of the generated data binding class
            notifyPropertyChanged(BR.bottomBarVisibility);
            // The listener receives true only for VISIBLE; GONE and INVISIBLE both report a hide.
            listener.animated(visibility == VISIBLE);
        }
    }

    @Bindable
    public int getBottomBarVisibility() {
        return bottomBarVisibility;
    }

    public void setPlaceHolderVisibility(int visibility) {
        if (placeHolderVisibility != visibility) {
            // A VISIBLE placeholder hides the top bar, and any other value shows it;
            // setTopMediaBarVisibility mirrors this rule.
            topMediaBarVisibility = visibility == VISIBLE ? GONE : VISIBLE;
            placeHolderVisibility = visibility;
            notifyPropertyChanged(BR.placeHolderVisibility);
            notifyPropertyChanged(BR.topMediaBarVisibility);
        }
    }

    @Bindable
    public int getPlaceHolderVisibility() {
        return placeHolderVisibility;
    }

    public void setSelectedItemsCount(int selectedItems, @Nullable String selectedMediaSize) {
        // The change check covers both the count and the size, with a null size taken as empty.
        if (itemsCount != selectedItems
                || !this.selectedMediaSize.equals(selectedMediaSize == null ? "" : selectedMediaSize)) {
            itemsCount = selectedItems;
            if (selectedMediaSize == null) {
                this.selectedMediaSize = "";
            } else {
                this.selectedMediaSize = selectedMediaSize;
            }
            // Only the itemsCount id is notified, because its getter combines the count and the
            // size, so one id covers both.
            notifyPropertyChanged(BR.itemsCount);
        }
    }

    @Bindable
    public String getItemsCount() {
        // Zero selected shows the plural pattern without a size. One uses the singular pattern and
        // more use the plural, each followed by ", " and the size. For example, 3 with "12 MB"
        // gives the plural text plus ", 12 MB".
        if (itemsCount == 0) {
            return String.format(PLURAL_MEDIA_SELECTED_PATTERN, itemsCount);
        } else if (itemsCount == 1) {
            return String.format(MEDIA_SELECTED_PATTERN, itemsCount) + ", " + selectedMediaSize;
        } else {
            return String.format(PLURAL_MEDIA_SELECTED_PATTERN, itemsCount) + ", " + selectedMediaSize;
        }
    }

    @Bindable
    public int getTopMediaBarVisibility() {
        return topMediaBarVisibility;
    }

    public void setTopMediaBarVisibility(int visibility) {
        if (topMediaBarVisibility != visibility) {
            placeHolderVisibility = visibility == VISIBLE ? GONE : VISIBLE;
            topMediaBarVisibility = visibility;
            notifyPropertyChanged(BR.topMediaBarVisibility);
            notifyPropertyChanged(BR.placeHolderVisibility);
        }
    }

    public void setMediaItemsCount(int mediaItemsCount) {
        if (mediaItemsFound != mediaItemsCount) {
            mediaItemsFound = mediaItemsCount;
            notifyPropertyChanged(BR.mediaItemsFound);
        }
    }

    @Bindable
    public String getMediaItemsFound() {
        // With 4 found, every "{count}" in the pattern becomes "4".
        return ITEM_FOUND_PATTERN.replace(COUNT_PATTERN, String.valueOf(mediaItemsFound));
    }

    public void setMediaSizeMb(String selectedMediaSize) {
        if (!mediaSizeMb.equals(selectedMediaSize)) {
            mediaSizeMb = selectedMediaSize;
            notifyPropertyChanged(BR.mediaSizeMb);
        }
    }

    @Bindable
    public String getMediaSizeMb() {
        // The size text is inserted as given, so setMediaSizeMb must receive an already formatted
        // value; it starts as "0".
        return MEDIA_SIZE_PATTERN.replace(COUNT_PATTERN, mediaSizeMb);
    }

    public interface IBottomBarAnimate {
        void animated(boolean show);
    }
}
