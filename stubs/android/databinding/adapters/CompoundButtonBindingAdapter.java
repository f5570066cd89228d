/* Small working replacement for the Android data binding adapters' CompoundButtonBindingAdapter
   (not served): checks a compound button from a bound value. */
package android.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    /** Changes the state only when it differs, so no listener fires for the same value. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
