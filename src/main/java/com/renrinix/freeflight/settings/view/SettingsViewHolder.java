/*
 * Base for settings list rows. Each subclass binds one entry type through update, and all rows
 * share a position click callback and the alpha levels used for enabled and disabled controls.
 */
package com.renrinix.freeflight.settings.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract public class SettingsViewHolder<T> extends RecyclerView.ViewHolder {
    protected OnClick listener;
    public interface OnClick {
        void onClick(int itemPosition);
    }

    float mAlphaEnabled = 1.f;
    /**
     * Opacity that subclasses apply to controls that cannot be edited.
     */
    float mAlphaDisabled = .2f;
    protected SettingsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void update(@NonNull T entry);
    public void setClickListener (OnClick listener) {
        this.listener = listener;
    }
    public void onDestroySettings() {
        //Should be overridden if needed
    }
}
