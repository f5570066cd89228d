/*
 * Feeds a list view of settings categories, one row per category showing its short description and
 * icon. A single selected position is kept, and every redraw recolors each row. The selected row
 * uses the game-pad focus color when game-pad selection is on, or the product main color
 * otherwise, while all other rows turn transparent. Callers change the selection or the game-pad
 * mode through setters that trigger a full redraw.
 */
package com.renrinix.freeflight.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.SettingsCategory;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.List;

public class SettingsCategoryAdapter<T extends Model, U extends Model> extends BaseAdapter {

    @NonNull
    private final List<SettingsCategory<T, U>> mCategoryList;
    @NonNull
    private final ProductColor mProductColor;

    /**
     * True while the selection is driven by game-pad focus rather than touch; it only changes
     * which highlight color is used.
     */
    private boolean mIsGamePadSelected;

    private final Context mContext;

    /**
     * Index of the highlighted category; it starts at 0, so the first row is highlighted until
     * setSelection is called.
     */
    private int mSelection;

    public SettingsCategoryAdapter(@NonNull Context context,
                                   @NonNull List<SettingsCategory<T, U>> categoryList,
                                   @NonNull ProductColor productColor) {
        mContext = context;
        mCategoryList = categoryList;
        mProductColor = productColor;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;

        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when there is no convertView to reuse.
        if (v == null) {
            v = inflater.inflate(R.layout.settings_icon_layout, parent, false);

            holder = new ViewHolder();

            holder.root = v.findViewById(R.id.item_category_setting_root);
            holder.text = (TextView) v.findViewById(R.id.label);
            holder.icon = (ImageButton) v.findViewById(R.id.icon);

            // The font is applied once at inflation and stays on the TextView when the row is
            // recycled.
            FontUtils.applyFont(mContext, holder.text, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.text.setText(mCategoryList.get(position).getShortDescription());
        // For every row exactly one of the three branches sets a color, so a recycled row never
        // keeps a stale highlight. For example, with mSelection 2 and game-pad on, row 2 gets the
        // focus color and rows 0, 1 and 3 go transparent.
        if (mIsGamePadSelected && mSelection == position) {
            holder.root.setBackgroundColor(mProductColor.getGamePadFocusColorWithAlpha());
        }
        if (!mIsGamePadSelected && mSelection == position) {
            holder.root.setBackgroundColor(mProductColor.getProductMainColorWithAlpha());
        }
        if (mSelection != position) {
            holder.root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        holder.icon.setImageResource(mCategoryList.get(position).getIconResId());

        holder.icon.setSelected(mSelection == position);
        // The icon is made non-focusable and non-clickable so that touches and focus go to the
        // list row instead of the button.
        holder.icon.setFocusable(false);
        holder.icon.setClickable(false);
        holder.icon.setFocusableInTouchMode(false);

        return v;
    }

    public boolean isGamePadSelected() {
        return mIsGamePadSelected;
    }

    /**
     * Redraws all rows so the selected one switches color immediately.
     */
    public void updateGamePadSelection(boolean isEnable) {
        mIsGamePadSelected = isEnable;
        notifyDataSetChanged();
    }

    public int getSelectionPosition() {
        return mSelection;
    }

    /**
     * There is no bounds check: a position outside the list leaves every row transparent, because
     * no position then equals mSelection.
     */
    public void setSelection(int selectionPos) {
        mSelection = selectionPos;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class ViewHolder {

        View root;
        TextView text;
        ImageButton icon;
    }
}
