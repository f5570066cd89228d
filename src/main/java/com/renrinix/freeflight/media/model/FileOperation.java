/*
 * Observable state of one file operation, holding its progress and success flag, that ends with a
 * one-shot close. Observers are notified on close; the setters do not notify on their own.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.util.observer.SuspendableObservable;

public class FileOperation extends SuspendableObservable<FileOperation>
{
    @NonNull
    protected final IProvider mFileOpProvider;
    private boolean closed;
    private float   progress;
    private boolean succeeded;

    public FileOperation(@NonNull IProvider fileOpProvider)
    {
        this.mFileOpProvider = fileOpProvider;
    }

    /**
     * Order matters here. The flag is set first so a second call is a no-op and observers see
     * isClosed true. Then the provider drops the operation, observers are told once, and only then
     * are they cleared.
     */
    public final void close()
    {
        if (!closed) {
            closed = true;

            doClose();
            notifyChange();

            clearObservers();
        }
    }

    /**
     * An override that does not call super skips the provider's clearOperation, so the provider
     * keeps this operation.
     */
    protected void doClose()
    {
        mFileOpProvider.clearOperation(this);
    }

    public boolean isClosed()
    {
        return closed;
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }

    public boolean isSucceeded()
    {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded)
    {
        this.succeeded = succeeded;
    }

    public interface IProvider
    {
        void clearOperation(@NonNull FileOperation fileOperation);
    }
}
