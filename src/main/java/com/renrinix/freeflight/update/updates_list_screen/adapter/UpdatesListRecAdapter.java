/*
 * Binds DeviceBaseInfoModel rows into a RecyclerView of firmware entries, picking the icon, tint,
 * message text or action button from each row's State. update() recomputes every row's State from
 * the server update list, the requested state, and which drone or Tinos gamepad is connected, then
 * refreshes each row. isNetworkOFF and isBluetoothOFF temporarily switch chosen rows to a connect
 * message, saving their earlier states in stateBuf so the matching false call can put them back.
 * Download progress enters through notifyDownloadingProgress, which finds the row by model name in
 * mPositionMap and hands progress to the single listener installed when that row is bound. Clicks
 * on Install or Download are forwarded to the OnItemClickListener with the bound position and
 * product code.
 */
package com.renrinix.freeflight.update.updates_list_screen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatesListRecAdapter extends RecyclerView.Adapter<UpdatesListRecAdapter.UpdatesListViewHolder> {

    private OnItemClickListener listener;
    @Nullable
    private DelosModel model;
    private List<DeviceBaseInfoModel> items;
    private Context context;
    private LayoutInflater lInflater;

    /**
     * Maps modelName to the position where it was last bound; filled only in onBindViewHolder, so
     * a row never bound cannot be found for progress, and duplicate model names keep the last
     * position.
     */
    private Map<String, Integer> mPositionMap = new HashMap<>();
    private boolean hasInternet = true;
    /**
     * Position of the row whose download progress is shown, or -1 when none is tracked.
     */
    private int mDownloadPos = -1;
    private IDownloadListener mDownloadListener;
    @NonNull
    private String mDownloading;

    /**
     * Values stored in event, which records which connect message currently overrides rows; 0
     * means none.
     */
    private static int INTERNET = 1;
    private static int BLUETOOTH = 2;

    private int event = 0;
    /**
     * Recomputed at the start of every update() call and read only there, to choose
     * CONNECT_TO_THE_INTERNET for rows with no matching update.
     */
    private boolean isShouldConnectToTheInternet = false;
    // States saved before switching to the "connect" message, restored afterwards
    private SparseArray<DeviceBaseInfoModel.State> stateBuf;

    public UpdatesListRecAdapter(Context context, List<DeviceBaseInfoModel> aDataList, @Nullable DelosModel model) {
        this.context = context;
        this.lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.model = model;
        this.items = aDataList;
        mPositionMap = new HashMap<>();
        mDownloading = this.context.getString(R.string.download) + this.context.getString(R.string.downloading);
    }

    @Override
    public UpdatesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = lInflater.inflate(R.layout.updates_list_item, parent, false);
        return new UpdatesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdatesListViewHolder holder, int position) {

        // Even positions get the secondary background, odd ones the primary, giving alternating
        // rows.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.settings_item_background_secondary_color));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.settings_item_background_color));
        }

        DeviceBaseInfoModel model = items.get(position);
        holder.txtName.setText(model.name == null ? model.model : model.name);
        holder.txtVersion.setText(model.current_version);
        // Keeps the latest position for this model name so a later progress call can locate the
        // row.
        mPositionMap.put(model.modelName, position);

        // While a connect message is active, a row saved in stateBuf is forced back to that
        // message on every rebind, so a state written by update() in the meantime does not show.
        if (event == INTERNET && stateBuf != null && stateBuf.get(position) != null)
            model.deviceState = DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET;
        else if (event == BLUETOOTH && stateBuf != null && stateBuf.get(position) != null)
            model.deviceState = DeviceBaseInfoModel.State.CONNECT_THE_DRONE;

        updateState(holder, model, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Nullable
    Drawable whiteDroneDrawable, redDroneDrawable;

    @SuppressLint("DefaultLocale")
    private void updateState(UpdatesListViewHolder holder, final DeviceBaseInfoModel model, final int position) {

        if (model.isDrone) {
            boolean isAvailable = model.isUpdateAvailable();
            if (isAvailable) {
                holder.imgFirmwareIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_drone_firmware));
            } else {
                holder.imgFirmwareIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_drone_firmware1));
            }
        } else {
            holder.imgFirmwareIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_flypad_firmware));
        }

        // Only one row at a time gets a progress listener: the row being downloaded. Rebinding
        // that row replaces the listener, and progress text is written only while the holder
        // still shows that row.
        if (mDownloadPos != -1 && position == mDownloadPos)
            mDownloadListener = (progress, packageName, product) -> {
                if (holder.getAdapterPosition() == mDownloadPos)
                    holder.txtMessage.setText(String.format(mDownloading, packageName, String.format("%.1f", progress)));
                // Exactly 100 counts as finished: the model name leaves the map and tracking is
                // cleared before refreshing, so the rebind does not reinstall the listener.
                if (progress == 100f) {
                    // Copied because mDownloadPos is reset before the notify call below.
                    int finishedPos = mDownloadPos;

                    mPositionMap.remove(model.modelName);
                    mDownloadListener = null;
                    mDownloadPos = -1;

                    // An empty map redraws the whole list, otherwise only the finished row; for
                    // example, with two names mapped and one finishing, one remains, so only
                    // finishedPos is refreshed.
                    if (mPositionMap.size() == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemChanged(finishedPos);
                    }
                }
            };

        // DOWNLOADING shows the same update-available text as UPDATE_AVAILABLE; only INSTALL and
        // DOWNLOAD show the button, and each bind replaces its click listener.
        switch (model.deviceState) {
            case CONNECT_THE_DRONE:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.please_connect_your_drone));
                break;
            case CONNECT_TO_THE_INTERNET:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.connect_to_internet));
                break;
            case DEVICE_UP_TO_DATE:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.firmware_update_up_to_date));
                break;
            case DOWNLOADING:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.firmware_update_update_available));
                break;
            case UPDATE_AVAILABLE:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.firmware_update_update_available));
                break;
            case INSTALLATION_ONGOING:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.installation_ongoing));
                break;
            case INDEFINITE:
                holder.btnInstallation.setVisibility(View.GONE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(this.context.getString(R.string.media_alert_message_checking));
                break;
            case INSTALL:
                holder.txtMessage.setVisibility(View.GONE);
                holder.btnInstallation.setVisibility(View.VISIBLE);
                holder.btnInstallation.setText(String.format("%s %s", this.context.getString(R.string.firmware_update_installation), model.new_version));
                // The position and product captured at this bind are what the listener receives.
                holder.btnInstallation.setOnClickListener(view -> {
                    if (listener != null)
                        listener.onItemClick(view, position, OnItemClickListener.Action.INSTALL, model.product);
                });
                break;
            case DOWNLOAD:
                holder.txtMessage.setVisibility(View.GONE);
                holder.btnInstallation.setVisibility(View.VISIBLE);
                holder.btnInstallation.setText(this.context.getString(R.string.download));
                holder.btnInstallation.setOnClickListener(view -> {
                    if (listener != null)
                        listener.onItemClick(view, position, OnItemClickListener.Action.DOWNLOAD, model.product);
                });
                break;
        }

        // Red tint marks a newer server version, whatever the current state.
        if (model.isUpdateAvailable())
            ThemeTintDrawable.tintImageViewDrawable(holder.imgFirmwareIcon, ContextCompat.getColor(this.context, R.color.dark_red));
        else
            ThemeTintDrawable.tintImageViewDrawable(holder.imgFirmwareIcon, ContextCompat.getColor(this.context, R.color.product_main_color));
    }

    /**
     * True saves the INSTALL and UPDATE_AVAILABLE rows and redraws them with the connect-drone
     * message; false restores the saved states.
     */
    public void isBluetoothOFF(boolean isShow) {
        if (isShow) {
            event = BLUETOOTH;
            createTemp();
            notifyDataSetChanged();
        } else {
            restore();
        }
    }

    /**
     * True saves the DOWNLOAD and UPDATE_AVAILABLE rows and redraws them with the connect-internet
     * message; false restores them. If a buffer already exists from the Bluetooth case it is kept,
     * so those rows get this message instead.
     */
    public void isNetworkOFF(boolean isShow) {
        if (isShow) {
            event = INTERNET;
            createTemp();
            notifyDataSetChanged();
        } else {
            restore();
        }
    }

    /**
     * Does nothing without a buffer; otherwise clears event, writes back each saved state and
     * drops the buffer, so a second false call has no effect.
     */
    private void restore() {
        if (stateBuf == null) {
            return;
        }
        event = 0;
        for (int i = 0; i < items.size(); i++) {
            DeviceBaseInfoModel model = items.get(i);
            if (stateBuf.get(i) != null) {
                model.deviceState = stateBuf.get(i);
            }
        }
        notifyDataSetChanged();
        stateBuf = null;
    }

    /**
     * Keeps any existing buffer untouched; keys are positions in items, so the list must keep its
     * order and size while the buffer is held for restore() to write back to the right rows.
     */
    private void createTemp() {
        if (stateBuf != null) {
            return;
        }
        stateBuf = new SparseArray<>();
        for (int i = 0; i < items.size(); i++) {
            DeviceBaseInfoModel model = items.get(i);
            if (event == INTERNET) {
                switch (model.deviceState) {
                    case DOWNLOAD:
                    case UPDATE_AVAILABLE:
                        stateBuf.put(i, model.deviceState);
                        break;
                    default:
                        break;
                }
            } else if (event == BLUETOOTH) {
                switch (model.deviceState) {
                    case INSTALL:
                    case UPDATE_AVAILABLE:
                        stateBuf.put(i, model.deviceState);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * state is applied to rows that match an available update under the conditions below; other
     * rows are set from connectivity.
     */
    public void update(List<AvailableUpdate> updateList, DeviceBaseInfoModel.State state) {
        // No internet and the server versions were last fetched more than 48 hours ago
        isShouldConnectToTheInternet =  !hasInternet && System.currentTimeMillis() - FirmwareVersionChecker.
                getLastServerFirmwareVersionUpdate(context) > (48 * 60 * 60 * 1000);
        if (items == null) return;

        // INDEFINITE marks every row as checking and skips all matching.
        if (state == DeviceBaseInfoModel.State.INDEFINITE) {
            for (DeviceBaseInfoModel model : items) {
                model.deviceState = DeviceBaseInfoModel.State.INDEFINITE;
            }
            notifyDataSetChanged();
            return;
        }
        // Connected products are the model's product when its drone is connected, plus TINOS when
        // the selected gamepad is a connected TinosGamePad.
        List<ARDISCOVERY_PRODUCT_ENUM> connectedProducts = new ArrayList<>();

        if (model != null && model.getConnectionState().isDroneConnected())
            connectedProducts.add(model.getProduct());

        GamePad gamepad = CoreManager.getInstance().getGamePadManager().getSelectedGamePad();
        if (gamepad != null && gamepad instanceof TinosGamePad && gamepad.isConnected())
            connectedProducts.add(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS);

        for (int pos = 0; pos < items.size(); pos++) {

            DeviceBaseInfoModel uiModel = items.get(pos);

            boolean hasUpdate = false;

            for (int i = 0; i < updateList.size(); i++) {
                AvailableUpdate apiModel = updateList.get(i);

                // Matching needs both the enum name and the product name to be equal. A null
                // uiModel.name is compared safely, and only the first matching update is used.
                if (uiModel.model.equals(apiModel.product.name()) && TextUtils.equals(uiModel.name, apiModel.nameProduct)) {
                    // The requested state is applied when the product is connected (unless state
                    // is UPDATE_AVAILABLE), when state is DOWNLOAD, or when state is
                    // UPDATE_AVAILABLE and the update is not downloaded. Example: INSTALL for a
                    // disconnected drone fails all three and falls to the else branch.
                    if ((connectedProducts.contains(apiModel.product) && state != DeviceBaseInfoModel.State.UPDATE_AVAILABLE)
                            || state == DeviceBaseInfoModel.State.DOWNLOAD
                            || (state == DeviceBaseInfoModel.State.UPDATE_AVAILABLE && !apiModel.downloaded)) {

                        // A TINOS row never takes CONNECT_THE_DRONE from this branch.
                        if (!(uiModel.model.equals("ARDISCOVERY_PRODUCT_TINOS") && state == DeviceBaseInfoModel.State.CONNECT_THE_DRONE)) {
                            uiModel.deviceState = state;
                        }
                    } else if (uiModel.model.equals("ARDISCOVERY_PRODUCT_TINOS") && gamepad != null && !gamepad.isConnected()
                            || !uiModel.model.equals("ARDISCOVERY_PRODUCT_TINOS") && model != null && model.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                        uiModel.deviceState = DeviceBaseInfoModel.State.CONNECT_THE_DRONE;
                    }
                    // The first match sets new_version whichever branch ran, even when the state
                    // is left unchanged.
                    uiModel.new_version = apiModel.version;
                    hasUpdate = true;
                    break;
                }
            }
            // Rows with no matching update show CONNECT_TO_THE_INTERNET when offline with data
            // older than 48 hours, otherwise up to date.
            if (!hasUpdate) {
                if (isShouldConnectToTheInternet)
                    uiModel.deviceState = DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET;
                else uiModel.deviceState = DeviceBaseInfoModel.State.DEVICE_UP_TO_DATE;
            }

            // A row still INDEFINITE with a newer version becomes INSTALL if its model equals the
            // connected product's name, otherwise CONNECT_THE_DRONE.
            if (model != null && uiModel.deviceState == DeviceBaseInfoModel.State.INDEFINITE && uiModel.isUpdateAvailable()) {
                String productName = ARDiscoveryService.getProductName(model.getProduct());
                if (uiModel.model.equals(productName))
                    uiModel.deviceState = DeviceBaseInfoModel.State.INSTALL;
                else
                    uiModel.deviceState = DeviceBaseInfoModel.State.CONNECT_THE_DRONE;
            }
            // An empty update list with CONNECT_TO_THE_INTERNET overrides every earlier choice for
            // every row.
            if (updateList.size() == 0 && state == DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET) {
                uiModel.deviceState = DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET;
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * When no row is tracked, the first call with both names looks up the row and rebinds it,
     * which installs mDownloadListener for it. Once a row is tracked, every later call goes to its
     * listener whatever modelName is passed, and names that were never bound are ignored.
     */
    public void notifyDownloadingProgress(String modelName, String packageName, float bytesTransfered) {
        if (mDownloadPos == -1 && modelName != null && packageName != null) {
            Integer pos = mPositionMap.get(modelName);
            if (pos != null) {
                mDownloadPos = pos;
                this.notifyItemChanged(mDownloadPos);
            }
        }
        if (mDownloadListener != null)
            mDownloadListener.onProgressChanged(bytesTransfered, packageName, modelName);
    }

    /**
     * Going offline stops tracking, so the next progress call looks its row up again.
     */
    public void updateInternetState(boolean isOn) {
        hasInternet = isOn;
        if (!isOn) {
            mDownloadPos = -1;
            mDownloadListener = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches each row's views once per inflated layout so binding only sets their contents.
     */
    class UpdatesListViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtVersion;
        TextView txtMessage;
        Button btnInstallation;
        ImageView imgFirmwareIcon;

        UpdatesListViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtVersion = (TextView) itemView.findViewById(R.id.txtVersion);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            btnInstallation = (Button) itemView.findViewById(R.id.btnInstallation);
            imgFirmwareIcon = (ImageView) itemView.findViewById(R.id.imgFirmwareIcon);
        }
    }

    public interface OnItemClickListener {
        enum Action {
            DOWNLOAD, INSTALL
        }

        /**
         * position is the adapter position at bind time; ofProduct is the row's product code.
         */
        void onItemClick(View v, int position, Action aAction, int ofProduct);
    }

    public interface IDownloadListener {
        /**
         * The adapter passes the model name as product and treats a vProgress of exactly 100 as
         * completion.
         */
        void onProgressChanged(float vProgress, String packageName, String product);
    }
}
