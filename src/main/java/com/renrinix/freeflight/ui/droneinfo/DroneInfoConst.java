package com.renrinix.freeflight.ui.droneinfo;

import android.databinding.BindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binding adapters of the drone info screen.
 */
public class DroneInfoConst {

    /**
     * Moves a view of a constraint layout along its horizontal chain, 0 at the start, 1 at the end.
     */
    @BindingAdapter("layout_constraintHorizontal_bias")
    public static void setConstraintHorizontalBias(View view, float bias) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views outside a constraint layout have no bias and are left as they are.
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).horizontalBias = bias;
            // Setting the params again makes the layout pick up the new bias and lay out again.
            view.setLayoutParams(params);
        }
    }
}
