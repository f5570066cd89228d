/*
 * Lists camera media in a three-column grid, lets the user pick items in selection mode and
 * download or delete them, and shows SD card usage taken from the model. onViewCreated builds
 * everything in a fixed order: it finds the views, creates the adapter and click handlers, then
 * calls prepare, which wires callbacks to the shared media controller and asks it for media.
 * Controller callbacks are registered in onResume and dropped in onPause. The device connector
 * listener lives from onStart to onStop, and the model listener from prepare to onDestroy. Results
 * flow from the controller callbacks into the adapter, and the toolbar, bottom bar and loading
 * views are refreshed from the adapter and model after each change.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.home.CircleProgress;
import com.renrinix.freeflight.media.OldSdCardInfoActivity;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.media.camera_media.adapter.RecycleMediaAdapter;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MediasFragment extends Fragment {
    public static final String TAG = MediasFragment.class.getSimpleName();

    //Views
    private ToggleButton tgSelect;
    private ImageButton imgBtnBack;
    private CircleProgress sdCardSpace;
    private TextView txtMediasTitle;
    private TextView txtSdCardSpace;
    private TextView txtBottomBarTitle;
    private TextView txtMessage;
    private TextView txtHandler;
    private RelativeLayout bottomBar;
    private RecyclerView rvMedia;
    private LinearLayout layoutSdCard;
    private Button btnDelete;
    private Button btnTransfer;
    private ProgressBar prBarLoading;

    private RecycleMediaAdapter adapter;
    private String mTitle;
    private String mTitleSelection;
    /**
     * Last status passed to the device connector listener; it starts at 0, so the first status
     * that differs is checked against the reload statuses.
     */
    private int preState = 0;
    /**
     * Connection state captured in onPause and compared in checkConnection on the next resume.
     */
    private ConnectionManager.ConnectionState preConnectionState;
    /**
     * Whether the loading indicator should show when the fragment resumes; set by the media state
     * callbacks, by item clicks and by the SD card info click.
     */
    private boolean mProgressVisibility = true;
    /**
     * Last SD card plug state seen; the model listener reloads media only when this differs from
     * the model.
     */
    private boolean hasSdCard;
    private boolean hasCameraAccessory = false;

    private DelosModel mDelosModel;
    private Bundle bundle;
    /**
     * the index of the item that am downloading/deleting
     */
    private int pos = -1;
    /**
     * Written into every saved state so onActivityCreated can tell a recreated fragment from a new
     * one.
     */
    private static final String RESTORE_FLAG = "is_restored";
    @Nullable
    private AlertDialog mDialog;
    /**
     * When true, onResume keeps the loading indicator hidden.
     */
    private boolean isRestored;
    /**
     * Read by the mass storage listener; media are requested again only when this is 0 and the
     * model reports space above 0.
     */
    private float mSdCardSpace = -1;
    private static final byte columnCount = 3;
    /**
     * True from prepare until the end of the first onResume, so that first resume leaves the
     * select toggle's enabled state untouched.
     */
    private boolean justCreated;

    /**
     * This is simple factory method for medias fragment. It could take
     * an optional bundle with data which is used for setup some features
     * of this fragment.
     *
     * @param args Optional bundle with data.
     * @return Ready to use fragment instance.
     */
    @NonNull
    public static MediasFragment newInstance(@Nullable Bundle args) {
        MediasFragment fragment = new MediasFragment();
        // prepare reads these arguments later; KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS together with
        // KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER make the first usable media list start a
        // download automatically.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method helps to find all views and it's subviews of medias fragment.
     *
     * @param view Fragment's root view.
     */
    private void findViews(View view) {
        tgSelect = view.findViewById(R.id.tgSelect);
        imgBtnBack = view.findViewById(R.id.imgBtnBack);
        txtMediasTitle = view.findViewById(R.id.txtMediasTitle);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnTransfer = view.findViewById(R.id.btnTransfer);

        bottomBar = view.findViewById(R.id.bottomBar);
        // The bottom bar stays hidden until updateBottomBar is asked to show it for a selection.
        bottomBar.setVisibility(View.GONE);

        rvMedia = view.findViewById(R.id.rvMedia);
        // A dedicated pool keeps up to 9 recycled views of view type 0 for this list.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 9);
        rvMedia.setRecycledViewPool(viewPool);
        // Change animations are turned off so that frequent progress updates on an item redraw in
        // place instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = rvMedia.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rvMedia.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        prBarLoading = view.findViewById(R.id.prBarLoading);
        txtMessage = view.findViewById(R.id.txtMessage);
        txtHandler = view.findViewById(R.id.txtHandler);
        txtBottomBarTitle = view.findViewById(R.id.txtBottomBarTitle);
        txtSdCardSpace = view.findViewById(R.id.txtSdCardSpace);
        layoutSdCard = view.findViewById(R.id.layoutSdCard);

        sdCardSpace = view.findViewById(R.id.sdCardSpace);
        // Placeholder scale until updateToolbarView sets the max to the total card space and the
        // progress to the used space.
        sdCardSpace.setMax(100);
        sdCardSpace.setProgress(0);
        sdCardSpace.invalidate();
        // Both titles are cached here because updateTitle switches between them on every selection
        // change.
        mTitle = getString(R.string.my_flights_details_title_medias);
        mTitleSelection = getString(R.string.media_select_title);
    }

    /**
     * Set title of toolbar depending on selection mode.
     */
    private void updateTitle() {
        if (tgSelect.isChecked()) {
            txtMediasTitle.setText(mTitleSelection);
        } else {
            txtMediasTitle.setText(mTitle);
        }
    }

    /**
     * Change visibility of progress bar.
     *
     * @param isShow true - show progress bar, false - hide progress bar.
     */
    private void updateLoadingProgress(boolean isShow) {
        // The message text always follows the progress bar; the empty-list handler text is shown
        // by the hide branch only when the adapter has no items, and the hide branch never hides
        // it.
        if (isShow) {
            prBarLoading.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.VISIBLE);
            if (adapter != null && txtHandler != null && adapter.getItemCount() == 0 && prBarLoading.getVisibility() != View.VISIBLE) {
                txtHandler.setVisibility(View.VISIBLE);
            } else if (txtHandler != null) {
                txtHandler.setVisibility(View.GONE);
            }
        } else {
            txtMessage.setVisibility(View.GONE);
            prBarLoading.setVisibility(View.GONE);
            if (adapter != null && adapter.getItemCount() == 0) {
                txtHandler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Show dialog asking whether to delete the transferred media files
     * from the drone.
     */
    private void showDeleteChooseDialog() {
        // Any dialog still open is dismissed first, so mDialog tracks at most one dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDelosModel == null) {
            return;
        }
        // The prompt appears when there is no camera accessory, when no card is plugged, or when
        // the controller's auto-delete option is off; otherwise nothing is asked and the temporary
        // delete queue is not touched here.
        if (!mDelosModel.hasCameraAccessory() || !mDelosModel.isCameraSdCardPlugged() || (mDelosModel.hasCameraAccessory() && !mMediaController.getAutoDeleteOption())) {
            Context context = getContext();

            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.piloting_cd_settings)
                        .setCancelable(false)
                        .setMessage(R.string.media_delete_tranferred)
                        .setPositiveButton(R.string.yes_message, (dialogInterface, i) -> {
                            // Yes deletes everything in the controller's temporary delete queue
                            // and then empties it; No only empties it.
                            mMediaController.requestDelete(mMediaController.getTempDeleteQueue());
                            mMediaController.cleanTempDeleteQueue();
                        }).setNegativeButton(R.string.no_message, (dialogInterface, i) -> mMediaController.cleanTempDeleteQueue());
                // Because the dialog is not cancelable, the user cannot close it without choosing
                // one of the two buttons.
                mDialog = builder.show();
            }
        }
    }

    /**
     * Create the adapter and set up click listeners for views.
     * Setup listener for drone connection changes.
     */
    private void setListeners() {
        Context context = getContext();
        if (context == null) return;
        // The adapter is created here, so prepare and every callback depend on setListeners having
        // run with a non-null context first.
        adapter = new RecycleMediaAdapter(context);
        adapter.setHasStableIds(true);
        rvMedia.setAdapter(adapter);
        adapter.setLayoutManager((GridLayoutManager) rvMedia.getLayoutManager());
        adapter.setOnItemClickListener(new RecycleMediaAdapter.IMediaListOnItemClickListener() {

            @Override
            public void onClickDelete(int pos) {
                MediasItemModel item = adapter.getMediaItem(pos);
                if (item != null) {
                    // The progress state is set and the delete is requested for this item.
                    adapter.setProgressState(pos, true);
                    ArrayList<MediasItemModel> list = new ArrayList<>();
                    list.add(item);
                    mMediaController.requestDelete(list);
                }
            }

            @Override
            public void onClickDownload(final int pos) {
                // The row is put into progress state even when no item is found at pos; in either
                // case the select toggle is then disabled.
                adapter.setProgressState(pos, true);
                MediasItemModel item = adapter.getMediaItem(pos);
                if (item != null) {
                    List<MediasItemModel> list = new ArrayList<>();
                    list.add(item);
                    mMediaController.requestDownload(list);
                    updateToolbarView();
                }

                // The toggle stays disabled while the download runs; onComplete enables it again
                // only when the list has items and nothing is downloading.
                tgSelect.setEnabled(false);
                updateTitle();
            }

            @Override
            public void onItemClick(View view, int pos) {

                // In selection mode a click toggles the item, and the bottom bar shows while
                // getSelectedItemPosition is not -1.
                if (tgSelect.isChecked()) {
                    adapter.selectItem(pos);
                    updateBottomBar(adapter.getSelectedItemPosition() != -1);
                } else {
                    // Outside selection mode a click acts only when the controller is idle: it
                    // switches off the indicator for the next resume and empties the list if a row
                    // is still tracked in pos.
                    if (mMediaController != null && !mMediaController.isBusy()) {
                        mProgressVisibility = false;
                        if (MediasFragment.this.pos != -1) {
                            adapter.setData(new ArrayList<>());
                        }
                    }
                }
                updateTitle();
            }
        });

        imgBtnBack.setOnClickListener(view -> {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        });

        tgSelect.setOnClickListener(v -> {
            // Entering selection hides the SD card strip; leaving it hides the bottom bar and lets
            // updateToolbarView decide whether the strip comes back.
            if (tgSelect.isChecked()) {
                adapter.startSelection();
                layoutSdCard.setVisibility(View.GONE);
            } else {
                adapter.stopSelection();
                updateBottomBar(false);
                updateToolbarView();
            }
            updateTitle();
        });

        layoutSdCard.setOnClickListener(view -> {
            mProgressVisibility = false;
            // mProgressVisibility is cleared so returning from the info screen does not show the
            // loading indicator on resume.
            context.startActivity(new Intent(context, OldSdCardInfoActivity.class));
        });

        btnDelete.setOnClickListener(view -> {
            // Selection is paused while the selected items are collected and reset after the
            // request; if getSelectedItems returns null, nothing else changes here and the
            // selection stays paused.
            adapter.setSelectionOnPause(true);
            ArrayList<MediasItemModel> list = adapter.getSelectedItems(false);
            if (list != null) {
                mMediaController.requestDelete(list);
                // The toggle stays disabled until the task callbacks finish.
                tgSelect.setEnabled(false);
                tgSelect.setChecked(false);
                adapter.setSelectionOnPause(false);
                adapter.stopSelection();
                updateBottomBar(false);
                layoutSdCard.setVisibility(View.VISIBLE);
                updateToolbarView();
                updateTitle();
            }
        });

        btnTransfer.setOnClickListener(v -> {
            adapter.setSelectionOnPause(true);
            // Selected rows are marked as downloading before the check below decides whether a
            // request is made.
            adapter.setSelectedItemsDownloadingState(true);
            List<MediasItemModel> list = adapter.getSelectedItems(true);
            if (list != null) {
                boolean isRequest = false;
                // A download is requested only when at least one selected item is not a local
                // file; for example, two selected items that are both local leave isRequest false,
                // so no request is made and the toggle is re-enabled.
                for (MediasItemModel item : list) {
                    if (!item.isLocalFile) {
                        isRequest = true;
                        break;
                    }
                }
                if (isRequest) {
                    mMediaController.requestDownload(list);
                    tgSelect.setEnabled(false);
                } else {
                    tgSelect.setEnabled(true);
                }
            } else {
                // A null selection returns before the selection UI is reset.
                return;
            }
            tgSelect.setChecked(false);
            adapter.setSelectionOnPause(false);
            adapter.stopSelection();
            updateBottomBar(false);
            layoutSdCard.setVisibility(View.VISIBLE);
            updateToolbarView();
            updateTitle();
        });

        // The listener reacts only to a change of status; for status 4 or 2 it empties the list,
        // ends selection, shows the loading state, clears the controller's buffer and requests
        // fresh media.
        mDroneConnectorListener = (status, state, drone) -> {
            if (preState != status) {
                if (status == 4 || status == 2) {
                    if (adapter != null) {
                        adapter.setData(new ArrayList<>());
                        adapter.stopSelection();
                        updateBottomBar(false);
                    }
                    // hide default handler
                    txtHandler.setVisibility(View.GONE);

                    // show progress
                    updateLoadingProgress(true);
                    // update views
                    updateToolbarView();

                    if (mMediaController != null) {
                        mMediaController.clearBuffer();
                        mMediaController.requestMedia();
                    }
                }
            }
            // preState is updated on every call, including statuses that are ignored.
            preState = status;
        };
    }

    /**
     * Initialize of global variables.
     * Initialisation of delos model, that
     * allow check that device is connected.
     * Initialize media controller listeners and
     * request files from drone/sd-card.
     */
    private void prepare() {
        justCreated = true;
        // The list starts empty, with the loading and handler views hidden, before the model and
        // controller are consulted.
        updateLoadingProgress(false);
        List<MediasItemModel> list = new ArrayList<>();
        adapter.setData(list);
        txtHandler.setVisibility(View.GONE);

        // The model is used only when it is a DelosModel; otherwise mDelosModel stays null, and
        // updateToolbarView then hides both the SD card strip and the toggle.
        Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            mDelosModel = (DelosModel) model;
            hasSdCard = mDelosModel.isCameraSdCardPlugged();
        }

        updateToolbarView();

        bundle = getArguments();
        mMediaCallback = new DroneMediaController.IMediaCallback() {
            @Override
            public void success(List<MediasItemModel> items, boolean isBuffer) {
                // Progress stays visible while the result is only buffered and is hidden for a
                // final result; this runs before the null checks, so even a null list updates the
                // indicator.
                updateLoadingProgress(isBuffer);

                if (adapter == null) {
                    return;
                }

                if (items == null) {
                    return;
                }

                adapter.setData(items);
                // The empty-list handler shows exactly when the delivered list is empty.
                txtHandler.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                updateToolbarView();

                // With the transfer flags set, the first nonempty pick of items is downloaded and
                // bundle is set to null so later results do not repeat it; if getNbLastMediasItem
                // returns nothing, bundle is kept and the next result tries again.
                if (bundle != null && bundle.getBoolean("KEY_EXTRA_TRANSFER_LAST_RUN_MEDIAS")) {
                    final int nbToTransfer = bundle.getInt("KEY_EXTRA_TRANSFER_MEDIAS_NB_TO_TRANSFER");
                    if (nbToTransfer > 0) {
                        List<MediasItemModel> list = getNbLastMediasItem(nbToTransfer, items);
                        if (list.size() > 0) {
                            mMediaController.requestDownload(list);
                            tgSelect.setEnabled(false);
                            tgSelect.setChecked(false);
                            adapter.setSelectionOnPause(false);
                            bundle = null;
                        }
                    }
                }
            }

            @Override
            public void failure(String msg) {
                // The indicator is hidden for a null message or any message other than the literal
                // "NULL"; that message leaves the indicator unchanged.
                if (msg == null || !msg.equals("NULL")) {
                    updateLoadingProgress(false);
                }

            }
        };

        mTaskCallback = new DroneMediaController.ITaskCallback() {
            // Type of the last completed task, stored by onTaskComplete and read by onComplete to
            // decide on the delete prompt.
            private int operationType = -1;

            @Override
            public void onComplete() {
                // Every completion resets the selection UI, whatever the operation was.
                tgSelect.setChecked(false);
                adapter.setSelectionOnPause(false);
                adapter.stopSelection();
                updateBottomBar(false);
                layoutSdCard.setVisibility(View.VISIBLE);
                updateToolbarView();

                // With items left, the toggle is enabled only if no download is running; an empty
                // list hides the toggle instead.
                if (adapter.getItemCount() > 0) {
                    tgSelect.setEnabled(!mMediaController.isDownloading());
                } else {
                    tgSelect.setVisibility(View.GONE);
                }
                updateTitle();
                if (mDelosModel != null) {
                    // Both the read count and the model's photo count are set to the current photo
                    // count.
                    mDelosModel.setReadMediaCount(mDelosModel.getPhotosCount());
                    mDelosModel.updatePhotosCount(mDelosModel.getPhotosCount());
                }

                // The prompt follows only a last task of type 0, and only when the link is not
                // Wi-Fi or auto-delete is off; operationType is then reset, so a later completion
                // shows it again only after another type 0 task reports.
                if (operationType == 0 && mDelosModel != null && (!mDelosModel.isConnectedThroughWiFi() || !mMediaController.getAutoDeleteOption())) {
                    operationType = -1;
                    showDeleteChooseDialog();
                }
            }

            @Override
            public void onProgress(int progress, MediasItemModel item) {
                // The first progress report of a task resolves its row once and stores it in pos;
                // later reports reuse that row until onTaskComplete or onPause resets pos to -1.
                if (pos == -1) {
                    pos = adapter.getMediaItemPosition(item);
                    adapter.updateLoadingStateByPos(pos, true);
                }

                adapter.notifyItemProgressChanged(pos, progress);
            }

            @Override
            public void onTaskComplete(MediasItemModel item, int result, int type) {
                // Uses the row captured by onProgress; pos is still -1 when no progress arrived
                // for this task.
                adapter.updateLoadingStateByPos(pos, false);
                operationType = type;
                // Result 0 with type 1 marks the row as deleted and removes non-local items;
                // result 1 shows an error toast and reloads all media; result 2 removes the item;
                // any other result changes only the row's loading state.
                switch (result) {
                    case 0:
                        if (type == 1) {
                            adapter.updateDeletingItemStateByPos(pos);
                            if (!item.isLocalFile) {
                                removeItem(item);
                            }
                            if (adapter.getItemCount() == 0) {
                                txtHandler.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        mMediaController.clearBuffer();
                        mMediaController.requestMedia();
                        break;
                    case 2:
                        removeItem(item);
                        break;
                }
                // Resetting pos lets the next task's first progress report pick its own row.
                pos = -1;
            }
        };
        mMediaState = new DroneMediaController.IMediaState() {

            @Override
            public void loaded() {
                // Each state also sets mProgressVisibility so the indicator is restored on the
                // next resume; loading and error both disable the toggle, and only loaded enables
                // it.
                mProgressVisibility = false;
                updateLoadingProgress(false);
                tgSelect.setEnabled(true);
            }

            @Override
            public void loading() {
                mProgressVisibility = true;
                updateLoadingProgress(true);
                tgSelect.setEnabled(false);
            }

            @Override
            public void error() {
                mProgressVisibility = false;
                updateLoadingProgress(false);
                tgSelect.setEnabled(false);
            }
        };

        // Reloads media when the stored space is 0 and the model now reports a positive value;
        // with no model the reading stays -1 and nothing is requested.
        mMassStorageStateInfoUpdateListener = () -> {
            float sdCardSpace = -1;
            if (mDelosModel != null) {
                sdCardSpace = mDelosModel.getSdCardSpace();
            }

            if (mSdCardSpace == 0 && sdCardSpace > 0) {
                if (mMediaController != null) {
                    mMediaController.requestMedia();
                }
            }

        };

        // Buffered media are requested before a fresh media request.
        mMediaController = CoreManager.getInstance().getMediaController();
        mMediaController.requestBufferedMedia();
        mMediaController.requestMedia();
        if (mDelosModel != null) {
            // Progress is shown only when the model reports the drone connected; without a model
            // both loading views are hidden directly.
            mProgressVisibility = mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            adapter.setProductType(mDelosModel.isWingX());
            // The listener added here is removed in onDestroy.
            mDelosModel.addListener(mStateChangedListener);
            updateLoadingProgress(mProgressVisibility);
        } else {
            prBarLoading.setVisibility(View.GONE);
            txtMessage.setVisibility(View.GONE);
        }
    }

    private DroneMediaController.ITaskCallback mTaskCallback;
    private DroneMediaController.IMediaCallback mMediaCallback;
    private DroneMediaController.IMediaState mMediaState;
    /**
     * Assigned in prepare and registerListeners and set to null by unregisterListeners in onPause,
     * so it is non-null between onResume and onPause.
     */
    private DroneMediaController mMediaController;
    private DeviceConnector.IListener mDroneConnectorListener;
    private DelosModel.MassStorageStateInfoUpdateListener mMassStorageStateInfoUpdateListener;

    /**
     * Get last X items from list of media items.
     *
     * @param nbMedias Needed amount of media items.
     * @param fullList Input list of media items.
     * @return {@link List<MediasItemModel>} with items.
     */
    @NonNull
    public List<MediasItemModel> getNbLastMediasItem(final int nbMedias, List<MediasItemModel> fullList) {
        // Items are taken from the front of fullList, skipping local files, and only when the list
        // holds at least nbMedias entries. For example, nbMedias 2 with [local A, B, C, D] gives
        // [B, C]; nbMedias 3 with [local A, B, C] gives only [B, C]; nbMedias 5 with four items
        // gives an empty list.
        final int listCount = fullList.size();
        int needed = nbMedias;
        List<MediasItemModel> resultList = new ArrayList<>(nbMedias);
        if (listCount >= needed) {
            ListIterator<MediasItemModel> iterator = fullList.listIterator();
            while (needed > 0 && iterator.hasNext()) {
                MediasItemModel item = iterator.next();
                if (!item.isLocalFile) {
                    resultList.add(item);
                    needed--;
                }
            }
        }
        return resultList;
    }

    /**
     * Updates the view at the bottom of the toolbar,
     * depending on whether the SD card is inserted.
     */
    private void updateToolbarView() {
        if (mDelosModel != null) {
            // The card strip shows only when a card is plugged and the camera accessory is
            // present; in both branches the select toggle is visible only while the drone is
            // connected.
            if (mDelosModel.isCameraSdCardPlugged() && mDelosModel.hasCameraAccessory()) {
                layoutSdCard.setVisibility(View.VISIBLE);
                sdCardSpace.setMax(mDelosModel.getSdCardSpace());
                sdCardSpace.setProgress(mDelosModel.getSdCardUsedSpace());
                txtSdCardSpace.setText(getString(R.string.memory_size, mDelosModel.getSdCardFreeSpace(1)));
                tgSelect.setVisibility(mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED ? View.VISIBLE : View.GONE);
            } else {
                layoutSdCard.setVisibility(View.GONE);
                tgSelect.setVisibility(mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED ? View.VISIBLE : View.GONE);
            }
            if (adapter != null) {
                // The toggle's checked state is synced again from the adapter on every refresh.
                tgSelect.setChecked(adapter.isSelectionAllowed());
            }
        } else {
            layoutSdCard.setVisibility(View.GONE);
            tgSelect.setVisibility(View.GONE);
        }

        updateTitle();
    }

    /**
     * Remove selected item from adapter.
     *
     * @param item Selected item.
     */
    private void removeItem(MediasItemModel item) {
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    /**
     * Change amount of selected items.
     *
     * @param isEnable True - show toolbar with text.
     */
    private void updateBottomBar(boolean isEnable) {
        // The text is built even when the bar is hidden: exactly one selected item uses the
        // singular string, and any other count, including 0, uses the plural string with the
        // count; both are followed by the converted total size and " Total".
        bottomBar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        int selectedItemCount = adapter.getSelectedCount();
        String size = " " + MediasItemModel.convert(adapter.getSelectedItemsSize()) + " Total";
        txtBottomBarTitle.setText(selectedItemCount == 1 ? getString(R.string.share_item_selected) + size : getString(R.string.share_items_selected, selectedItemCount) + size);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle args) {
        return inflater.inflate(R.layout.medias_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle args) {
        super.onViewCreated(view, args);
        // The order matters: setListeners creates the adapter that prepare fills, and prepare
        // calls updateLoadingProgress and updateToolbarView, which use the views found first.
        findViews(view);
        setListeners();
        setTheme();
        prepare();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag makes a recreated fragment keep its loading indicator hidden in onResume.
        outState.putBoolean(RESTORE_FLAG, true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without saved state the fragment is treated as new.
        if (savedInstanceState != null) {
            isRestored = savedInstanceState.getBoolean(RESTORE_FLAG, false);
        } else {
            isRestored = false;
        }
    }

    /**
     * Set custom fonts.
     */
    private void setTheme() {
        Context context = getContext();
        if (context != null) {
            FontUtils.applyFont(context, txtMediasTitle);
            imgBtnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, imgBtnBack.getDrawable()));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connector listener is active only between onStart and onStop.
        CoreManager.getInstance().getDeviceConnector().registerListener(mDroneConnectorListener);
    }

    @Override
    public void onStop() {
        CoreManager.getInstance().getDeviceConnector().unregisterListener(mDroneConnectorListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mDelosModel != null) {
            // When prepare found no DelosModel the listener was never added, but the current model
            // is still asked to remove it.
            mDelosModel.removeListener(mStateChangedListener);
        } else {
            Model model = CoreManager.getInstance().getModelStore().getModel();
            if (model != null) {
                model.removeListener(mStateChangedListener);
            }
        }
        // The shared controller's tasks are cancelled and its buffer cleared when the fragment is
        // destroyed.
        CoreManager.getInstance().getMediaController().cancel();
        CoreManager.getInstance().getMediaController().clearBuffer();
        super.onDestroy();
    }

    private final Model.Listener mStateChangedListener = new Model.Listener() {
        @Override
        public void onChange() {
            // A change in the camera accessory refreshes the toolbar and ends selection;
            // hasCameraAccessory starts false, so the first notification with an accessory present
            // triggers this.
            if (mDelosModel != null) {
                boolean isCameraConnected = mDelosModel.hasCameraAccessory();
                if (hasCameraAccessory != isCameraConnected) {
                    updateToolbarView();
                    if (adapter != null) {
                        adapter.stopSelection();
                    }
                    hasCameraAccessory = mDelosModel.hasCameraAccessory();
                }
            }
            // Any IllegalStateException thrown while updating views here is swallowed, and the
            // change is dropped.
            try {
                // A change in SD card plug state reloads media from scratch: the buffer is
                // cleared, the list is emptied, selection ends and loading is shown.
                if (mDelosModel != null && hasSdCard != mDelosModel.isCameraSdCardPlugged()) {
                    hasSdCard = mDelosModel.isCameraSdCardPlugged();
                    if (mMediaController != null) {
                        mMediaController.clearBuffer();
                        mMediaController.requestMedia();
                        txtHandler.setVisibility(View.GONE);
                        updateLoadingProgress(true);
                    }

                    if (adapter != null) {
                        adapter.stopSelection();
                        adapter.setData(new ArrayList<>());
                    }
                    updateToolbarView();
                    updateBottomBar(false);
                    tgSelect.setChecked(false);
                    updateTitle();
                }
            } catch (IllegalStateException ignored) {

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar first follows the controller's loading flag; updateLoadingProgress
        // below then overrides it.
        if (prBarLoading != null && mMediaController != null)
            prBarLoading.setVisibility(mMediaController.isLoading() ? View.VISIBLE : View.GONE);
        // Controller callbacks are registered again on every resume, because onPause drops them
        // along with the controller reference.
        registerListeners();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Skipped on the first resume after creation because justCreated is still true.
        if (tgSelect != null && mMediaController != null && !justCreated) {
            tgSelect.setEnabled(!mMediaController.isDownloading());
        }
        // A restored fragment never shows the indicator here; otherwise it shows when
        // mProgressVisibility is set.
        updateLoadingProgress(!isRestored && mProgressVisibility);
        checkConnection();
        justCreated = false;
    }

    @Override
    public void onPause() {
        // After the next resume, progress reports resolve their row afresh.
        pos = -1;
        if (mDelosModel != null) {
            // Stored so checkConnection can detect a disconnect that happened while the fragment
            // was paused.
            preConnectionState = mDelosModel.getConnectionState();
        }
        unregisterListeners();
        super.onPause();
    }

    private void checkConnection() {
        if (mDelosModel != null && mMediaController != null) {
            // Only a change from connected to not connected across a pause triggers the cancel,
            // buffer clear and new media request; on the first resume preConnectionState is still
            // null, so nothing happens.
            if (preConnectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED
                    && mDelosModel.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                mMediaController.cancel();
                mMediaController.clearBuffer();
                mMediaController.requestMedia();
            }
        }
    }

    private void registerListeners() {
        // The controller is fetched again because unregisterListeners set the reference to null.
        mMediaController = CoreManager.getInstance().getMediaController();
        mMediaController.registerMediaStateListener(mMediaState);
        mMediaController.registerMediaListener(mMediaCallback);
        mMediaController.registerTasksListener(mTaskCallback);
        mMediaController.requestBufferedMedia();
        if (mDelosModel != null) {
            // The mass storage listener is set on every resume and removed in unregisterListeners
            // on pause.
            mDelosModel.setMassStorageStateInfoUpdateListener(mMassStorageStateInfoUpdateListener);
        }
    }

    private void unregisterListeners() {
        if (mMediaController != null) {
            mMediaController.unregisterMediaStateListener();
            mMediaController.unregisterMediaListener();
            mMediaController.unregisterTasksListener();
            mMediaController = null;
        }
        if (mDelosModel != null) {
            mDelosModel.removeMassStorageStateInfoUpdateListener();
        }
    }
}
