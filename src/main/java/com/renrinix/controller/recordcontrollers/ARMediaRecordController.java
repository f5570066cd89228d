/*
 * Holds the recording state and last failure reason that subclasses update, and tells delegates
 * about changes. setState notifies delegates but setReason does not, so subclasses set the reason
 * first and listeners reading getReason in the callback see the new reason. Delegates are held
 * only through weak references, so each caller must keep its own strong reference or it stops
 * receiving callbacks.
 */
package com.renrinix.controller.recordcontrollers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base class for all record controller
 */
public abstract class ARMediaRecordController
{
    public enum eARMEDIARECORDCONTROLLER_STATE { ARMEDIARECORDCONTROLLER_STATE_BUSY, ARMEDIARECORDCONTROLLER_STATE_AVAILABLE, ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE, ARMEDIARECORDCONTROLLER_STATE_RECORDING; }

    public enum eARMEDIACONTROLLER_ERROR { ARMEDIARECORDCONTROLLER_ERROR_OK, ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN, ARMEDIARECORDCONTROLLER_ERROR_NOTREADY, ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS, ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL, ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA, ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY, ARMEDIARECORDCONTROLLER_ERROR_LOCKED; }

    // ARMediaRecordController Delegate Definition

    public interface ARMediaRecordControllerDelegate
    {
        void onARMediaRecordControllerStateChange(ARMediaRecordController mediaRecordController, eARMEDIARECORDCONTROLLER_STATE newState);
        void onARMediaRecordControllerFailed(ARMediaRecordController mediaRecordController, eARMEDIACONTROLLER_ERROR error);
    }

    /** Current ARMediaRecordController state */
    private eARMEDIARECORDCONTROLLER_STATE state;
    /** Last failure reason */
    private eARMEDIACONTROLLER_ERROR reason;
    /** Delegates list */
    private ArrayList<WeakReference<ARMediaRecordControllerDelegate>> delegateList = null;

    public ARMediaRecordController()
    {
        delegateList = new ArrayList<WeakReference<ARMediaRecordControllerDelegate>>();
    }

    protected void setState(eARMEDIARECORDCONTROLLER_STATE newState)
    {
        state = newState;
        // Iterates over a copy, so a delegate may add or remove delegates from inside its
        // callback.
        for (WeakReference<ARMediaRecordControllerDelegate> weakDelegate : new ArrayList<WeakReference<ARMediaRecordControllerDelegate>>(delegateList)) {
            ARMediaRecordControllerDelegate delegate = weakDelegate.get();
            if (delegate != null) {
                delegate.onARMediaRecordControllerStateChange(this, newState);
            }
        }
    }

    public eARMEDIARECORDCONTROLLER_STATE getState()
    {
        return state;
    }

    public eARMEDIACONTROLLER_ERROR getReason()
    {
        return reason;
    }

    protected void setReason(eARMEDIACONTROLLER_ERROR newReason)
    {
        reason = newReason;
    }

    /**
     * Returns strong references to the live delegates; cleared references are skipped but stay in
     * delegateList.
     */
    public ArrayList<ARMediaRecordControllerDelegate> getDelegates()
    {
        ArrayList<ARMediaRecordControllerDelegate> delegates = new ArrayList<ARMediaRecordControllerDelegate>();
        for (WeakReference<ARMediaRecordControllerDelegate> weakDelegate : delegateList)
        {
            if (weakDelegate.get() != null)
            {
                delegates.add(weakDelegate.get());
            }
        }

        return delegates;
    }

    /**
     * Matches by identity. It returns right after the remove, which keeps the for-each from
     * continuing over the modified list; passing null matches the first cleared reference.
     */
    public boolean removeFromDelegates(ARMediaRecordControllerDelegate delegate) {
        for (WeakReference<ARMediaRecordControllerDelegate> weakDelegate : delegateList)
        {
            ARMediaRecordControllerDelegate storedDelegate = weakDelegate.get();
            if (storedDelegate == delegate)
            {
                delegateList.remove(weakDelegate);
                return true;
            }
        }

        return false;
    }

    public void clearDelegates() {
        delegateList.clear();
    }

    public void addDelegate(ARMediaRecordControllerDelegate newDelegate)
    {
        // Duplicates are detected with equals against the live delegates, so adding the same
        // delegate twice registers it once.
        if (!getDelegates().contains(newDelegate))
        {
            delegateList.add(new WeakReference<ARMediaRecordControllerDelegate>(newDelegate));
        }
    }

    /**
     * Requests camera recording start
     */
    public abstract void startRecording();

    /**
     * Requests camera recording stop
     */
    public abstract void stopRecording();
}
