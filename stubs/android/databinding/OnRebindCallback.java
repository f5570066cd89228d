/* Small working replacement for the Android data binding runtime's OnRebindCallback (not served):
   hooks called by ViewDataBinding around each run of its pending bindings. */
package android.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    /** Returning false cancels this rebind; onCanceled follows. */
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
