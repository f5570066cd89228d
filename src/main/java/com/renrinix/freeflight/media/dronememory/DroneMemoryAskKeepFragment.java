/*
 * Shows the end-of-transfer screen that asks whether to keep or delete the given files.
 * newInstance stores the parent fragment, the FileItem array and an end-action code. onCreateView
 * reads them back, fills the plural texts from the item count and wires the two buttons. Keep
 * hands the end action to the activity's checkAndPerformEndTransferAction. Delete replaces this
 * screen with a DroneMemoryDeleteFragment carrying the same items, end action and target fragment.
 * ProductColor drives the colours through a theme-change listener that calls applyUiTheme, and
 * that listener is released in onDestroyView.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.model.FileItem;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.Arrays;
import java.util.Locale;

public class DroneMemoryAskKeepFragment extends DroneMemoryBaseFragment {

    /**
     * Argument keys; DroneMemoryDeleteFragment uses the same key strings, so both screens read one
     * bundle layout.
     */
    private static final String ARG_END_ACTION = "endAction";
    private static final String ARG_FILE_ITEM_ARRAY = "fileItems";

    private ImageView mStatusImageView;
    private TextView mStatusTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    private View mRootView;
    private ProductColor mProductColor;

    /**
     * The parent becomes the target fragment with request code 1, so the delete screen can later
     * be built for the same parent through getTargetFragment. Items and end action go into the
     * arguments bundle, which the framework keeps when it recreates the fragment.
     */
    @NonNull
    public static DroneMemoryAskKeepFragment newInstance(@NonNull Fragment parent,
                                                         @NonNull FileItem[] fileItems,
                                                         int endAction)
    {
        final DroneMemoryAskKeepFragment fragment = new DroneMemoryAskKeepFragment();

        fragment.setTargetFragment(parent, 1);

        Bundle args = new Bundle();
        args.putInt(ARG_END_ACTION, endAction);
        args.putParcelableArray(ARG_FILE_ITEM_ARRAY, fileItems);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        Context context = inflater.getContext();

        mRootView = inflater.inflate(R.layout.media_transfert_complete_fragment, container, false);

        mStatusImageView = (ImageView) mRootView.findViewById(R.id.image_status);
        mStatusTextView = (TextView) mRootView.findViewById(R.id.text_status);
        TextView descriptionStatusTextView = (TextView) mRootView.findViewById(R.id.text_description_status);
        mPositiveButton = (Button) mRootView.findViewById(R.id.button_keep);
        mNegativeButton = (Button) mRootView.findViewById(R.id.button_delete);

        // Only in a French locale do both buttons drop to 13sp text; every other language keeps
        // the size from the layout.
        if (Locale.getDefault().getLanguage().equals("fr"))
        {
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        final Bundle args = getArguments();
        final int endAction = args.getInt(ARG_END_ACTION);
        final Parcelable[] parcelables = args.getParcelableArray(ARG_FILE_ITEM_ARRAY);
        // getParcelableArray returns a Parcelable[], which cannot be cast to FileItem[].
        // Arrays.copyOf with FileItem[].class builds a correctly typed array, and it throws
        // ArrayStoreException if any element is not a FileItem.
        final FileItem[] fileItems = Arrays.copyOf(parcelables, parcelables.length, FileItem[].class);

        Resources resources = getResources();

        int count = fileItems.length;

        // count is passed twice: once to pick the plural form and once as the format argument, so
        // 3 items select the form for 3 and substitute 3 into it.
        descriptionStatusTextView.setText(resources.getQuantityString(R.plurals.media_transfer_ask_keep,
                count, count));

        // Set keep button text
        mPositiveButton.setText(resources.getQuantityText(R.plurals.keep_files, count));

        // Set delete button text
        mNegativeButton.setText(resources.getQuantityText(R.plurals.delete_files, count));

        // Keeping the files means no further work here: the activity decides and performs the end
        // action, given this fragment as the caller.
        mPositiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDroneMemoryActivity.checkAndPerformEndTransferAction(endAction, DroneMemoryAskKeepFragment.this);
            }
        });

        mNegativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getTargetFragment is passed on rather than this, so the delete screen gets the
                // original parent, which it later casts to DroneMemoryController.
                DroneMemoryDeleteFragment fragment = DroneMemoryDeleteFragment.newInstance(
                        getTargetFragment(), fileItems, endAction
                );

                mDroneMemoryActivity.replaceFragment(fragment);
            }
        });

        mProductColor = new ProductColor(context);

        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                applyUiTheme();
            }
        });

        FontUtils.applyFont(context, mRootView.findViewById(R.id.text_toolbar_title));
        FontUtils.applyFont(context, mStatusTextView);
        FontUtils.applyFont(context, descriptionStatusTextView);
        FontUtils.applyFont(context, mPositiveButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mNegativeButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        return mRootView;
    }

    /**
     * The listener is cleared before destroy so no theme callback can touch views that belong to
     * the destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Keep uses the product main colour for its tint and text, while delete is always tinted
     * dark_red whatever the theme.
     */
    private void applyUiTheme()
    {
        mStatusImageView.setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mProductColor.apply(mStatusTextView);

        mPositiveButton.getBackground().setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mPositiveButton.setTextColor(mProductColor.getProductMainColor());

        int darkRed = ContextCompat.getColor(getContext(), R.color.dark_red);

        mNegativeButton.getBackground().setColorFilter(darkRed, PorterDuff.Mode.SRC_IN);
        mNegativeButton.setTextColor(darkRed);

        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    /**
     * Always returns true and does nothing else, so pressing back on this screen triggers no
     * action of its own.
     */
    @Override
    public boolean onBackPressed()
    {
        return true;
    }
}
