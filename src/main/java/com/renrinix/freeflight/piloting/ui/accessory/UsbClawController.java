/*
 * Drives a single claw button for whichever claw accessory the model currently lists. update
 * chooses the current accessory from the model's map and shows or hides the button when that
 * choice changes. It then redraws the button image whenever the accessory's state changes. A click
 * toggles the current accessory's state, and the next update picks up the new state. open, close,
 * setGamePadMode and applyTheme do nothing here, and isOpened is always true.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.ClawAccessory;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;

import java.util.Iterator;
import java.util.Map;

public class UsbClawController implements IAccessoryController {
    /**
     * Taken from the model once and read again on each update to find the current accessory.
     */
    private final Map<String, ClawAccessory> mClawAccessories;
    private final
    @NonNull
    ProductColor mProductColor;
    private final
    @NonNull
    View mSettingsView;
    private final
    @NonNull
    View mClawView;
    private final
    @NonNull
    ImageView mClawSwitchImageView;

    /**
     * Null while no claw accessory is listed; isAvailable reports this.
     */
    private
    @Nullable
    ClawAccessory mCurrentClawAccessory;
    /**
     * Starts at -1 so the first state read triggers updateButton, unless the accessory itself
     * reports -1.
     */
    private int mCurrentState = -1;


    public UsbClawController(@NonNull DelosModel pilotingModel, @NonNull ProductColor productColor,
                             @NonNull ViewGroup rootView) {
        mClawAccessories = pilotingModel.getClawAccessories();
        mProductColor = productColor;
        mSettingsView = rootView.findViewById(R.id.settings_view);

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.root);
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so the lookups below search the container.
        View root = inflater.inflate(R.layout.claw_controller_layout, container);

        mClawView = root.findViewById(R.id.layout_button_claw);
        // The click only asks the accessory to switch; the image changes later, when update sees
        // the new state.
        mClawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCurrentClawAccessory) {
                    mCurrentClawAccessory.switchState();
                }
            }
        });

        mClawSwitchImageView = (ImageView) root.findViewById(R.id.button_claw_switch);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public void show() {
        mClawView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mClawView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isOpened() {
        return true;
    }

    @Override
    public void setGamePadMode(boolean isGamePad) {
    }

    @Override
    public int getCommandChoice() {
        return 0;
    }

    /**
     * The current accessory is kept if the map still holds that same object. Otherwise the last
     * value reached in iteration becomes current. For example, with no current accessory and
     * values A then B, neither matches, so B is chosen; with an empty map the current accessory
     * becomes null and the button is hidden.
     */
    @Override
    public void update() {
        boolean exist = false;
        ClawAccessory tempClawAccessory = null;
        Iterator<ClawAccessory> it = mClawAccessories.values().iterator();
        while (it.hasNext()) {
            ClawAccessory clawAccessory = it.next();

            if (clawAccessory == mCurrentClawAccessory) {
                exist = true;
                break;
            }
            tempClawAccessory = clawAccessory;
        }

        if (!exist) {
            mCurrentClawAccessory = tempClawAccessory;

            // The button is shown only when an accessory exists and the settings view is not
            // visible; otherwise it is hidden.
            if (null != mCurrentClawAccessory && mSettingsView != null && mSettingsView.getVisibility() != View.VISIBLE) {
                show();
            } else {
                hide();
            }
        }

        // The button is redrawn only on a state change, which avoids setting the background on
        // every update.
        if (null != mCurrentClawAccessory) {
            int state = mCurrentClawAccessory.getState();
            if (mCurrentState != state) {
                mCurrentState = state;
                updateButton(state);
            }
        }
    }

    /**
     * Any state other than 2 or 0 leaves the current image in place.
     */
    private void updateButton(int state) {
        // state 2 shows the closed pinch, state 0 the open one
        if (state == 2) {
            mClawSwitchImageView.setBackgroundResource(R.drawable.pinch_closed);
        } else if (state == 0) {
            mClawSwitchImageView.setBackgroundResource(R.drawable.pinch_open);
        }
    }

    @Override
    public boolean shouldChangeVisibility(@NonNull View view, boolean show) {
        if (!show) {
            return true;
        } else if (view == mClawView) {
            // Allows showing the claw view only if it is not already visible and an accessory is
            // selected; views it does not own are always allowed.
            return view.getVisibility() != View.VISIBLE && null != mCurrentClawAccessory;
        }
        return true;
    }

    @Override
    public void refreshVisibility() {
        // applyTheme runs only when an accessory is selected and the settings view is not visible.
        if (null != mCurrentClawAccessory) {
            if (mSettingsView != null && mSettingsView.getVisibility() != View.VISIBLE) {
                applyTheme();
            }
        }
    }

    @Override
    public void applyTheme() {
    }

    public boolean isAvailable() {
        return null != mCurrentClawAccessory;
    }
}
