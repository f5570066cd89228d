/*
 * Confirms and then runs deletion of a set of files, showing progress and finally moving on to the
 * end-transfer action or to an error screen. Pressing delete sets mDeleting, switches the view to
 * progress mode and starts a FileDeleteManager with the target fragment as DroneMemoryController.
 * The manager reports the operation list and a final result to ManagerListener, and each
 * FileOperation reports its changes to FileOperationObserver. Both forward to the fragment through
 * weak references. mDeleting is saved in instance state: onStart restarts the deletion whenever it
 * is set, and onStop closes the manager and unregisters the observer.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.model.FileDeleteManager;
import com.renrinix.freeflight.media.model.FileItem;
import com.renrinix.freeflight.media.model.FileOperation;
import com.renrinix.freeflight.media.model.FileOperationList;
import com.renrinix.freeflight.media.model.MediaItem;
import com.renrinix.freeflight.media.model.MediaStoreError;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.observer.IObserver;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class DroneMemoryDeleteFragment extends DroneMemoryBaseFragment
{
    private static final String ARG_END_ACTION = "endAction";
    private static final String ARG_FILE_ITEM_ARRAY = "fileItems";
    private static final String STATE_DELETING = "deleting";

    private View mRootView;
    private Button mCancelDeletingButton;
    private ImageView mStatusImageView;
    private TextView mStatusTextView;
    private TextView mDescriptionStatusTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private View mProgressLayout;
    private TextView mProgressTextView;
    private ProgressBar mProgressBar;

    /**
     * True from the delete click onward. It is saved under STATE_DELETING, so a recreated fragment
     * comes back in progress mode and onStart restarts the deletion.
     */
    private boolean mDeleting;
    private int mEndAction = 0;
    private FileItem[] mFileItems;
    private DroneMemoryController mController;
    private ProductColor mProductColor;

    /**
     * Created once in the constructor, so the same instances are registered and later
     * unregistered. Their weak references let the manager and the operations hold them without
     * keeping the fragment alive.
     */
    private final ManagerListener mFileManagerListener;
    private final FileOperationObserver mFileOperationObserver;

    /**
     * Null until a deletion starts; each start replaces it with a new manager. onStop closes it
     * but does not clear it.
     */
    private @Nullable FileDeleteManager mFileDeleteManager;
    private @Nullable FileOperationList mFileOperationList;
    /**
     * Set in onSaveInstanceState and reset in onViewStateRestored and onStart. The delayed success
     * step checks it before navigating.
     */
    private boolean mInstanceSaved;

    /**
     * Wraps each MediaItem in a FileItem and delegates; an empty array gives a fragment with zero
     * items.
     */
    @NonNull
    public static DroneMemoryDeleteFragment newInstance(@NonNull Fragment parent,
                                                        @NonNull MediaItem[] mediaItems,
                                                        int endAction)
    {
        final FileItem[] fileItems = new FileItem[mediaItems.length];
        for (int i = 0; i < mediaItems.length; i++)
        {
            fileItems[i] = new FileItem(mediaItems[i]);
        }

        return newInstance(parent, fileItems, endAction);
    }

    /**
     * Same argument layout and target fragment setup as the ask-keep screen, so that screen can
     * hand its items straight to this one.
     */
    @NonNull
    public static DroneMemoryDeleteFragment newInstance(@NonNull Fragment parent,
                                                        @NonNull FileItem[] fileItems,
                                                        int endAction)
    {
        final DroneMemoryDeleteFragment fragment = new DroneMemoryDeleteFragment();

        fragment.setTargetFragment(parent, 1);

        Bundle args = new Bundle();
        args.putInt(ARG_END_ACTION, endAction);
        args.putParcelableArray(ARG_FILE_ITEM_ARRAY, fileItems);
        fragment.setArguments(args);

        return fragment;
    }

    public DroneMemoryDeleteFragment()
    {
        mFileManagerListener = new ManagerListener(this);
        mFileOperationObserver = new FileOperationObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        final Context context = inflater.getContext();

        mRootView = inflater.inflate(R.layout.media_transfert_deleting_fragment, container, false);

        mCancelDeletingButton = (Button) mRootView.findViewById(R.id.button_cancel_deleting);
        mStatusImageView = (ImageView) mRootView.findViewById(R.id.image_status);
        mStatusTextView = (TextView) mRootView.findViewById(R.id.text_status);

        mDescriptionStatusTextView = (TextView) mRootView.findViewById(R.id.text_description_status);
        mPositiveButton = (Button) mRootView.findViewById(R.id.button_delete);
        mNegativeButton = (Button) mRootView.findViewById(R.id.button_cancel);

        // Text layout progress bar
        mProgressLayout = mRootView.findViewById(R.id.layout_progress);
        mProgressTextView = (TextView) mRootView.findViewById(R.id.label1);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar1);

        // The target fragment must implement DroneMemoryController, or this cast throws. It is
        // kept in a field so onStart can restart the deletion with it.
        final DroneMemoryController controller = mController =
                (DroneMemoryController) getTargetFragment();

        // Restored before updateView runs below, so a recreated screen shows progress mode instead
        // of the question.
        if (savedInstanceState != null)
        {
            mDeleting = savedInstanceState.getBoolean(STATE_DELETING);
        }

        final Bundle args = getArguments();
        mEndAction = args.getInt(ARG_END_ACTION);
        final Parcelable[] fileItems = args.getParcelableArray(ARG_FILE_ITEM_ARRAY);
        // Retypes the Parcelable[] as FileItem[]; a non-FileItem element throws
        // ArrayStoreException.
        mFileItems = Arrays.copyOf(fileItems, fileItems.length, FileItem[].class);

        Resources resources = getResources();

        int count = mFileItems.length;

        // Set status text
        mStatusTextView.setText(resources.getQuantityText(R.plurals.delete_files, count));

        // Cancelling mid-deletion stops the manager and operations, then proceeds to the end
        // action rather than to the error screen.
        mCancelDeletingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();

                mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryDeleteFragment.this);
            }
        });

        // mDeleting is set before updateView so the buttons hide and the progress layout appears.
        // A fresh manager then deletes every item in mFileItems.
        mPositiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDeleting = true;

                updateView();

                mFileDeleteManager = new FileDeleteManager(controller, mFileManagerListener);

                mFileDeleteManager.deleteMedias(mFileItems);
            }
        });

        // Declining skips deletion entirely and goes straight to the end action.
        mNegativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryDeleteFragment.this);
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
        FontUtils.applyFont(context, mCancelDeletingButton);
        FontUtils.applyFont(context, mStatusTextView);
        FontUtils.applyFont(context, mDescriptionStatusTextView);
        FontUtils.applyFont(context, mPositiveButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mNegativeButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mProgressTextView);

        updateView();

        return mRootView;
    }

    /**
     * After a stop during deletion, onStop has closed the previous manager, so a new one is
     * created here and deleteMedias is called again with the full mFileItems array.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        mInstanceSaved = false;

        if (mDeleting)
        {
            mFileDeleteManager = new FileDeleteManager(mController, mFileManagerListener);

            mFileDeleteManager.deleteMedias(mFileItems);
        }
    }

    /**
     * Only while deleting does back cancel and proceed to the end action; before the delete click
     * it does nothing. It returns true in both cases.
     */
    @Override
    public boolean onBackPressed()
    {
        if (mDeleting)
        {
            cancel();

            mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryDeleteFragment.this);
        }

        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        mInstanceSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_DELETING, mDeleting);

        mInstanceSaved = true;
    }

    /**
     * Closes the manager and detaches the observer from every non-null operation, so stopped
     * screens get no progress callbacks.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (mFileDeleteManager != null)
        {
            mFileDeleteManager.close();
        }

        if (mFileOperationList != null)
        {
            for (int i = 0; i < mFileOperationList.size(); i++)
            {
                FileOperation fileOperation = mFileOperationList.get(i);

                if (fileOperation != null)
                {
                    fileOperation.unregisterObserver(mFileOperationObserver);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Shared by the cancel button, back press, error and success paths. It calls cancelDelete on
     * the manager, if there is one, and close on each non-null operation.
     */
    private void cancel()
    {
        if (mFileDeleteManager != null)
        {
            mFileDeleteManager.cancelDelete();
        }

        if (mFileOperationList != null)
        {
            for (int i = 0; i < mFileOperationList.size(); i++)
            {
                FileOperation fileOperation = mFileOperationList.get(i);

                if (fileOperation != null)
                {
                    fileOperation.close();
                }
            }
        }
    }

    /**
     * From API 21 the progress bar tint goes through setProgressTintList; older versions tint the
     * progress drawable with a colour filter instead.
     */
    private void applyUiTheme()
    {
        int mainColor = mProductColor.getProductMainColor();

        mStatusImageView.setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        mProductColor.apply(mStatusTextView);

        mPositiveButton.getBackground().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
        mPositiveButton.setTextColor(mainColor);
        mPositiveButton.setTextColor(mainColor);

        int darkRed = ContextCompat.getColor(getContext(), R.color.dark_red);

        mNegativeButton.getBackground().setColorFilter(darkRed, PorterDuff.Mode.SRC_IN);
        mNegativeButton.setTextColor(darkRed);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mProgressBar.setProgressTintList(ColorStateList.valueOf(mainColor));
        } else
        {
            mProgressBar.getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
        }

        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    /**
     * Switches between two layouts: progress mode shows the cancel button and progress row, and
     * question mode shows the delete and cancel buttons with the plural prompt.
     */
    private void updateView()
    {
        if (mDeleting)
        {
            mCancelDeletingButton.setVisibility(View.VISIBLE);
            mDescriptionStatusTextView.setText(R.string.media_transfer_deleting);
            mPositiveButton.setVisibility(View.GONE);
            mNegativeButton.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mCancelDeletingButton.setVisibility(View.GONE);
            mDescriptionStatusTextView.setText(
                    getResources().getQuantityString(R.plurals.media_transfer_ask_delete, mFileItems.length)
            );
            mPositiveButton.setVisibility(View.VISIBLE);
            mNegativeButton.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the manager loads its operation list. It registers the observer on each non-null
     * operation and refreshes progress. A null list leaves the progress display unchanged.
     */
    private void deleteListUpdated(@Nullable FileOperationList fileDeleteList)
    {
        mFileOperationList = fileDeleteList;

        if (mFileOperationList != null)
        {
            for (int i = 0; i < mFileOperationList.size(); i++)
            {
                FileOperation fileOperation = mFileOperationList.get(i);

                if (fileOperation != null)
                {
                    fileOperation.registerObserver(mFileOperationObserver);
                }
            }

            updateProgress();
        }
    }

    private void deleteOperationUpdated()
    {
        updateProgress();
    }

    /**
     * Counts operations that both succeeded and report exactly 100.0 progress. The bar gets count
     * * 100 / total with integer division, so 3 of 4 gives 75 and 1 of 3 gives 33. A null or empty
     * list changes nothing, which also avoids dividing by zero.
     */
    private void updateProgress()
    {
        if (mFileOperationList != null)
        {
            int total;
            if ((total = mFileOperationList.size()) != 0)
            {
                int count = 0;

                for (int i = 0; i < total; i++)
                {
                    FileOperation fileOperation = mFileOperationList.get(i);

                    if (fileOperation != null &&
                        fileOperation.isSucceeded() &&
                        fileOperation.getProgress() == 100.0F)
                    {
                        count++;
                    }
                }

                mProgressBar.setProgress(count * 100 / total);

                mProgressTextView.setText(getString(R.string.file_enum, count, total));
            }
        }
    }

    /**
     * Stops all remaining work first, then replaces this screen with an error fragment that
     * carries the same end action, the phone_error drawable, the error title and an upper-cased OK
     * label.
     */
    private void onDeleteError()
    {
        cancel();

        DroneMemoryErrorFragment fragment =
                DroneMemoryErrorFragment.newInstance(true,
                                                     mEndAction,
                                                     R.drawable.phone_error,
                                                     getString(R.string.error),
                                                     null,
                                                     getString(R.string.ok).toUpperCase(),
                                                     null,
                                                     null);

        mDroneMemoryActivity.replaceFragment(fragment);
    }

    /**
     * Hides the cancel button and runs cancel() on the finished work. After 1000 ms it performs
     * the end action, but only if the fragment still has an activity and its state has not been
     * saved since.
     */
    private void onDeleteSucceeded()
    {
        mCancelDeletingButton.setVisibility(View.GONE);

        cancel();

        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !mInstanceSaved)
                {
                    mDroneMemoryActivity.checkAndPerformEndTransferAction(mEndAction, DroneMemoryDeleteFragment.this);
                }
            }
        }, 1000);
    }

    private static class ManagerListener implements FileDeleteManager.FileDeleteManagerListener
    {
        @NonNull
        private final WeakReference<DroneMemoryDeleteFragment> fragmentRef;

        public ManagerListener(@NonNull DroneMemoryDeleteFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDeleteListLoaded(@Nullable FileOperationList fileDeleteList)
        {
            DroneMemoryDeleteFragment fragment = fragmentRef.get();

            if (fragment != null)
            {
                fragment.deleteListUpdated(fileDeleteList);
            }
        }

        /**
         * Only a non-null error that reports isSuccess counts as success; a null error falls
         * through to the error screen.
         */
        @Override
        public void onResult(@Nullable MediaStoreError e) {
            DroneMemoryDeleteFragment fragment = fragmentRef.get();

            if (fragment != null)
            {
                if (e != null && e.isSuccess())
                {
                    fragment.onDeleteSucceeded();
                }
                else
                {
                    fragment.onDeleteError();
                }
            }
        }
    }

    private static class FileOperationObserver implements IObserver<FileOperation>
    {
        @NonNull
        private final WeakReference<DroneMemoryDeleteFragment> fragmentRef;

        public FileOperationObserver(@NonNull DroneMemoryDeleteFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Ignores null operations; any other change recomputes progress over the whole list rather
         * than just the changed operation.
         */
        @Override
        public void onChange(@Nullable FileOperation fileOperation)
        {
            DroneMemoryDeleteFragment fragment = fragmentRef.get();

            if (fragment != null && fileOperation != null)
            {
                fragment.deleteOperationUpdated();
            }
        }
    }
}
