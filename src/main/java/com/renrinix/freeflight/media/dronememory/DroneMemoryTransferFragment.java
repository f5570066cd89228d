/*
 * Runs a transfer of the chosen media items through a FileTransferManager and shows it with two
 * bars: one for the current file and one for the whole batch. newInstance packs the items into the
 * arguments, and onCreateView unpacks them and takes the target fragment as the
 * DroneMemoryController. onStart builds the manager and starts the transfer once write-storage
 * permission is granted. The manager reports the operation list and the final result through a
 * weakly held listener, and each operation reports its progress through a weakly held observer.
 * The cancel button, a back press or a refused permission close the transfer and pass the end
 * action to the activity.
 */
package com.renrinix.freeflight.media.dronememory;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.model.FileItem;
import com.renrinix.freeflight.media.model.FileOperation;
import com.renrinix.freeflight.media.model.FileOperationList;
import com.renrinix.freeflight.media.model.FileTransferManager;
import com.renrinix.freeflight.media.model.MediaItem;
import com.renrinix.freeflight.media.model.MediaStoreError;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.FragmentPermissionChecker;
import com.renrinix.freeflight.util.observer.IObserver;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

public class DroneMemoryTransferFragment
        extends DroneMemoryBaseFragment
{
    /**
     * Argument keys; onCreateView reads both back, so they must match newInstance.
     */
    private static final String ARG_END_ACTION       = "endAction";
    private static final String ARG_FILE_ITEM_ARRAY = "fileItems";

    /**
     * Bundle key for the current file bar's progress, written in onSaveInstanceState and read in
     * onCreateView.
     */
    public static final String KEY_CURRENT_FILE_PROGRESS   = "fileProgress";

   
    private View        mRootView;
    private TextView    mStatusTextView;
    private TextView    mFileProgressTextView;
    private ProgressBar mFileProgressBar;
    private ProgressBar mTotalProgressBar;

    /**
     * Source-only marker for the int that is handed unchanged to checkAndPerformEndTransferAction;
     * no allowed values are listed here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EndAction {}
    /**
     * Stays 0 until onCreateView reads the argument.
     */
    private @EndAction int mEndAction = 0;

    /**
     * The target fragment, cast in onCreateView and passed to each new FileTransferManager.
     */
    private DroneMemoryController mController;
    @Nullable
    private FileTransferManager mFileTransferManager;
    @Nullable
    private FileOperationList mFileOperationList;
    private FileItem[] mFileItems;
    
    /**
     * True only between onResume and onPause; the permission listener reads it to decide whether
     * it may cancel at once.
     */
    private boolean mResumed;
    /**
     * Set when permission is refused before onResume, so that onResume performs the cancel.
     */
    private boolean mShouldCancel;
    private FragmentPermissionChecker mPermissionChecker;
    private ProductColor mProductColor;

    @NonNull
    public static DroneMemoryTransferFragment newInstance(@NonNull Fragment targetFragment,
                                                          @NonNull MediaItem[] items,
                                                          @EndAction int endAction)
    {
        // Each MediaItem is wrapped in a FileItem so the array can go into the Bundle as
        // parcelables.
        FileItem[] fileItems = new FileItem[items.length];
        for (int i = 0; i < items.length; i++) {
            fileItems[i] = new FileItem(items[i]);
        }

        DroneMemoryTransferFragment fragment = new DroneMemoryTransferFragment();
        // onCreateView casts this target to DroneMemoryController, so the caller must pass one or
        // the cast fails.
        fragment.setTargetFragment(targetFragment, 1);

        Bundle args = new Bundle();
        args.putInt(ARG_END_ACTION, endAction);
        args.putParcelableArray(ARG_FILE_ITEM_ARRAY, fileItems);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        final Context context = inflater.getContext();

        mPermissionChecker = new FragmentPermissionChecker(this);

        mRootView           = inflater.inflate(R.layout.media_transfert_fragment, container, false);
        Button cancelButton = (Button) mRootView.findViewById(R.id.button_cancel);
        ImageView drone     = (ImageView) mRootView.findViewById(R.id.image_drone);
        mStatusTextView     = (TextView) mRootView.findViewById(R.id.text_status);
        mFileProgressTextView = (TextView) mRootView.findViewById(R.id.label1);
        mFileProgressBar    = (ProgressBar) mRootView.findViewById(R.id.progressBar1);

        final TextView totalProgressLabel = (TextView) mRootView.findViewById(R.id.label2);
        mTotalProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar2);

        // Only the file bar is restored; the total bar and label are recomputed once the operation
        // list arrives.
        if (savedInstanceState != null) {
            int progress = savedInstanceState.getInt(KEY_CURRENT_FILE_PROGRESS);
            mFileProgressBar.setProgress(progress);
        }

        mController = (DroneMemoryController) getTargetFragment();

        ARDiscoveryDeviceService deviceService = mController.getDeviceService();
        // With no device service, the Bebop 2 product is used to choose the drone icon.
        ARDISCOVERY_PRODUCT_ENUM product = deviceService != null
                ? ARDiscoveryService.getProductFromProductID(deviceService.getProductID())
                : ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2;

        Bundle args = getArguments();
        mEndAction  = args.getInt(ARG_END_ACTION);
        Parcelable[] parcelables = args.getParcelableArray(ARG_FILE_ITEM_ARRAY);
        // The Bundle returns Parcelable[]; copyOf with FileItem[].class builds a typed array and
        // throws ArrayStoreException if any element is not a FileItem.
        mFileItems  = parcelables != null
                ? Arrays.copyOf(parcelables, parcelables.length, FileItem[].class)
                : null;

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
                // Cancel runs first so the transfer and its operations are closed before the
                // activity applies the end action.
                mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryTransferFragment.this);
            }
        });

        mProductColor = new ProductColor(context);
        // Each theme change recolours the views and resets the drone icon for the product chosen
        // above.
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                applyUiTheme();
                drone.setImageResource(mProductColor.getProductDrawableIcon(product));
            }
        });

        FontUtils.applyFont(context, mRootView.findViewById(R.id.text_toolbar_title));
        FontUtils.applyFont(context, cancelButton);
        FontUtils.applyFont(context, mStatusTextView);
        FontUtils.applyFont(context, mFileProgressTextView);
        FontUtils.applyFont(context, totalProgressLabel);

        return mRootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A new manager is made on every start, so after a stop and start the transfer is
        // requested again from mFileItems.
        mFileTransferManager = new FileTransferManager(mController, mFileManagerListener);

        // Three outcomes: granted starts the transfer; refused while resumed cancels at once;
        // refused before onResume sets mShouldCancel instead.
        mPermissionChecker.checkAndAskPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
            new int[]{ R.string.permission_write_external_storage },
            R.string.permission_write_external_storage_explanation,
            new FragmentPermissionChecker.Listener()
            {
                @Override
                public void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> permissions)
                {
                    if (granted)
                    {
                        // mFileItems is null if the arguments held no item array.
                        mFileTransferManager.transferMedias(mFileItems);
                    } else if (mResumed)
                    {
                        cancel();
                        mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryTransferFragment.this);
                    } else
                    {
                        // Not resumed yet: the cancel is performed in onResume
                        mShouldCancel = true;
                    }
                }
            });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set before the deferred-cancel check so a later permission refusal in this resumed state
        // cancels directly.
        mResumed = true;

        // Runs the cancel that the permission listener deferred while the fragment was not yet
        // resumed.
        if (mShouldCancel)
        {
            cancel();
            mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, this);
        }
    }

    @Override
    public void onPause()
    {
        mResumed = false;
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // The manager is closed and nulled here, so a later cancel or onTransferSucceeded skips
        // it.
        if (mFileTransferManager != null) {
            mFileTransferManager.close();
            mFileTransferManager = null;
        }

        // Observers are removed so operations stop calling back into a stopped fragment; the list
        // itself is kept.
        if (mFileOperationList != null) {
            int size = mFileOperationList.size();

            for (int i = 0; i < size; i++) {
                FileOperation operation = mFileOperationList.get(i);
                if (operation != null) {
                    operation.unregisterObserver(mFileOperationObserver);
                }
            }
        }
    }

    /**
     * Stops the manager's transfer if one exists and closes every non-null operation; a null
     * manager or list is skipped, so it may run more than once.
     */
    private void cancel()
    {
        if (mFileTransferManager != null) {
            mFileTransferManager.cancelTransfer();
        }

        if (mFileOperationList != null) {
            int size = mFileOperationList.size();

            for (int i = 0; i < size; i++) {
                FileOperation operation = mFileOperationList.get(i);
                if (operation != null) {
                    operation.close();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed()
    {
        cancel();
        mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, this);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the file bar is saved; the total bar is rebuilt from the operation list.
        outState.putInt(KEY_CURRENT_FILE_PROGRESS, mFileProgressBar.getProgress());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Closes any permission dialog still showing, and clears the theme listener before
        // destroying ProductColor so no callback reaches the discarded views.
        mPermissionChecker.closePermissionRequestDialog();

        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the checker can deliver the result to the Listener given in onStart.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores the list the manager loaded, observes each non-null operation so its progress reaches
     * transferOperationUpdated, and refreshes the totals at once.
     */
    private void transferListUpdated(@Nullable FileOperationList fileOperationList) {
        mFileOperationList = fileOperationList;

        if (mFileOperationList != null) {
            int size = mFileOperationList.size();

            for (int i = 0; i < size; i++) {
                FileOperation operation = mFileOperationList.get(i);
                if (operation != null) {
                    operation.registerObserver(mFileOperationObserver);
                }
            }
        }

        updateProgress();
    }

    private void transferOperationUpdated(FileOperation operation)
    {
        // Progress is cast to int for the bar; the total and the file index are recomputed only
        // when an operation reports success.
        mFileProgressBar.setProgress((int) operation.getProgress());

        if (operation.isSucceeded()) {
            updateProgress();
        }
    }

    /**
     * Counts operations that succeeded at exactly 100 progress. For example, with 4 operations and
     * 2 done, the total bar shows 50 and the label shows file 3 of 4; with all 4 done it shows 100
     * and 4 of 4.
     */
    private void updateProgress()
    {
        if (mFileOperationList != null) {
            int size      = mFileOperationList.size();
            int doneCount = 0;

            for (int i = 0; i < size; i++) {
                FileOperation operation = mFileOperationList.get(i);
                if (operation != null && operation.isSucceeded() && operation.getProgress() == 100) {
                    doneCount++;
                }
            }

            // Integer division truncates, so 1 done of 3 gives 33.
            mTotalProgressBar.setProgress((doneCount * 100) / size);

            // show the index of the file currently being transferred
            if (doneCount != size) {
                // When files remain, the label shows the 1-based index of the one in progress
                // rather than the done count.
                doneCount += 1;
            }

            mFileProgressTextView.setText(getString(R.string.file_enum, doneCount, size));
        }
    }

    /**
     * Tells the activity, stops everything, then replaces this screen with an error fragment
     * offering an upper-cased OK button.
     */
    private void onTransferError()
    {
        mDroneMemoryActivity.onTransferError();
        cancel();

        String message = getString(R.string.media_alert_message_transfer_error);

        DroneMemoryErrorFragment errorFragment =
                DroneMemoryErrorFragment.newInstance(true, 1, R.drawable.phone_error, message, null,
                        getString(R.string.ok).toUpperCase(), null, null);
        mDroneMemoryActivity.replaceFragment(errorFragment);
    }

    private void onTransferSucceeded()
    {
        // The finished transfer and its operations are closed first; the ask-keep screen opens
        // only if a list was loaded, otherwise this fragment stays shown.
        cancel();

        if (mFileOperationList != null) {
            DroneMemoryAskKeepFragment askKeepFragment =
                    DroneMemoryAskKeepFragment.newInstance(getTargetFragment(), mFileItems, mEndAction);
            mDroneMemoryActivity.replaceFragment(askKeepFragment);
        }
    }

    /**
     * The file bar takes the product's main colour and the total bar white, using tint lists from
     * Lollipop on and a colour filter on older versions.
     */
    private void applyUiTheme() {
        int mainColor = mProductColor.getProductMainColor();
        mStatusTextView.setTextColor(mainColor);
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFileProgressBar.setProgressTintList(ColorStateList.valueOf(mainColor));
            mTotalProgressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            mFileProgressBar.getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
            mTotalProgressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    @NonNull
    private final ManagerListener mFileManagerListener = new ManagerListener(this);
    private static class ManagerListener
            implements FileTransferManager.FileManagerListener
    {
        private final WeakReference<DroneMemoryTransferFragment> fragmentRef;

        public ManagerListener(@NonNull DroneMemoryTransferFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTransferListLoaded(@Nullable FileOperationList fileOperationList)
        {
            DroneMemoryTransferFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.transferListUpdated(fileOperationList);
            }
        }

        @Override
        public void onResult(@Nullable MediaStoreError result)
        {
            DroneMemoryTransferFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // A null result counts as a failure and opens the error screen.
            if (result != null && result.isSuccess()) {
                fragment.onTransferSucceeded();
            } else {
                fragment.onTransferError();
            }
        }
    }

    @NonNull
    private final FileOperationObserver mFileOperationObserver = new FileOperationObserver(this);
    private final static class FileOperationObserver
            implements IObserver<FileOperation>
    {
        private final WeakReference<DroneMemoryTransferFragment> mFragmentRef;

        public FileOperationObserver(@NonNull DroneMemoryTransferFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChange(@Nullable FileOperation subject)
        {
            DroneMemoryTransferFragment fragment = mFragmentRef.get();
            if (fragment != null && subject != null) {
                fragment.transferOperationUpdated(subject);
            }
        }
    }
}
