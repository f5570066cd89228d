/*
 * Shows media items one at a time in a swipeable pager, with a date title, a back button and a
 * share button laid over the pages. In gallery mode the item list arrives through the drone media
 * controller's callback, which is registered in onResume. Otherwise the list is the MediaInfos
 * list handed to newInstance, converted during onViewCreated. The first list to arrive builds the
 * pager, and each page is a PhotoFragment, VideoFragment or Video2Fragment chosen per item. Photo
 * and local video pages call back through IToolbarCallback to show or hide the overlay, while page
 * changes update the title date and the share button.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.text.DateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediasDetailsFragment extends Fragment {

    @NonNull
    public static final String TAG = "MediasDetailsFragment";
    public static final String LIST_ID_TAG = "list_id";
    public static final String GALLERY_TAG = "is_gallery";

    private ViewPager vpMedia;
    private TextView txtTitleDate;
    private MediaPagerAdapter adapter;
    /**
     * Set only through newInstance and not stored in the arguments, so it is null after the system
     * recreates the fragment; in non-gallery mode no pager is then built.
     */
    @Nullable
    private ArrayList<MediaInfos> mediaList;
    /**
     * Backs the pager and is indexed by pager position: the adapter's count, the share target and
     * the title date all read from it.
     */
    private List<MediasItemModel> items;
    /**
     * Start position in items. An index outside the list hides the share button, and ViewPager
     * clamps it when it is applied.
     */
    private int id;
    private boolean isGallery = true;

    private View backView;
    private Button btnBack;
    private ImageButton imgBtnShare;
    private DroneMediaController mMediaController;
    private DroneMediaController.IMediaCallback mMediaCallback;

    /**
     * Only the index and mode go into the arguments. Example: newInstance(3, false, list) opens on
     * the fourth converted item, but null entries in list are dropped during conversion, so the
     * index counts only the non-null ones.
     */
    public static MediasDetailsFragment newInstance(int id, boolean isGallery, @Nullable ArrayList<MediaInfos> list) {
        Bundle args = new Bundle();

        args.putInt(LIST_ID_TAG, id);
        args.putBoolean(GALLERY_TAG, isGallery);

        MediasDetailsFragment mediasDetailsFragment = new MediasDetailsFragment();
        if (list != null) {
            mediasDetailsFragment.setMediaList(list);
        }
        mediasDetailsFragment.setArguments(args);
        return mediasDetailsFragment;
    }

    protected void setMediaList(@NonNull ArrayList<MediaInfos> list) {
        mediaList = list;
    }

    private void findViews(@NonNull View view) {
        vpMedia = view.findViewById(R.id.vpMedia);
        backView = view.findViewById(R.id.backView);
        btnBack = view.findViewById(R.id.imgBtnBack);
        imgBtnShare = view.findViewById(R.id.imgBtnShare);
        txtTitleDate = view.findViewById(R.id.txtTitleDate);
    }

    private void prepare() {
        // Without arguments the fragment falls back to index 0 in gallery mode.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt(LIST_ID_TAG);
            isGallery = args.getBoolean(GALLERY_TAG);
        } else {
            id = 0;
            isGallery = true;
        }
    }

    /**
     * Only local files can be shared; remote items do nothing. From Android N onwards the file is
     * exposed through the FileProvider authority, so that authority must match the one declared
     * for the provider. If the activity is gone the URI stays null and no chooser opens.
     */
    private void shareMedia(@NonNull MediasItemModel item) {
        if (item.isLocalFile) {
            // The MIME type follows the item's video flag, so the chooser offers apps for that
            // kind of media.
            final String type = item.isVideo ? "video/*" : "image/*";
            File file = new File(item.mediaPath);
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    fileUri = FileProvider.getUriForFile(fragmentActivity, "com.renrinix.freeflight4mini.provider", file);
                }
            } else {
                fileUri = Uri.fromFile(file);
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            if (fileUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(intent, ""));
            }
        }
    }

    private void setListeners() {
        // Finishing the host activity closes the whole media screen, not only this fragment.
        btnBack.setOnClickListener((v) -> {
            mMediaController = null;
            adapter = null;
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        imgBtnShare.setOnClickListener((v) -> {
            // Sharing does nothing before a list has arrived. The pager index is used directly on
            // items because the adapter's count is items.size().
            if (items == null || items.size() <= 0 || vpMedia == null) {
                return;
            }
            final MediasItemModel selectedItem = items.get(vpMedia.getCurrentItem());
            shareMedia(selectedItem);

        });

        // Gallery mode only builds the callback here; it is registered in onResume, which runs
        // after onViewCreated.
        if (isGallery) {
            mMediaCallback = new DroneMediaController.IMediaCallback() {
                @Override
                public void success(List<MediasItemModel> list, boolean isThumbnails) {
                    // The adapter check means only the first non-null list builds the pager; lists
                    // delivered later are ignored until onDetach clears the adapter.
                    if (list != null && adapter == null) {
                        MediasDetailsFragment.this.items = list;
                        prepareViewPager();
                    }
                }

                @Override
                public void failure(String message) {
                }
            };
        } else {
            // Non-gallery mode converts the passed list right away, skipping null entries, and
            // builds the pager without waiting for the controller.
            if (mediaList != null) {
                items = new ArrayList<>(mediaList.size());
                for (MediaInfos mediaInfos : mediaList) {
                    if (mediaInfos != null) {
                        final MediasItemModel model = MediasItemModel.convertModel(mediaInfos);
                        items.add(model);
                    }
                }
                if (adapter == null) {
                    prepareViewPager();
                }
            }
        }
    }

    /**
     * If items holds fewer than id+1 entries, the share button is hidden.
     */
    private void prepareViewPager() {
        adapter = new MediaPagerAdapter(getChildFragmentManager());

        // Besides the range check, the button also stays hidden when the start item is remote.
        if (items != null && imgBtnShare != null && id >= 0 && id < items.size() && items.get(id).isLocalFile) {
            imgBtnShare.setVisibility(View.VISIBLE);
        } else if (imgBtnShare != null) {
            imgBtnShare.setVisibility(View.GONE);
        }
        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            // The value -1 means no page has been selected yet, so the first selection has no
            // previous page to pause.
            int currentPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (currentPosition != -1) {
                    // instantiateItem hands back the fragment the adapter already holds for that
                    // position, so these lifecycle calls reach live pages; calling onPause and
                    // then onResume on the new page restarts it, and PhotoFragment.onResume shows
                    // the bars again.
                    final Fragment previousFragment = (Fragment) adapter.instantiateItem(vpMedia, currentPosition);
                    previousFragment.onPause();
                }

                Fragment fragment = (Fragment) adapter.instantiateItem(vpMedia, i);
                fragment.onPause();
                fragment.onResume();
                Class fragmentClass = fragment.getClass();
                // Remote video pages never show the share button.
                if (Video2Fragment.class == fragmentClass) {
                    imgBtnShare.setVisibility(View.GONE);
                } else if (items != null && items.get(i).isLocalFile || mediaList != null) {
                    imgBtnShare.setVisibility(View.VISIBLE);
                } else {
                    imgBtnShare.setVisibility(View.GONE);
                }
                currentPosition = i;
                txtTitleDate.setText(getDate(items.get(currentPosition).localDate));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        vpMedia.addOnPageChangeListener(onPageChangeListener);
        // The adapter is set before setCurrentItem so that the index is checked against a real
        // page count.
        vpMedia.setAdapter(adapter);
        vpMedia.setCurrentItem(id);
        // Selecting the first page does not fire onPageSelected, so trigger it manually
        vpMedia.post(() -> {
            if (vpMedia.getCurrentItem() == 0) {
                onPageChangeListener.onPageSelected(vpMedia.getCurrentItem());
            }
        });

        // Once the pager exists, no more lists are needed, so the gallery listener is dropped; the
        // controller is non-null only between onResume and onPause.
        if (mMediaController != null) {
            mMediaController.unregisterMediaListener();
        }
    }

    @NonNull
    private String getDate(@NonNull Date date) {
        // From Android N the ICU formatter builds the whole string. Older builds join a long date,
        // a connector chosen by the country and a short time. Example: with the default locale's
        // country set to "DE", the result is the date, then " um ", then the time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormat.getDateTimeInstance(
                    1, DateFormat.SHORT).format(date);
        } else {
            return java.text.DateFormat.getDateInstance(
                    java.text.DateFormat.LONG, Locale.getDefault()).format(date)
                    + getPrefix()
                    + java.text.DateFormat.getTimeInstance(
                    java.text.DateFormat.SHORT, Locale.getDefault()).format(date);
        }
    }

    @Deprecated
    private String getPrefix() {
        // The default locale's country code picks the connector, and any code not listed gives a
        // single space. Example: "FR" gives " à ".
        switch (Locale.getDefault().getCountry()) {
            case "AU": {
                return " at ";
            }
            case "JP": {
                return " ";
            }
            case "GB": {
                return " at ";
            }
            case "DE": {
                return " um ";
            }
            case "CA": {
                return " at ";
            }
            case "US": {
                return " at ";
            }
            case "KO": {
                return " ";
            }
            case "ZH": {
                return " ";
            }
            case "EN": {
                return " at ";
            }
            case "ES": {
                return " de ";
            }
            case "FR": {
                return " à ";
            }
            case "PT": {
                return " ";
            }
            case "IT": {
                return " ";
            }
            case "NL": {
                return " om ";
            }
            case "TR": {
                return " ";
            }
            default:
                return " ";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.medias_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prepare must run before setListeners, because isGallery chooses the branch there and id
        // is read when the pager is built.
        findViews(view);
        prepare();
        setListeners();
        applyFonts();
    }

    private void applyFonts() {
        final Context context = getContext();
        if (context != null) {
            FontUtils.applyFont(context, txtTitleDate, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is fetched again on each resume. Requesting buffered media after
        // registering ends in the success callback, which builds the pager the first time.
        mMediaController = CoreManager.getInstance().getMediaController();
        if (isGallery) {
            mMediaController.registerMediaListener(mMediaCallback);
            mMediaController.requestBufferedMedia();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaController != null) {
            // Unregistering and clearing the reference stops callbacks while paused.
            mMediaController.unregisterMediaListener();
            mMediaController = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the adapter lets a later success callback build the pager again.
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateShareButton(int id) {

        if (items != null && items.size() > 0) {
            if (items.get(id).isLocalFile) {
                imgBtnShare.setVisibility(View.VISIBLE);
            } else {
                imgBtnShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one page fragment per item, with the page count taken from items.
     */
    private class MediaPagerAdapter extends FragmentPagerAdapter {

        MediaPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            final MediasItemModel item = items.get(i);
            String path;

            // A local video plays from mediaPath. A remote one prefers remoteMediaPath, then
            // streamingPath, and keeps mediaPath only if both are null.
            if (item.isVideo) {
                path = item.mediaPath;

                if (!item.isLocalFile) {
                    if (item.remoteMediaPath != null) {
                        path = item.remoteMediaPath;
                    } else if (item.streamingPath != null) {
                        path = item.streamingPath;
                    }
                }

                if (item.isLocalFile) {
                    // Only local videos receive the bar callback; remote videos get Video2Fragment
                    // with the item name instead.
                    return VideoFragment.newInstance(path, true, visibility -> changeBarVisibility(visibility));
                }
                return Video2Fragment.newInstance(path, false, item.name);
            } else {
                // A photo uses mediaPath unless it is null or empty, and then falls back to the
                // thumbnail. Remote drone files always use the thumbnail.
                path = item.mediaPath != null && !item.mediaPath.equals("") ? item.mediaPath : item.imageThumbnailPath;
                if (!item.isLocalFile && item.isRemoteDroneFile) {
                    path = item.imageThumbnailPath;
                }
                return PhotoFragment.newInstance(path, item.name, item.isLocalFile, visibility -> changeBarVisibility(visibility));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * All four overlay views are shown or hidden together, driven by the page fragments through
     * IToolbarCallback.
     */
    private void changeBarVisibility(boolean visibility) {
        if (visibility) {
            txtTitleDate.setVisibility(View.VISIBLE);
            imgBtnShare.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            imgBtnShare.setVisibility(View.GONE);
            txtTitleDate.setVisibility(View.GONE);

        }
    }

    interface IToolbarCallback {
        void changeBarVisibility(boolean visibility);
    }
}
