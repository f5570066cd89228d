/*
 * Drives the settings view for a DelosModel and the local settings. The constructor wires the back
 * button and permission checker and shows both models. The lifecycle methods register for changes
 * on start, pass resume and pause on to the view, and unregister on destroy. Both models report
 * through the single onChange callback, which refreshes the view.
 */
package com.renrinix.freeflight.ui.settings;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivitySettingsBinding;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.util.PermissionChecker;

class SettingsUIControl extends BaseControl implements Model.Listener {

    private Context context;
    private ActivitySettingsBinding binding;
    private DelosModel delosModel;
    private LocalSettingsModel localSettingsModel;

    SettingsUIControl(@NonNull final Context context,
                      @NonNull final ActivitySettingsBinding binding,
                      @NonNull final PermissionChecker permissionChecker,
                      @NonNull final DelosModel delosModel,
                      @NonNull final LocalSettingsModel localSettingsModel,
                      @NonNull final ProductColor mProductColor,
                      @NonNull IBackListener onBackListener) {
        super(context);
        this.localSettingsModel = localSettingsModel;
        this.context = context;
        this.binding = binding;
        this.delosModel = delosModel;

        // The back click is routed to the listener's finish, which SettingsActivity supplies as
        // its own finish.
        binding.settingsView.setOnBackButtonClickListener(onBackListener::finish);
        binding.settingsView.setPermissionChecker(permissionChecker);
        binding.settingsView.show(delosModel,
                localSettingsModel,
                null,
                null,
                mProductColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This object listens to both models, so a change from either one ends in onChange below.
        localSettingsModel.addListener(this);
        delosModel.addListener(this);
        localSettingsModel.listenEvents(context, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.settingsView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.settingsView.onPause();
    }

    @Override
    public void onDestroy() {
        // Listeners and event listening are removed before the fields are nulled; onChange
        // dereferences binding, so it must not run once binding is null.
        localSettingsModel.listenEvents(context, false);
        localSettingsModel.removeListener(this);
        delosModel.removeListener(this);

        // The gamepad listener is released here, on destroy, not in onPause.
        binding.settingsView.removeGamePadListener();

        localSettingsModel = null;
        context = null;
        binding = null;
        delosModel = null;
        super.onDestroy();
    }

    @Override
    public void onChange() {
        // The same update runs for a change from either model, since the callback carries no
        // source.
        binding.settingsView.update();
    }
}
