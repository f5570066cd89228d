/*
 * Shows a list of Namable objects in a platform NumberPicker: each object's name becomes a
 * displayed value, and the picker's integer value maps back to the list index. populatePicker must
 * run first, because it stores the list that getObject, setObject, increment and decrement index
 * into; each of those throws IllegalStateException before then. Child text fields are restyled as
 * they are added. applyTheme recolours the selection divider through reflection, and an optional
 * listener can take over key dispatch.
 */
package com.renrinix.freeflight.piloting.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ObjectPicker<T extends Namable> extends NumberPicker
{
    /**
     * Callback used by the {@link ObjectPicker}
     */
    public interface OnDispatchKeyListener
    {
        /**
         * Its return value is what dispatchKeyEvent hands back; while a listener is set, the
         * picker's own key handling is skipped.
         */
        boolean onDispatchKey(KeyEvent event);

    }

    @Nullable
    private List<T> mList;
    @Nullable
    private OnDispatchKeyListener mDispatchKeyListener;

    public ObjectPicker(Context context)
    {
        super(context);
    }

    public ObjectPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObjectPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(@NonNull View child)
    {
        super.addView(child);

        updateView(child);
    }

    @Override
    public void addView(@NonNull View child, int index, android.view.ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);

        updateView(child);
    }

    @Override
    public void addView(@NonNull View child, android.view.ViewGroup.LayoutParams params)
    {
        super.addView(child, params);

        updateView(child);
    }

    /**
     * All three addView overloads end here, so a text field the picker adds is restyled whichever
     * overload adds it; other children are left as they are.
     */
    private void updateView(@NonNull View view)
    {
        if (view instanceof EditText)
        {
            // apply font
            FontUtils.applyFont(view.getContext(), view);
            ((EditText) view).setTextSize(12);
            ((EditText) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.tranparent_product_main_color));
            // Made non-focusable so the text field cannot take focus for typing into it.
            view.setFocusable(false);
        }
    }

    public void applyTheme(@ColorInt int accentColor)
    {

          /* Force update divider state */
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields)
        {
            // Finds the divider by its private field name in NumberPicker. If no field has that
            // name, the loop ends without changing anything, and a failure to set it is only
            // printed.
            if (pf.getName().equals("mSelectionDivider"))
            {
                pf.setAccessible(true);
                try
                {
                    pf.set(this, new ColorDrawable(accentColor));
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (mDispatchKeyListener != null)
        {
            // The listener's result is returned as is and super is not called, so the picker
            // handles no keys itself while a listener is set.
            return mDispatchKeyListener.onDispatchKey(event);
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Sets the listener called to dispatch key event (and blocking it) upwards
     *
     * @param listener listener to use
     */
    public void setOnKeyDispatchedListener(@Nullable OnDispatchKeyListener listener)
    {
        mDispatchKeyListener = listener;
    }

    /**
     * Setup displayed values in picker
     *
     * @param list list to display
     */
    public void populatePicker(@NonNull List<T> list)
    {
        mList = list;

        final int listSize = mList.size();

        // Cleared first so the previous list's array is not kept while the range changes below.
        setDisplayedValues(null);
        setMinValue(0);
        // The platform picker refuses a negative maximum, so an empty list keeps one blank value 0.
        setMaxValue(Math.max(listSize - 1, 0));

        // Always at least one slot: for an empty list, data stays a single blank entry to match
        // the range 0..0; otherwise the loop overwrites slot 0. For 3 objects the range is 0..2
        // and data holds their 3 names.
        String data[] = new String[Math.max(listSize, 1)];
        data[0] = "";
        for (int i = 0; i < listSize; i++)
        {
            data[i] = mList.get(i).getName(getContext());
        }

        setDisplayedValues(data);
    }

    /**
     * Get current object
     *
     * @return currently selected object
     */
    @NonNull
    public T getObject()
    {
        if (mList == null)
        {
            throw new IllegalStateException("populatePicker must be call before");
        }

        // The picker value is the list index, since populatePicker set the range to 0..size-1.
        int value = getValue();

        return mList.get(value);
    }

    /**
     * Set current selected index by object
     */
    public void setObject(@NonNull T object)
    {
        if (mList == null)
        {
            throw new IllegalStateException("populatePicker must be call before");
        }

        // Found with equals through indexOf, not by comparing names.
        int index = mList.indexOf(object);
        setValue(index);
    }

    public void increment()
    {
        if (mList == null)
        {
            throw new IllegalStateException("populatePicker must be call before");
        }

        int current = getValue();
        current++;

        // Wraps past the end: with 3 objects, 2 becomes 3 and is turned back to 0.
        current = (current == mList.size()) ? 0 : current;

        setValue(current);
    }

    public void decrement()
    {
        if (mList == null)
        {
            throw new IllegalStateException("populatePicker must be call before");
        }

        int current = getValue();
        current--;

        // Wraps past the start: with 3 objects, 0 becomes -1 and is turned into 2.
        current = (current == -1) ? mList.size() - 1 : current;

        setValue(current);
    }
}
