package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.freeflight.util.observer.IObserver;

/**
 * Wrapper for internal errors provided by {@link IProvider}
 */
public class MediaStoreError {

    @NonNull
    protected final IProvider mErrorProvider;

    @NonNull
    protected final ARDATATRANSFER_ERROR_ENUM mConcreteError;

    /**
     * Both arguments are kept as given; the provider is stored so the error can be traced back to
     * its source.
     */
    public MediaStoreError(@NonNull IProvider errorProvider,
                           @NonNull ARDATATRANSFER_ERROR_ENUM concreteError) {

        mErrorProvider = errorProvider;
        mConcreteError = concreteError;
    }

    /**
     * Success means exactly the OK value; every other enum value counts as a failure.
     */
    public boolean isSuccess() {
        return mConcreteError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
    }

    @Override
    public String toString() {
        // Prints the enum name followed by its numeric code, for logging.
        return mConcreteError.toString() + " code: " + mConcreteError.getValue();
    }

    //region Inner classes
    public interface IProvider {

        /**
         * Stops listening for internal errors of this {@link IProvider}.
         * @param observer Observer
         */
        void unregisterErrorObserver(@NonNull IObserver<MediaStoreError> observer);
    }
    //endregion
}
