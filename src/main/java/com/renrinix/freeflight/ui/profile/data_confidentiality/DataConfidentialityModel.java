/*
 * Observable view state for the data-confidentiality screen. It holds three setting flags and
 * three section visibilities. Each setter stores its value and notifies data binding through the
 * matching BR id, so bound views refresh. updateConnectionState derives the visibilities from the
 * connection state and the stored storeFlightData flag.
 */
package com.renrinix.freeflight.ui.profile.data_confidentiality;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;
import com.renrinix.freeflight.BR;

public class DataConfidentialityModel extends BaseObservable {

    private int storeFlightDataVisibility;
    private int receiveInformationVisibility;
    private int shareDataVisibility;
    private boolean shareAnonymousFlightData;
    private boolean receiveInformation;
    private boolean storeFlightData;

    DataConfidentialityModel(boolean isConnected, boolean storeFlightData, boolean receiveInformation, boolean shareAnonymousFlightData) {
        // Starting values only; updateConnectionState at the end of the constructor replaces all
        // three.
        this.storeFlightDataVisibility = View.VISIBLE;
        this.receiveInformationVisibility = View.VISIBLE;
        this.shareDataVisibility = View.VISIBLE;
        setShareAnonymousFlightData(shareAnonymousFlightData);
        setReceiveInformation(receiveInformation);
        setStoreFlightData(storeFlightData);
        // Called after the flags are set because it reads storeFlightData.
        updateConnectionState(isConnected);
    }

    /**
     * When connected, the store and receive sections are shown, and the share section is shown
     * only if storeFlightData is false. For example, connected with storeFlightData true gives a
     * GONE share section. When disconnected, the store and receive sections are hidden and the
     * share section is shown.
     */
    public void updateConnectionState(boolean isConnected) {
        if(isConnected) {
            setStoreFlightDataVisibility(View.VISIBLE);
            setReceiveInformationVisibility(View.VISIBLE);
            setShareDataVisibility( !storeFlightData ? View.VISIBLE : View.GONE);
        } else {
            setStoreFlightDataVisibility(View.GONE);
            setReceiveInformationVisibility(View.GONE);
            setShareDataVisibility(View.VISIBLE);
        }
    }

    public void setShareAnonymousFlightData(boolean shareAnonymousFlightData) {
        this.shareAnonymousFlightData = shareAnonymousFlightData;
        notifyPropertyChanged(BR.shareAnonymousFlightData);
    }

    public void setReceiveInformation(boolean receiveInformation) {
        this.receiveInformation = receiveInformation;
        notifyPropertyChanged(BR.receiveInformation);
    }

    public void setStoreFlightData(boolean storeFlightData) {
        this.storeFlightData = storeFlightData;
        notifyPropertyChanged(BR.storeFlightData);
    }

    public void setReceiveInformationVisibility(int receiveInformationVisibility) {
        this.receiveInformationVisibility = receiveInformationVisibility;
        notifyPropertyChanged(BR.receiveInformationVisibility);
    }

    public void setShareDataVisibility(int shareDataVisibility) {
        this.shareDataVisibility = shareDataVisibility;
        notifyPropertyChanged(BR.shareDataVisibility);
    }

    public void setStoreFlightDataVisibility(int storeFlightDataVisibility) {
        this.storeFlightDataVisibility = storeFlightDataVisibility;
        notifyPropertyChanged(BR.storeFlightDataVisibility);
    }

    /**
     * Bindable getters pair with the setters' notifyPropertyChanged calls; a setter without its
     * notify would leave bound views stale.
     */
    @Bindable
    public boolean isShareAnonymousFlightData() {
        return shareAnonymousFlightData;
    }

    @Bindable
    public boolean isReceiveInformation() {
        return receiveInformation;
    }

    @Bindable
    public boolean isStoreFlightData() {
        return storeFlightData;
    }

    @Bindable
    public int getReceiveInformationVisibility() {
        return receiveInformationVisibility;
    }

    @Bindable
    public int getShareDataVisibility() {
        return shareDataVisibility;
    }

    @Bindable
    public int getStoreFlightDataVisibility() {
        return storeFlightDataVisibility;
    }
}
