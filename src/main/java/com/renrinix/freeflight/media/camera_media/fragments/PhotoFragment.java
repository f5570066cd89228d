/*
 * Shows one image page in the media pager, loading it from a path through ImageLoader with a
 * progress bar and an error message. The path, name and local flag travel in the arguments, while
 * the toolbar callback is set directly by newInstance. onViewCreated finds the views, reads the
 * arguments, applies fonts and then starts the load. Taps on the image toggle the host's overlay
 * bars, and each resume shows them again.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.util.ui.FontUtils;

public class PhotoFragment extends Fragment {

    public static final String TAG = "PhotoFragment";
    public static final String MEDIA_ITEM_TAG = "media_item";
    public static final String MEDIA_ITEM_FLAG = "media_flag";
    public static final String MEDIA_ITEM_NAME = "media_name";

    private String mPath;
    private String mName;
    private boolean mIsTransferred = false;
    /**
     * Tracks the host's bar state so that each tap flips it; onResume resets it to true to stay in
     * step with the host.
     */
    private boolean isBarVisible = true;

    private ImageView imgPhoto;
    private TextView txtErrorMessage;
    private TextView txtTransferred;
    private View rootView;
    private ProgressBar prBarLoading;
    /**
     * The callback is set only by newInstance and is not saved in the arguments. If the system
     * recreates this fragment, it stays null and tapping or resuming does not change the bars.
     */
    @Nullable
    private MediasDetailsFragment.IToolbarCallback toolbarCallback;
    private ImageLoader.LoadCallBack mLoadCallBack;

    public static PhotoFragment newInstance(String path, String name, boolean isLocalFile, @NonNull MediasDetailsFragment.IToolbarCallback toolbarCallback) {

        Bundle args = new Bundle();
        PhotoFragment fragment = new PhotoFragment();

        args.putBoolean(MEDIA_ITEM_FLAG, isLocalFile);
        args.putString(MEDIA_ITEM_NAME, name);
        args.putString(MEDIA_ITEM_TAG, path);

        fragment.setArguments(args);
        fragment.setToolbarCallback(toolbarCallback);
        return fragment;
    }

    protected void setToolbarCallback(@NonNull MediasDetailsFragment.IToolbarCallback callback) {
        this.toolbarCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused for as long as this instance lives, so a page whose
        // view was destroyed gets the same view back, and onViewCreated then starts the load
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.photo_fragment_layout, container, false);
        }
        return rootView;
    }

    private void findViews(@NonNull View view) {
        txtErrorMessage = view.findViewById(R.id.txtErrorMessage);
        txtTransferred = view.findViewById(R.id.txtTransferred);
        prBarLoading = view.findViewById(R.id.prBarLoading);
        imgPhoto = view.findViewById(R.id.imgPhoto);
    }

    private void applyFonts() {
        final Context context = getContext();
        if (context != null) {
            FontUtils.applyFont(context, txtErrorMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(context, txtTransferred, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }
    }

    private void getArgs(@Nullable Bundle bundle) {
        // A null bundle leaves the fields as they were. For a new fragment mPath stays null, and
        // prepare then shows the error text.
        if (bundle != null) {
            mPath = bundle.getString(MEDIA_ITEM_TAG);
            mName = bundle.getString(MEDIA_ITEM_NAME);
            mIsTransferred = bundle.getBoolean(MEDIA_ITEM_FLAG);
        }
    }

    private void prepare() {
        if (mPath != null) {
            mLoadCallBack = new ImageLoader.LoadCallBack() {
                @Override
                public void onStartLoading() {
                    prBarLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    prBarLoading.setVisibility(View.GONE);
                    imgPhoto.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String message) {
                    // On failure it falls back to a bitmap that MediasItemModel keeps under the
                    // item name. Only when there is none does the error text appear.
                    if (mName != null && !mName.isEmpty() && MediasItemModel.getBitmap(mName) != null) {
                        prBarLoading.setVisibility(View.GONE);
                        imgPhoto.setImageBitmap(MediasItemModel.getBitmap(mName));
                    } else {
                        prBarLoading.setVisibility(View.GONE);
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            };
            ImageLoader.init().loadImage(mPath, mLoadCallBack);

            // The tap listener exists only when there is a path, so an error page cannot toggle
            // the bars.
            imgPhoto.setOnClickListener((v) -> {
                isBarVisible = !isBarVisible;
                if (toolbarCallback != null) {
                    toolbarCallback.changeBarVisibility(isBarVisible);
                }
            });
        } else {
            txtErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        findViews(view);
        getArgs(args);
        applyFonts();
        prepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MediasDetailsFragment calls onResume on every page it selects, so switching pages always
        // brings the bars back.
        isBarVisible = true;
        if (toolbarCallback != null) {
            toolbarCallback.changeBarVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops this fragment's reference to the load callback when it is destroyed.
        mLoadCallBack = null;
        super.onDestroy();
    }
}
