/*
 * Runs the gallery screen that lists media on a connected device. It binds a DroneMediaUIModel and
 * a RecyclerView grid to the shared DroneMediaController, turns clicks into download, delete and
 * selection requests, and shows the controller's callbacks in the adapter and view model. The
 * constructor builds three callback objects (media list, per-item task, load state); onResume
 * registers them with the controller, and onPause drops them and nulls mMediaController. A
 * device-connector listener lives from onStart to onStop and reloads the list when the connection
 * state changes. The fields pos, operationType and deleteQueue carry state from per-item task
 * callbacks to the final onComplete.
 */
package com.renrinix.freeflight.ui.media;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintSet;
import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.DroneMediaActivityBinding;
import com.renrinix.freeflight.media.camera_media.activity.DroneMediaDetailsActivity;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.utils.TLambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class DroneMediaUIControl extends BaseControl {
    /**
     * Bundle key written as true by onSaveInstanceState and read back in onCreate, so a recreated
     * screen can tell it was restored.
     */
    private static final String RESTORE_FLAG = "is_restored";
    public static final String KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS = "KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS";
    public static final String KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER = "KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER";
    public static int RESULT_IS_SDCARD_VIDEO = 111;

    private final Model.Listener mStateChangedListener = new Model.Listener() {

        @Override
        public void onChange() {

        }
    };

    /**
     * Whether the loading spinner should be shown on resume. It starts true, is set from the
     * connection state in the constructor, and is updated by the IMediaState callbacks.
     */
    private boolean mProgressVisibility = true;
    /**
     * Last oldState seen by the connector listener. Starting at 0, the listener acts only when a
     * new oldState differs from the previous one.
     */
    private int preState = 0;

    /**
     * Launch extras that may ask for an automatic transfer. They are cleared after that transfer
     * has been requested once.
     */
    private Bundle bundle;

    private DeviceConnector.IListener mDroneConnectorListener;

    @NonNull
    private DroneMediaUIModel viewModel;

    private DroneMediaController mMediaController;
    private Dialog dialog;
    private ConnectionManager.ConnectionState preConnectionState;

    @Nullable
    private AnimatorSet showAnimSet, hideAnimSet;
    /**
     * Set by the view model through fixVisibility. When true, the end of the hide animation leaves
     * the bottom bar visible.
     */
    private boolean isShouldBeShown;


    private GalleryMediaAdapter adapter;
    private DroneMediaController.IMediaCallback mMediaCallback;
    private DroneMediaController.ITaskCallback mTaskCallback;
    private DroneMediaController.IMediaState mMediaState;
    /**
     * Adapter position of the item the current task is working on. -1 means it is not yet known;
     * onProgress looks it up on the first progress event and onTaskComplete resets it to -1.
     */
    private int pos = -1;
    /**
     * True until the end of the first onResume, so that first resume does not override the
     * toggle's enabled state set during construction.
     */
    private boolean justCreated;
    /**
     * Items the adapter should drop, filled by onTaskComplete and emptied in onComplete once all
     * tasks have finished.
     */
    private List<MediasItemModel> deleteQueue;

    /**
     * Grid column count read from an integer resource and narrowed to a byte.
     */
    private final byte columnCount;
    /**
     * Distance the bottom-bar views slide. Each animator moves between this translationY and 0.
     */
    private final float barHeight;
    private DelosModel mDelosModel;

    @NonNull
    private PermissionChecker permissionChecker;
    @NonNull
    private IBackListener finishCallback;
    private DroneMediaActivityBinding binding;
    private boolean isRestored;

    DroneMediaUIControl(@NonNull final Context context,
                        @Nullable final Bundle bundle,
                        @NonNull final DroneMediaActivityBinding binding,
                        @NonNull final PermissionChecker permissionChecker,
                        @NonNull final IBackListener finishCallback) {
        super(context);
        this.permissionChecker = permissionChecker;
        this.finishCallback = finishCallback;
        this.binding = binding;

        this.bundle = bundle;

        justCreated = true;

        // The cast to byte keeps only the low 8 bits, so the resource value must stay within
        // 0..127 to give a positive span count.
        columnCount = (byte) context.getResources().getInteger(R.integer.gallery_column_count);
        final Resources resources = context.getResources();
        // The dimension resource, already converted to pixels by getDimension, is passed again
        // through applyDimension as a dip value, so the result is scaled by the display density.
        barHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                resources.getDimension(
                        R.dimen.media_bottom_bar_height),
                resources.getDisplayMetrics());

        // The view model reports bottom-bar visibility back through fixVisibility, which only
        // records it in isShouldBeShown.
        viewModel = new DroneMediaUIModel(context, this::fixVisibility);

        binding.setViewModel(viewModel);

        binding.imgBack.setOnClickListener(view -> finishCallback.finish());
        binding.txtCancel.setOnClickListener(view -> {
            mMediaController.cancelDelete();
        });

        // The toggle's new checked state decides the direction: checked enters selection mode,
        // unchecked leaves it.
        binding.tgSelect.setOnClickListener(view -> animate(binding.tgSelect.isChecked()));
        binding.txtDownloadAll.setOnClickListener(view -> {
            // The toggle is disabled while the download runs. onComplete re-enables it once the
            // controller is no longer downloading.
            mMediaController.requestDownloadALL();
            binding.tgSelect.setEnabled(false);
        });
        binding.txtDeleteFiles.setOnClickListener(view -> mMediaController.requestDelete(adapter.getSelectedItems(false)));

        updateLoadingProgress(false);

        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 12 recycled holders of view type 0, so a grid full of thumbnails can be
        // rebound without inflating new views.
        pool.setMaxRecycledViews(0, 12);
        binding.rvMedia.setRecycledViewPool(pool);
        final RecyclerView.ItemAnimator itemAnimator = binding.rvMedia.getItemAnimator();
        // With zero change duration and change animations off, the frequent
        // notifyItemProgressChanged calls rebind in place instead of cross-fading the cell.
        itemAnimator.setChangeDuration(0); // disable item change animations
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        binding.rvMedia.setLayoutManager(new GridLayoutManager(context, columnCount));

        adapter = new GalleryMediaAdapter(context);
        adapter.setHasStableIds(true);
        binding.rvMedia.setAdapter(adapter);
        adapter.setLayoutManager((GridLayoutManager) binding.rvMedia.getLayoutManager());
        // A single click listener handles both modes: in selection mode a click toggles the item,
        // otherwise it opens the details screen.
        adapter.setOnItemClickListener(new GalleryMediaAdapter.IMediaListOnItemClickListener() {
            @Override
            public void onClickDownload(int position) {
                // The progress state is shown before the null check, so a position with no item
                // still shows progress and still disables the toggle.
                adapter.setProgressState(position, true);
                final MediasItemModel item = adapter.getMediaItem(position);
                if (item != null) {
                    final ArrayList<MediasItemModel> queue = new ArrayList<>();
                    queue.add(item);
                    mMediaController.requestDownload(queue);
                }
                binding.tgSelect.setEnabled(false);
            }

            @Override
            public void onItemClick(View view, int position) {
                if (binding.tgSelect.isChecked()) {
                    adapter.selectItem(position);
                    // Refreshes the count and total size of the selection after each toggle. The
                    // size goes through MediasItemModel.convert with a second argument of 1.
                    viewModel.setSelectedItemsCount(adapter.getSelectedCount(), MediasItemModel.convert(adapter.getSelectedItemsSize(), 1));
                } else {
                    // Opening details is refused while the controller reports busy, or after
                    // onPause has nulled it.
                    if (mMediaController != null && !mMediaController.isBusy())
                    {
                        Intent intent = new Intent(context, DroneMediaDetailsActivity.class);
                        // The position is passed as a string under the extra key "list_id", not as
                        // an int.
                        intent.putExtra("list_id",String.valueOf(position) );
                        context.startActivity(intent);

                        if (pos != -1){
                            adapter.setData(new ArrayList<MediasItemModel>());
                        }
                    }
                }
            }
        });

        mMediaCallback = new DroneMediaController.IMediaCallback() {
            @Override
            public void success(List<MediasItemModel> list, boolean cache) {
                // The spinner stays visible for results flagged as cached and is hidden for a
                // fresh result.
                updateLoadingProgress(cache);
                if (adapter == null || list == null) {
                    return;
                }
                viewModel.setMediaItemsCount(mMediaController.getRemoteMediaCount());
                viewModel.setMediaSizeMb(mMediaController.getRemoteMediaSize());
                adapter.setData(list);
                // The placeholder shows only when the list is empty.
                viewModel.setPlaceHolderVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                final Bundle extras = DroneMediaUIControl.this.bundle;
                // An automatic transfer runs only when both extras are present and the requested
                // count is above zero.
                if (extras != null && extras.getBoolean(KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS) && extras.getInt(KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER) > 0) {
                    final List<MediasItemModel> items = getNbLastMediasItem(extras.getInt(KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER), list);
                    if (items.size() > 0) {
                        mMediaController.requestDownload(items);
                        binding.tgSelect.setEnabled(false);
                        binding.tgSelect.setChecked(false);
                        adapter.setSelectionOnPause(false);
                        // The bundle is nulled only after a non-empty batch is requested. If no
                        // items qualify, the extras stay and are checked again on the next
                        // success.
                        DroneMediaUIControl.this.bundle = null;
                    }
                }
            }

            @Override
            public void failure(String s) {
                // A failure message equal to the text "NULL" leaves the spinner as it is. A null
                // message or any other text hides it.
                if (s == null || !s.equals("NULL")) {
                    updateLoadingProgress(false);
                }
            }
        };

        mTaskCallback = new DroneMediaController.ITaskCallback() {
            // Type of the last finished task, copied in onTaskComplete and read in onComplete to
            // decide whether to offer deleting transferred files.
            private int operationType = -1;

            // Called once the whole task batch is done: it leaves selection mode, removes queued
            // items and may show the delete prompt.
            @Override
            public void onComplete() {
                adapter.setSelectionOnPause(false);
                adapter.stopSelection();
                if (binding.tgSelect.isChecked()) {
                    animate(false);
                    binding.tgSelect.setChecked(false);
                }

                if (adapter.getItemCount() > 0) {
                    // With items left, the toggle is enabled only if no download is still in
                    // progress. With none left it is hidden entirely.
                    binding.tgSelect.setEnabled(!mMediaController.isDownloading());
                } else {
                    binding.tgSelect.setVisibility(View.GONE);
                }
                if (deleteQueue != null) {
                    removeItems(deleteQueue);
                    deleteQueue.clear();
                }
                // After a download with auto delete off, operationType is reset to -1 so the
                // prompt appears once per batch.
                if (operationType == DroneMediaController.DOWNLOAD && !mMediaController.getAutoDeleteOption()) {
                    operationType = -1;
                    showDeleteChooseDialog();
                }
                viewModel.setMediaItemsCount(mMediaController.getRemoteMediaCount());
                viewModel.setMediaSizeMb(mMediaController.getRemoteMediaSize());
            }

            @Override
            public void onProgress(int progress, MediasItemModel item) {
                // Example: the first progress event for an item at position 5 caches pos = 5 and
                // marks it loading; later events reuse 5 until onTaskComplete resets pos.
                if (pos == -1) {
                    pos = adapter.getMediaItemPosition(item);
                    adapter.updateLoadingStateByPos(pos, true);
                }
                adapter.notifyItemProgressChanged(pos, progress);
            }

            @Override
            public void onTaskComplete(MediasItemModel item, int result, int type) {
                // Uses the cached pos, so it relies on onProgress having set it; if no progress
                // came first, pos is still -1 here.
                adapter.updateLoadingStateByPos(pos, false);
                operationType = type;
                switch (result) {
                    // A connection error shows a toast, empties the controller's buffer and asks
                    // for the media list again.
                    case DroneMediaController.CONNECTION:
                        Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        mMediaController.clearBuffer();
                        mMediaController.requestMedia();
                        break;
                    case DroneMediaController.NOT_FOUND:
                        // Items the controller could not find are queued and removed from the grid
                        // in onComplete.
                        addToDeleteQueue(item);
                        break;
                    case DroneMediaController.OK:
                        if (type == DroneMediaController.DELETE) {
                            adapter.updateDeletingItemStateByPos(pos);
                            // Only items that are not local files are queued for removal after a
                            // successful delete.
                            if (!item.isLocalFile) {
                                addToDeleteQueue(item);
                            }
                            if (adapter.getItemCount() == 0) {
                                viewModel.setPlaceHolderVisibility(View.VISIBLE);
                            }
                            // Recomputes the selection count and size, since the deleted item may
                            // have been selected.
                            viewModel.setSelectedItemsCount(adapter.getSelectedCount(), MediasItemModel.convert(adapter.getSelectedItemsSize(), 1));
                        }
                        break;
                }
                // Cleared so the next item's first progress event looks up its own position.
                pos = -1;

                viewModel.setMediaItemsCount(mMediaController.getRemoteMediaCount());
                viewModel.setMediaSizeMb(mMediaController.getRemoteMediaSize());
            }
        };

        mMediaState = new DroneMediaController.IMediaState() {
            @Override
            public void loaded() {
                // Each load-state callback sets the stored spinner flag, the spinner itself and
                // the toggle together. The toggle is enabled only after a successful load.
                mProgressVisibility = false;
                updateLoadingProgress(false);
                binding.tgSelect.setEnabled(true);
            }

            @Override
            public void loading() {
                mProgressVisibility = true;
                updateLoadingProgress(true);
                binding.tgSelect.setEnabled(false);
            }

            @Override
            public void error() {
                mProgressVisibility = false;
                updateLoadingProgress(false);
                binding.tgSelect.setEnabled(false);
            }
        };

        mDroneConnectorListener = (oldState, newState, connectedDevices) -> {
            // Runs only when oldState changes. For example, oldState values 4, 4 and then 2
            // trigger a reset on the first and third events only.
            if (preState != oldState) {
                if (oldState == 4 || oldState == 2) {
                    if (adapter != null) {
                        // Clears the grid and leaves selection mode before reloading, so old items
                        // are not shown while the new list loads.
                        adapter.setData(new ArrayList<>());
                        adapter.stopSelection();
                        binding.tgSelect.setChecked(false);
                        animate(false);
                    }
                    viewModel.setPlaceHolderVisibility(View.GONE);
                    updateLoadingProgress(true);
                    if (mMediaController != null) {
                        mMediaController.clearBuffer();
                        mMediaController.requestMedia();
                    }
                    // After the reload, the toggle is shown when oldState was 4 and hidden when it
                    // was 2.
                    if (oldState == 4) {
                        binding.tgSelect.setVisibility(View.VISIBLE);
                    } else {
                        binding.tgSelect.setVisibility(View.GONE);
                    }
                }
            }
            preState = oldState;
        };

        // Requests buffered and then fresh media at once. The callbacks that receive the results
        // are registered only in onResume.
        mMediaController = CoreManager.getInstance().getMediaController();
        mMediaController.requestBufferedMedia();
        mMediaController.requestMedia();

        Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            mDelosModel = (DelosModel) model;
        }
        if (mDelosModel != null) {
            // The spinner starts visible only in STATE_DRONE_CONNECTED. The toggle is shown
            // whenever isDroneConnected is true, and without a DelosModel the spinner is hidden.
            mProgressVisibility = mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            updateLoadingProgress(mProgressVisibility);
            if (!mDelosModel.getConnectionState().isDroneConnected()) {
                binding.tgSelect.setVisibility(View.GONE);
            } else {
                binding.tgSelect.setVisibility(View.VISIBLE);
            }
        } else {
            binding.prBarLoading.setVisibility(View.GONE);
        }

        applyFonts();
    }

    /**
     * Creates the queue on first use and ignores null items.
     */
    private void addToDeleteQueue(@Nullable MediasItemModel item) {
        if (item == null) {
            return;
        }
        if (deleteQueue == null) {
            deleteQueue = new ArrayList<>();
        }
        deleteQueue.add(item);
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtDownloadAll, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtItemsFound, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtPlaceHolderTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtPlaceHolderMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.txtBottomBarTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtDeleteFiles, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtCancel, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    /**
     * The ConstraintSet clones the current root layout. It then either hides the media bar group
     * and pins the list's bottom to the barrier's top, or shows the group and pins the list to the
     * parent bottom (id 0). The change is animated with an AutoTransition.
     */
    private void animate(final boolean show) {
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.mediaActivityRootView);
        if (show) {
            showBottomBar();
            adapter.startSelection();
            set.setVisibility(binding.groupMediaBar.getId(), View.GONE);
            set.connect(binding.rvMedia.getId(), ConstraintSet.BOTTOM, binding.barrierParentBottom.getId(), ConstraintSet.TOP);
        } else {
            hideBottomBar();
            adapter.stopSelection();
            // Leaving selection mode resets the displayed selection to zero items with no size.
            viewModel.setSelectedItemsCount(0, null);
            set.setVisibility(binding.groupMediaBar.getId(), View.VISIBLE);
            set.connect(binding.rvMedia.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        }

        final Transition transition = new AutoTransition();
        // Handlers passed to TLambda disable the select toggle and then re-enable it while the
        // layout transition plays.
        transition.addListener(new TLambda(
                transition12 -> DroneMediaUIControl.this.binding.tgSelect.setEnabled(false),
                transition1 -> DroneMediaUIControl.this.binding.tgSelect.setEnabled(true),
                transition1 -> DroneMediaUIControl.this.binding.tgSelect.setEnabled(true)
        ));

        // The delayed transition must be started before applyTo, so that the constraint change is
        // the one it animates.
        TransitionManager.beginDelayedTransition(binding.mediaActivityRootView, transition);
        set.applyTo(binding.mediaActivityRootView);
    }

    private void fixVisibility(final boolean show) {
        isShouldBeShown = show;
    }

    /**
     * Makes the bar visible first, then cancels a running hide and slides the cancel button, bar,
     * delete button and title up from barHeight to 0 together.
     */
    private void showBottomBar() {
        viewModel.setBottomBarVisibility(View.VISIBLE);
        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            hideAnimSet.cancel();
        }
        // The animator set is built on first use and reused for every later show.
        if (showAnimSet == null) {
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(binding.txtCancel, "translationY", barHeight, 0f),
                    ObjectAnimator.ofFloat(
                            binding.bottomBar, "translationY",
                            barHeight, 0f),
                    ObjectAnimator.ofFloat(binding.txtDeleteFiles, "translationY",
                            barHeight, 0f),
                    ObjectAnimator.ofFloat(
                            binding.txtBottomBarTitle, "translationY",
                            barHeight, 0f),
            };

            showAnimSet = new AnimatorSet();
            showAnimSet.playTogether(animators);
        }
        if (!showAnimSet.isRunning())
            showAnimSet.start();
    }

    /**
     * Mirror of showBottomBar: it cancels a running show and slides the same four views from 0
     * down to barHeight.
     */
    private void hideBottomBar() {
        if (showAnimSet != null && showAnimSet.isRunning()) {
            showAnimSet.cancel();
        }
        if (hideAnimSet == null) {
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(binding.txtCancel, "translationY", 0f,
                            barHeight),
                    ObjectAnimator.ofFloat(
                            binding.bottomBar, "translationY",
                            0f, barHeight),
                    ObjectAnimator.ofFloat(binding.txtDeleteFiles, "translationY",
                            0f, barHeight),
                    ObjectAnimator.ofFloat(
                            binding.txtBottomBarTitle, "translationY",
                            0f,
                            barHeight),
            };


            hideAnimSet = new AnimatorSet();
            hideAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bar is set GONE at the end of the slide unless the view model has asked
                    // for it to stay shown.
                    if (!isShouldBeShown) {
                        viewModel.setBottomBarVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimSet.playTogether(animators);
        }
        if (!hideAnimSet.isRunning())
            hideAnimSet.start();
    }


    private void removeItem(MediasItemModel item) {
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    private void removeItems(List<MediasItemModel> items) {
        if (adapter != null) {
            adapter.removeItems(items);
        }
    }

    private void updateLoadingProgress(boolean show) {
        if (show) {
            binding.prBarLoading.setVisibility(View.VISIBLE);
        } else {
            binding.prBarLoading.setVisibility(View.GONE);
        }
    }

    @NonNull
    private List<MediasItemModel> getNbLastMediasItem(final int nb, final List<MediasItemModel> list) {
        int totalItems = list.size();
        int nbToReturn = nb;
        List<MediasItemModel> items = new ArrayList<>(nbToReturn);

        if (totalItems >= nbToReturn) {

            Iterator<MediasItemModel> iterator = list.listIterator();
            while (nbToReturn > 0 && iterator.hasNext()) {
                MediasItemModel item = iterator.next();
                if (!item.isLocalFile) {
                    items.add(item);
                    nbToReturn--;
                }
            }
        }

        return items;
    }


    private void registerListeners() {
        // The controller is fetched again because onPause nulls the field. The buffered media
        // request then refreshes the list through the newly registered callbacks.
        mMediaController = CoreManager.getInstance().getMediaController();
        mMediaController.registerMediaStateListener(mMediaState);
        mMediaController.registerMediaListener(mMediaCallback);
        mMediaController.registerTasksListener(mTaskCallback);
        mMediaController.requestBufferedMedia();
        viewModel.setMediaItemsCount(mMediaController.getRemoteMediaCount());
        viewModel.setMediaSizeMb(mMediaController.getRemoteMediaSize());
    }

    private void unregisterListeners() {
        if (mMediaController != null) {
            mMediaController.unregisterMediaStateListener();
            mMediaController.unregisterMediaListener();
            mMediaController.unregisterTasksListener();
            // Nulling the field marks the screen as detached, and the null checks elsewhere depend
            // on this.
            mMediaController = null;
        }
    }

    /**
     * Compares the state saved in onPause with the current one. If the device was connected then
     * and is not now, it cancels pending work and reloads the media list.
     */
    private void checkConnection() {
        if (mDelosModel != null && mMediaController != null) {
            if (preConnectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED
                    && mDelosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                mMediaController.cancel();
                mMediaController.clearBuffer();
                mMediaController.requestMedia();
            }

        }
    }

    private void showDeleteChooseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The prompt is shown only when the model and context exist and it is not the case that a
        // camera accessory is present with its SD card plugged and auto delete on.
        if (mDelosModel != null
                && !(mDelosModel.hasCameraAccessory() && mDelosModel.isCameraSdCardPlugged()
                && (mDelosModel.hasCameraAccessory() && mMediaController.getAutoDeleteOption()))
                && mContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false)
                    .setMessage(R.string.media_delete_tranferred)
                    .setPositiveButton(R.string.yes_message, (dialog, which) -> {
                        // Yes deletes the controller's temporary delete queue and then clears it;
                        // No only clears it.
                        mMediaController.requestDelete(mMediaController.getTempDeleteQueue());
                        mMediaController.cleanTempDeleteQueue();
                    })
                    .setNegativeButton(R.string.no_message, (dialog, which) -> mMediaController.cleanTempDeleteQueue());
            dialog = builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRestored is true only when the saved state carries the flag, which onSaveInstanceState
        // always writes.
        if (savedInstanceState != null) {
            isRestored = savedInstanceState.getBoolean(RESTORE_FLAG, false);
        } else {
            isRestored = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CoreManager.getInstance().getDeviceConnector().registerListener(mDroneConnectorListener);
    }

    @Override
    public void onResume() {
        // Asks for storage read permission on every resume and closes the screen if it is refused.
        permissionChecker.checkAndAskPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{R.string.permission_read_external_storage},
                R.string.permission_read_external_storage_explanation_3,
                (granted, results) -> {
                    if (!granted) {
                        finishCallback.finish();
                    }
                });
        // This check passes only on the first resume; on later ones mMediaController is still null
        // here because onPause cleared it.
        if (binding.prBarLoading != null && mMediaController != null) {
            binding.prBarLoading.setVisibility(mMediaController.isLoading() ? View.VISIBLE : View.GONE);
        }

        // Registration must come before the toggle and connection checks, which need
        // mMediaController set again.
        registerListeners();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (binding.tgSelect != null && mMediaController != null && !justCreated) {
            binding.tgSelect.setEnabled(!mMediaController.isDownloading());
        }


        // Overrides the earlier spinner setting: a restored screen never shows it here, otherwise
        // the stored flag decides.
        updateLoadingProgress(!isRestored && mProgressVisibility);

        checkConnection();

        justCreated = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        if (mDelosModel != null) {
            // The state saved here lets checkConnection detect a disconnect that happened while
            // the screen was paused.
            preConnectionState = mDelosModel.getConnectionState();
        }

        unregisterListeners();
        super.onPause();
    }

    @Override
    public void onStop() {
        CoreManager.getInstance().getDeviceConnector().unregisterListener(mDroneConnectorListener);
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Goes through CoreManager rather than the field, which is null after onPause, to cancel
        // pending work and empty the shared buffer.
        CoreManager.getInstance().getMediaController().cancel();
        CoreManager.getInstance().getMediaController().clearBuffer();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RESTORE_FLAG, true);
    }
}
