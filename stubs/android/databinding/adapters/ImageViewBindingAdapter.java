/* Small working replacement for the Android data binding adapters' ImageViewBindingAdapter
   (not served): shows a bound drawable in an ImageView. */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
