/* Small working replacement for the Android data binding adapters' ViewBindingAdapter (not served):
   sets a view's background and start padding from bound values. */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setPaddingStart(View view, float paddingStart) {
        // A nonzero padding under half a pixel rounds to 0 here. The library turns it into 1 or
        // -1.
        view.setPaddingRelative(Math.round(paddingStart), view.getPaddingTop(), view.getPaddingEnd(),
                view.getPaddingBottom());
    }
}
