/*
 * Runs the game-pad discovery screen. It scans for pads and lists the discovered ones in a
 * horizontal RecyclerView, with the connected selected pad placed last. A tapped pad goes to
 * GamePadSelectListener, and the screen then closes through the activity's back action. Three
 * listeners share state: the list listener rebuilds the items, the selected-pad listener tracks
 * mGamePad and moves the state listener onto it, and the state listener refreshes the list when
 * that pad disconnects. The constructor registers a Bluetooth state receiver, onStart subscribes
 * to the manager and starts scanning, and onDestroy undoes all of these.
 */
package com.renrinix.freeflight.ui.gamepaddiscovery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentGamepadDiscoveryBinding;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class GamePadDiscoveryControl extends BaseControl {

    private GamePadSelectListener mPadSelectListener;
    private FragmentGamepadDiscoveryBinding mBinding;
    private GamePadManager mGamePadManager;
    private GamePadDiscoveryUIModel mUIModel;
    private AdapterGamePadDiscovery mAdapter;
    private List<GamePad> mDiscoveredGamePads;
    private Activity mActivity;
    private GamePad mGamePad;
    /**
     * Latest lists from the manager, kept so the other listeners can replay onGamePadListChange;
     * both stay null until the first list callback arrives.
     */
    private List<GamePad> mKnownGamePads;

    private GamePadManager.GamePadListListener mGamePadListListener = new GamePadManager.GamePadListListener() {
        @Override
        public void onGamePadListChange(@NonNull List<GamePad> knownGamePads, @NonNull List<GamePad> discoveredGamePads) {
            mDiscoveredGamePads = discoveredGamePads;
            mKnownGamePads = knownGamePads;

            // Known pads count toward leaving the progress state but are never turned into items
            // here. Example: 2 known, 0 discovered and no connected pad give an empty item list,
            // so the progress card is shown again below.
            if (knownGamePads.size() > 0 || discoveredGamePads.size() > 0) {
                mUIModel.setShowCardProgess(false);
                List<ItemGamePadUIModel> droneItemUIModels = new ArrayList<>();

                for (GamePad gamePad : discoveredGamePads) {
                    droneItemUIModels.add(new ItemGamePadUIModel(gamePad));
                }

                //le pad connecté est ajouté en dernier pour qu'il apparaisse à droite.
                if (mGamePad != null && mGamePad.isConnected()) {
                    droneItemUIModels.add(new ItemGamePadUIModel(mGamePad));
                }

                mAdapter.setItems(droneItemUIModels);
                mAdapter.notifyDataSetChanged();
                if (droneItemUIModels.size() == 0) {
                    mUIModel.setShowCardProgess(true);
                }
            } else {
                mAdapter.setItems(new ArrayList<>());
                mAdapter.notifyDataSetChanged();
                mUIModel.setShowCardProgess(true);
            }

        }
    };

    /**
     * True when the next disconnect of the selected pad should refresh the list; it is set back to
     * true on connect and on each new selection, and cleared once the refresh runs.
     */
    private boolean isFirstUpdate = true;

    private GamePad.StateListener mStateListener = new GamePad.StateListener() {

        @Override
        public void onChange(@NonNull GamePad gamePad) {
            if (gamePad.isConnected()) {
                isFirstUpdate = true;
            }
            // A disconnect refreshes the list at most once per connection, which drops the pad
            // that was shown only while connected. If no list has arrived yet, the flag stays set
            // so a later disconnect can still refresh.
            if (!gamePad.isConnected()) {
                if (isFirstUpdate) {
                    if (mDiscoveredGamePads != null) {
                        isFirstUpdate = false;
                        mGamePadListListener.onGamePadListChange(mKnownGamePads, mDiscoveredGamePads);
                    }
                }
            }
        }

    };

    private GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            // Ignores null and the pad already tracked, so a null selection leaves mGamePad on the
            // previous pad with its state listener still attached.
            if (gamePad != mGamePad && gamePad != null) {
                if (mGamePad != null) {
                    // Moving the state listener means disconnect events come only from the pad
                    // currently selected.
                    mGamePad.removeStateListener(mStateListener);
                }
                isFirstUpdate = true;
                mGamePad = gamePad;
                mGamePad.addStateListener(mStateListener);
                if (mDiscoveredGamePads != null) {
                    mGamePadListListener.onGamePadListChange(mKnownGamePads, mDiscoveredGamePads);
                }
            }
        }
    };

    GamePadDiscoveryControl(Activity activity, FragmentGamepadDiscoveryBinding binding, GamePadManager manager, GamePadSelectListener gamePadSelectListener) {
        super(activity);
        mActivity = activity;
        mBinding = binding;

        mUIModel = new GamePadDiscoveryUIModel();
        mBinding.setGamepaduimodel(mUIModel);
        mPadSelectListener = gamePadSelectListener;
        mGamePadManager = manager;

        RecyclerView recyclerView = mBinding.fragmentGamepadDiscoveryRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AdapterGamePadDiscovery();
        mAdapter.setItemGamePadClickListener(itemGamePadUIModel -> {
            // && binds tighter than ||, so a pad is selected when a listener exists and either
            // nothing is selected yet or the tapped pad's uid differs. Tapping the pad already
            // selected only closes the screen.
            if (mPadSelectListener != null && mGamePad == null // sélection si aucun pad n'est sélectionné
                    || (mPadSelectListener != null && mGamePad != null && !mGamePad.getUid().equals(itemGamePadUIModel.getGamePad().getUid()))) {
                mPadSelectListener.onSelect(itemGamePadUIModel.getGamePad());
            }
            // Runs whether or not a selection happened, so every tap closes the screen.
            mActivity.onBackPressed();
        });
        recyclerView.setAdapter(mAdapter);

        mBinding.fragmentGamepadDiscoverySkipText.setOnClickListener(view -> mActivity.onBackPressed());
        mBinding.fragmentGamepadDiscoveryImagePropeller.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.helice_loading_animation));
        mBinding.fragmentGamepadDiscoveryTurnOnFlypadText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_out_fade_in_view));
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // control rather than only between onStart and onStop.
        mActivity.registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        applyFont();
    }

    public void applyFont() {
        FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.fragmentGamepadDiscoverySkipText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.fragmentGamepadDiscoverySubtitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.fragmentGamepadDiscoveryTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mBinding.getRoot().getContext(), mBinding.fragmentGamepadDiscoveryTurnOnFlypadText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager listeners are not removed in onStop; they stay registered until onDestroy.
        mGamePadManager.addGamePadListListener(mGamePadListListener);
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        mGamePadManager.startScan();
    }

    @Override
    public void onDestroy() {
        // Reverses every registration made in the constructor and in onStart, including the state
        // listener on the tracked pad.
        mGamePadManager.removeGamePadListListener(mGamePadListListener);
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        if (mGamePad != null) {
            mGamePad.removeStateListener(mStateListener);
        }
        mActivity.unregisterReceiver(mBluetoothStateChangedReceiver);
        mBinding.fragmentGamepadDiscoveryImagePropeller.clearAnimation();
        mBinding.fragmentGamepadDiscoveryTurnOnFlypadText.clearAnimation();
        handlerRestartDiscovery.removeCallbacks(runnableRestartDiscovery);
        super.onDestroy();
    }

    private Handler handlerRestartDiscovery = new Handler();

    private Runnable runnableRestartDiscovery = new Runnable() {
        @Override
        public void run() {
            // Restarts the scan only while the last recorded Bluetooth state is on.
            if (currentBluetoothState == BluetoothAdapter.STATE_ON) {
                mGamePadManager.stopScan();
                mGamePadManager.startScan();
            }
        }
    };

    /**
     * Assumed on until the first ACTION_STATE_CHANGED broadcast; the receiver then stores every
     * state it gets, including intermediate ones such as turning on.
     */
    private int currentBluetoothState = BluetoothAdapter.STATE_ON;
    private long timeRestart = 2000;

    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, intent.getAction())) {
                // A missing extra yields BluetoothAdapter.ERROR, which matches neither branch, so
                // only currentBluetoothState changes.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                currentBluetoothState = state;
                if (state == BluetoothAdapter.STATE_ON) {
                    mGamePadManager.startScan();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    mGamePadManager.stopScan();
                    // Turning Bluetooth off puts the screen back into the progress state, while
                    // turning it on only restarts scanning and waits for the list callback.
                    mUIModel.setShowCardProgess(true);
                }
            }
        }
    };

    public interface GamePadSelectListener {
        void onSelect(GamePad gamePad);
    }
}
