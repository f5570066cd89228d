package com.renrinix.arsdk.arcommands;

/**
 * Listener used to call the callback for class NavigationDataState command DroneEulerAngles.
 * <p><p>Check out {@link ARCommand} documentation to know how to get a command from this listener.</p>
 * @see ARCommand
 */
public interface ARCommandMiniDroneNavigationDataStateDroneEulerAnglesListener
{
    /**
     * Callback called when DroneEulerAngles command is decoded.
     * <p>Note that this code is launch from the ARSDK internal thread, then there is no problem with the ARSDK, but if you
     * do an intensive job in this callback you can break the ARSDK. To do so, create a new Thread in this callback, with
     * a higher priority.</p>
     * @param timestamp : drone time when the data was sent.
     */
    void onMiniDroneNavigationDataStateDroneEulerAnglesUpdate(float phi, float theta, float psi, short timestamp);
}
