package com.renrinix.freeflight.ui;

import android.graphics.drawable.Drawable;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrinix.freeflight.utils.AnimationUtils;
import com.renrinix.freeflight.utils.TLambda;

/**
 * Shared UI helper that resolves Group members through a cached root view and builds animation
 * helpers.
 */
public class BaseUiHelper {
    private ViewGroup viewGroup;

    public void setImageDrawable(ImageView img, Drawable drawable) {
        if(img != null && drawable != null) {
            img.setImageDrawable(drawable);
        }
    }

    /**
     * If the view is a Group, sets the enabled state of every view referenced by the Group;
     * otherwise sets the enabled state of the view itself.
     *
     * @param view a view
     * @param isEnabled true if everything should enabled, false otherwise
     */
    public void setEnabled(View view, boolean isEnabled) {
        if(view != null) {
            if (view instanceof Group) {
                // The root is found once from the first view passed in and reused for every later
                // Group, so all Groups must share that root.
                if (viewGroup == null) {
                    // We don't have the Group's topmost parent view yet
                    // so find it now so we can call findViewById() on it directly further on.
                    viewGroup = AnimationUtils.AnimationHelper.findRoot(view);
                }

                for (int id : ((Group) view).getReferencedIds()) {
                    final View child = viewGroup.findViewById(id);
                    if (null != child) {
                        child.setEnabled(isEnabled);
                        // Called after setEnabled despite its name; subclasses can react to the
                        // new state.
                        notifyBeforeSetEnable(child, isEnabled);
                    }
                }
            } else {
                view.setEnabled(isEnabled);
                notifyBeforeSetEnable(view, isEnabled);
            }
        }
    }

    /**
     * Sets the selected state of the view and, if the view is a Group, of every view
     * referenced by the Group.
     *
     * @param view a view
     * @param selected true if everything should selected, false otherwise
     */
    public void setSelected(View view, boolean selected) {
        if(view != null) {
            if (view instanceof Group) {
                if (viewGroup == null) {
                    // We don't have the Group's topmost parent view yet
                    // so find it now so we can call findViewById() on it directly further on.
                    viewGroup = AnimationUtils.AnimationHelper.findRoot(view);
                }

                for (int id : ((Group) view).getReferencedIds()) {
                    final View child = viewGroup.findViewById(id);
                    if (child != null) {
                        child.setSelected(selected);
                    }
                }
            }
            // Unlike setEnabled, a Group also has its own selected state set, not only its
            // members.
            view.setSelected(selected);
        }
    }

    public AnimationUtils.AnimationHelper buildAnimationHelper(View view, boolean visibility, TLambda lambda) {
        if(viewGroup == null) {
            // Same one-time root lookup as setEnabled; call setViewGroup first to pick the root
            // yourself.
            viewGroup = AnimationUtils.AnimationHelper.findRoot(view);
        }
        AnimationUtils.AnimationHelper animationHelper = new AnimationUtils.AnimationHelper(view, viewGroup, visibility, lambda);
        animationHelper.setExludedViewsFromAnimation(getExcludedViewsFromAnimation());
        return animationHelper;
    }

    public void unSelectAllButtons() {}

    /**
     * Sets the root view used to look up the views referenced by Groups.
     */
    public void setViewGroup(ViewGroup group) {
        viewGroup = group;
    }

    public void onDestroy() {
        viewGroup = null;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /**
     *
     * @return views which won't be animated by animation helper
     */
    public int[] getExcludedViewsFromAnimation() {
        // Null means no view is excluded from animation.
        return null;
    }

    /**
     * Called after a view's enabled state has been set; does nothing by default.
     */
    public void notifyBeforeSetEnable(View view, boolean isEnable) {}
}
