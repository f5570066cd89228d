/*
 * Drives a fire button and a hinged cap button for whichever gun accessory the model currently
 * lists. update chooses the current accessory from the model's map, shows or hides both buttons
 * when that choice changes, and enables fire only in state 0. Clicking the cap toggles mOpened
 * through open and close, which animate the cap flipping over and back. The fire click goes
 * straight to the current accessory.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.GunAccessory;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;

import java.util.Iterator;
import java.util.Map;

public class UsbGunController implements IAccessoryController {
    private final Map<String, GunAccessory> mGunAccessories;
    private final
    @NonNull
    View mSettingsView;
    private final
    @NonNull
    ImageButton mGunFireBtn;
    private final
    @NonNull
    ImageButton mGunFireCapBtn;

    private
    @Nullable
    GunAccessory mCurrentGunAccessory;
    private int mCurrentState = -1;
    /**
     * Tracks whether the cap is flipped open; it is changed only by open and close.
     */
    private boolean mOpened;


    public UsbGunController(@NonNull DelosModel pilotingModel, @NonNull ProductColor productColor,
                            @NonNull ViewGroup rootView) {
        mGunAccessories = pilotingModel.getGunAccessories();
        mSettingsView = rootView.findViewById(R.id.settings_view);

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.root);
        View root = inflater.inflate(R.layout.gun_controller_layout, container);

        mGunFireBtn = (ImageButton) root.findViewById(R.id.button_gun_fire);
        mGunFireCapBtn = (ImageButton) root.findViewById(R.id.button_gun_fire_cap);

        mGunFireBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCurrentGunAccessory) {
                    mCurrentGunAccessory.fire();
                }
            }
        });

        // Pivoting on the top edge makes the cap rotate like a hinged lid rather than around its
        // centre.
        mGunFireCapBtn.setPivotY(0);
        mGunFireCapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap click relies on mOpened, so open and close must stay the only places
                // that change it.
                if (mOpened) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    @Override
    public void open() {
        mOpened = true;
        // The animator starts on its own; at 180 degrees about the X axis the cap is flipped over.
        // close animates it back to 0.
        mGunFireCapBtn.animate().rotationX(180f);
    }

    @Override
    public void close() {
        mOpened = false;
        mGunFireCapBtn.animate().rotationX(0);
    }

    @Override
    public void show() {
        mGunFireBtn.setVisibility(View.VISIBLE);
        mGunFireCapBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mGunFireBtn.setVisibility(View.INVISIBLE);
        mGunFireCapBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public void setGamePadMode(boolean isGamePad) {
    }

    @Override
    public int getCommandChoice() {
        return 0;
    }

    /**
     * The same selection rule as the claw controller applies: keep the current accessory if that
     * object is still in the map, otherwise take the last value reached in iteration, or null if
     * the map is empty.
     */
    @Override
    public void update() {
        boolean exist = false;
        GunAccessory tempGunAccessory = null;
        Iterator<GunAccessory> it = mGunAccessories.values().iterator();
        while (it.hasNext()) {
            GunAccessory gunAccessory = it.next();

            if (gunAccessory == mCurrentGunAccessory) {
                exist = true;
                break;
            }
            tempGunAccessory = gunAccessory;
        }

        if (!exist) {
            mCurrentGunAccessory = tempGunAccessory;

            // Both buttons are shown only when an accessory exists and the settings view is not
            // visible; otherwise both are hidden.
            if (null != mCurrentGunAccessory && mSettingsView.getVisibility() != View.VISIBLE) {
                show();
            } else {
                hide();
            }
        }

        if (null != mCurrentGunAccessory) {
            int state = mCurrentGunAccessory.getState();
            // mCurrentState starts at -1, so the first state read updates the fire button's
            // enabled state.
            if (mCurrentState != state) {
                mCurrentState = state;
                updateButton(state);
            }
        }
    }

    private void updateButton(int state) {
        // the gun can only fire in state 0
        boolean enabled = (state == 0);
        mGunFireBtn.setEnabled(enabled);
    }

    @Override
    public boolean shouldChangeVisibility(@NonNull View view, boolean show) {
        if (!show) {
            return true;
        } else if (view == mGunFireBtn || view == mGunFireCapBtn) {
            // Both the fire and cap buttons may be shown only when not already visible and a gun
            // accessory is selected; other views are always allowed.
            return view.getVisibility() != View.VISIBLE && null != mCurrentGunAccessory;
        }
        return true;
    }

    @Override
    public void refreshVisibility() {
        // applyTheme runs only when an accessory is selected and the settings view is not visible.
        if (null != mCurrentGunAccessory) {
            if (mSettingsView.getVisibility() != View.VISIBLE) {
                applyTheme();
            }
        }
    }

    @Override
    public void applyTheme() {
    }

    /**
     * The combining controller checks this before forwarding open, close, show, hide and
     * applyTheme.
     */
    public boolean isAvailable() {
        return null != mCurrentGunAccessory;
    }
}
