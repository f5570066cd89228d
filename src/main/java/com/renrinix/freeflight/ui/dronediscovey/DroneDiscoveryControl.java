/*
 * Runs the drone discovery screen on top of its data binding: it starts the loading animations,
 * shows a horizontal list of drones, and routes a tapped row back to the matching discovery
 * service. The fragment pushes each device list into filterAndSetDeviceListInAdapter, which
 * removes a same-named duplicate of the first network-backed entry and builds one row model per
 * device. A ModelStore listener, registered in the constructor and removed in onDestroy, tracks
 * the current DelosModel so rows can reflect its connection state. A tap is then resolved against
 * the list stored by that last filtering call.
 */
package com.renrinix.freeflight.ui.dronediscovey;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.databinding.FragmentDroneDiscoveryBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.model.DroneDiscoveryUiModel;
import com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel;
import com.renrinix.freeflight.ui.onboard.OnboardControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class DroneDiscoveryControl extends BaseControl{

    private AdapterDroneDiscovery adapter = new AdapterDroneDiscovery();
    private DroneDiscoveryUiModel droneDiscoveryUiModel;
    private FragmentDroneDiscoveryBinding binding;
    /**
     * This is the same list object the fragment passes in, and filtering removes entries from it
     * in place.
     */
    private List<ARDiscoveryDeviceService> deviceList;
    private DeviceConnector deviceConnector;
    /**
     * Holds the last DelosModel seen from the store. A row is flagged when its name matches this
     * model and the model reports its drone as connected.
     */
    private DelosModel delosModel;
    private ModelStore modelStore;
    private UserSettings userSettings;
    private Model model;

    private Activity activity;

    private RecyclerView recyclerView;
    private OnboardControl.OnDeviceSelectListener onDeviceSelectListener;

    DroneDiscoveryControl(Activity activity, FragmentDroneDiscoveryBinding binding, DeviceConnector deviceConnector, OnboardControl.OnDeviceSelectListener onDeviceSelectListener, ModelStore modelStore, UserSettings userSettings, @NonNull IBackListener backListener){
        super(activity);
        this.binding = binding;
        this.activity = activity;
        this.deviceConnector = deviceConnector;
        this.onDeviceSelectListener = onDeviceSelectListener;
        droneDiscoveryUiModel = new DroneDiscoveryUiModel();
        this.binding.setUiModel(droneDiscoveryUiModel);
        this.modelStore = modelStore;
        this.userSettings = userSettings;
        recyclerView = this.binding.fragmentDroneDiscoveryRecyclerView;
        this.binding.fragmentDroneDiscoveryBack.setOnClickListener(v -> backListener.finish());

        Animation aniRotate = AnimationUtils.loadAnimation(this.activity, R.anim.helice_loading_animation);
        binding.fragmentDroneDiscoveryImagePropeller.startAnimation(aniRotate);
        Animation animationFadeOutFadeIn = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_fade_in_view);
        binding.fragmentDroneDiscoveryTurnOnFlypadText.startAnimation(animationFadeOutFadeIn);
        adapter.setOnDeviceSelectListener(model -> onDeviceSelected(model));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        // The listener is removed in onDestroy. Without that removal, the store would keep calling
        // into this control after the screen is gone.
        this.modelStore.addListener(mModelStoreListener);
        applyFont();
    }

    private void applyFont(){
        FontUtils.applyFont(mContext,binding.fragmentDroneDiscoverySubtitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext,binding.fragmentDroneDiscoveryTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    private void onDeviceSelected(ItemDroneDiscoveryModel itemDeviceModel){
        // This relies on filterAndSetDeviceListInAdapter having set deviceList, because the
        // adapter has no rows to click before that. A device matches only if both its name and the
        // product derived from its product ID equal the row's. The loop does not stop at a match,
        // so every matching device is reported.
        for(ARDiscoveryDeviceService device: deviceList){
            if(device.getName() != null && device.getName().equals(itemDeviceModel.getName())){
                if(ARDiscoveryService.getProductFromProductID(device.getProductID()).getValue() == itemDeviceModel.getPRODUCT_enum().getValue() && onDeviceSelectListener != null){
                    // The screen is left first, and then the chosen device is handed to the
                    // listener.
                    activity.onBackPressed();
                    onDeviceSelectListener.onDeviceSelect(device);
                }
            }
        }
    }

    public void filterAndSetDeviceListInAdapter(List<ARDiscoveryDeviceService> devices){
        this.deviceList = devices;
        ARDiscoveryDeviceService service = null;

        // Only the first entry backed by a network service is found, so other network entries are
        // not deduplicated.
        for(ARDiscoveryDeviceService temp: deviceList){
            if(temp.getDevice() instanceof ARDiscoveryDeviceNetService){
                service = temp;
                break;
            }
        }
        // remove the other service announcing the same drone name
        if(service != null){
            for(ARDiscoveryDeviceService temp: deviceList){
                if(temp.getName() != null && temp.getName().equals(service.getName())){
                    if(temp != service){
                        // One other entry with the same name is removed. For example, a BLE entry
                        // "X" next to the network entry "X" leaves a single row. The break right
                        // after the removal is required, because advancing the for-each iterator
                        // after removing from the list throws ConcurrentModificationException.
                        deviceList.remove(temp);
                        break;
                    }
                }
            }
        }

        List<ItemDroneDiscoveryModel> droneItems = new ArrayList<>();
        for(ARDiscoveryDeviceService device: deviceList){
            ARDiscoveryDeviceBLEService bleService = null;
            if(device.getDevice() instanceof ARDiscoveryDeviceBLEService){
                bleService = (ARDiscoveryDeviceBLEService) device.getDevice();
            }
            // The fourth flag is true only for a BLE service in the CONNECTED_TO_TINOS state. The
            // fifth is true only when the store's DelosModel has the same name and reports its
            // drone as connected.
            final ItemDroneDiscoveryModel itemDeviceModel = new ItemDroneDiscoveryModel(device.getName(), ARDiscoveryService.getProductFromProductID(device.getProductID()), userSettings.isKnownDrone(device), bleService != null && bleService.getConnectionState() == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS, delosModel != null && delosModel.getName().equals(device.getName()) && delosModel.getConnectionState().isDroneConnected());
            droneItems.add(itemDeviceModel);
        }

        // When the list is empty, the progress card is shown instead of rows.
        if(droneItems.size() == 0){
            droneDiscoveryUiModel.setShowCardProgess(true);
        }else {
            droneDiscoveryUiModel.setShowCardProgess(false);
        }
        adapter.setDeviceList(droneItems);
        // This rebinds every row, which also refreshes each row's click handler according to its
        // connected state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        binding.fragmentDroneDiscoveryImagePropeller.clearAnimation();
        binding.fragmentDroneDiscoveryTurnOnFlypadText.clearAnimation();
        modelStore.removeListener(mModelStoreListener);
        super.onDestroy();
    }

    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {
        @Override
        public void onModelChange(@Nullable Model model) {
            // Repeated notifications for the same model instance are ignored. A model that is not
            // a DelosModel replaces model but leaves delosModel at the last DelosModel seen.
            if (DroneDiscoveryControl.this.model == model) return;
            DroneDiscoveryControl.this.model = model;
            if (DroneDiscoveryControl.this.model instanceof DelosModel){
                delosModel = (DelosModel) model;
            }
        }
    };

}
