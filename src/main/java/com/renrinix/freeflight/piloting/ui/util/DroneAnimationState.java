/*
 * Keeps the last reported state for each animation id so callers learn whether an update changed
 * anything; clear forgets every id.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.support.annotation.NonNull;
import android.util.SparseArray;

public class DroneAnimationState {
    @NonNull
    private final SparseArray<Integer> mAnimationStates = new SparseArray<>(2);

    public boolean update(int animationId, int animationState) {
        // An id seen for the first time counts as changed, so update(5, 0) on an empty map returns
        // true and repeating it returns false.
        boolean isChanged = mAnimationStates.indexOfKey(animationId) < 0;

        if(isChanged || mAnimationStates.get(animationId) != animationState) {
            mAnimationStates.put(animationId, animationState);
            isChanged = true;
        }

        return isChanged;
    }

    public int getAnimationState(int animationId) {
        // 2 is the state reported for animations that were never updated
        return mAnimationStates.indexOfKey(animationId) < 0 ?
                2 : mAnimationStates.get(animationId);
    }

    public void clear() {
        mAnimationStates.clear();
    }
}
