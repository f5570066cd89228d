/* Small working replacement for the Android data binding runtime's ObservableBoolean (not served):
   a boolean field that notifies its listeners when it changes. */
package android.databinding;

/**
 * Not Parcelable or Serializable, unlike the library's ObservableBoolean.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
