/*
 * Binds a stream account info object to a settings row holding a sign-in button, a sign-out button
 * and a status text. setAccountInfo registers the object as observed field 0, so its whole-object
 * and youtubeAccess change notifications arrive in onChangeAccountInfo and set dirty bits.
 * executeBindings takes and clears the bits, then reads youtubeAccess. From that one flag it picks
 * which button is shown and the status string and its color, and writes all four view properties
 * whenever any bit is set.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

/**
 * The parent's constructor receives the two buttons and both text views, and the parent holds the
 * mAccountInfo field that the setter writes.
 */
public class ItemSettingGoogleBindingImpl extends ItemSettingGoogleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // The title text is not bound, so it carries no binding tag and has to be found by its id.
    sViewsWithIds = new android.util.SparseIntArray();
    // The title is the only unbound view with an id; its slot 4 follows the tagged slots 0 to 3.
    sViewsWithIds.put(R.id.item_setting_title_text, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1;

  public ItemSettingGoogleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 the root LinearLayout, 1 the status text, 2 the sign-in button, 3 the sign-out
    // button, 4 the title text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemSettingGoogleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field, the account info at local id 0, which matches updateRegistration(0, ...)
    // in setAccountInfo.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.itemSettingGoogleButton.setTag(null);
    this.itemSettingGoogleButtonLogout.setTag(null);
    this.itemSettingStatusText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The first bind runs with a null account, showing the sign-in button and the not-defined
    // status.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 means full rebind; 0x1 is a new account object and 0x2 a youtubeAccess change.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 157 is the generated id of accountInfo.
    if (157 == variableId) {
      setAccountInfo((StreamAccountInfo) variable);
    }
    else {
      // Any other id returns false, so the caller learns that this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAccountInfo(@Nullable StreamAccountInfo AccountInfo) {
    // Moves the change listener from any previous account to the new one, or drops it when the new
    // one is null, before the reference is stored.
    updateRegistration(0, AccountInfo);
    this.mAccountInfo = AccountInfo;
    synchronized(this) {
      // Setting only 0x1 is enough, because executeBindings treats all three bits alike.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(157);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAccountInfo((StreamAccountInfo) object, fieldId);
    }
    // No local id other than 0 is registered.
    return false;
  }
  private boolean onChangeAccountInfo(StreamAccountInfo AccountInfo, int fieldId) {
    // Id 0 is a change to the whole object; 174 is the youtubeAccess property. Other properties
    // do not affect the row.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 174) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // A false result tells the binding that this change needs no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock before mAccountInfo is read means a change notified during this
      // pass sets its bit again for the next one.
      mDirtyFlags = 0;
    }
    com.renrinix.freeflight.livestream.social.StreamAccountInfo accountInfo = mAccountInfo;
    // These start at 0 and false; each is reassigned inside the dirty check below, and none is
    // written to a view outside it.
    int itemSettingGoogleButtonAndroidVisibilityI = 0;
    java.lang.String itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta = null;
    int itemSettingStatusTextAndroidColorColorItemSettingStatusTextc = 0;
    boolean youtubeAccess = false;
    int itemSettingGoogleButtonLogoutAndroidVisibilityI = 0;

    // 0x7 covers all three bits, so an account swap, a youtubeAccess change or a full invalidate
    // each recompute every value.
    if ((dirtyFlags & 0x7L) != 0) {



            // A null account is treated as no YouTube access.
            if (accountInfo != null) {
                // read accountInfo.youtubeAccess
                youtubeAccess = accountInfo.isYoutubeAccess();
            }


                // read (accountInfo.youtubeAccess) ? View.GONE : View.VISIBLE
                itemSettingGoogleButtonAndroidVisibilityI = ((youtubeAccess) ? (0x8) : (0x0));
                // read (accountInfo.youtubeAccess) ? View.VISIBLE : View.GONE
                itemSettingGoogleButtonLogoutAndroidVisibilityI = ((youtubeAccess) ? (0x0) : (0x8));


                // read accountInfo.youtubeAccess ? @color/setting_social_sing_in_true : @color/setting_social_sing_in_false
                itemSettingStatusTextAndroidColorColorItemSettingStatusTextc = ((youtubeAccess) ? (getColorFromResource(itemSettingStatusText, R.color.setting_social_sing_in_true)) : (getColorFromResource(itemSettingStatusText, R.color.setting_social_sing_in_false)));
                // read accountInfo.youtubeAccess ? @string/stream_settings_login_granted : @string/stream_settings_not_yet_defined
                itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta = ((youtubeAccess) ? (itemSettingStatusText.getResources().getString(R.string.stream_settings_login_granted)) : (itemSettingStatusText.getResources().getString(R.string.stream_settings_not_yet_defined)));

    }
    // Same mask as above, so the views are written only in a pass where the values were just
    // recomputed.
    if ((dirtyFlags & 0x7L) != 0) {

        // With access the sign-in button is gone and the sign-out button visible; without access
        // it is the reverse, so exactly one of the two shows.
        this.itemSettingGoogleButton.setVisibility(itemSettingGoogleButtonAndroidVisibilityI);
        this.itemSettingGoogleButtonLogout.setVisibility(itemSettingGoogleButtonLogoutAndroidVisibilityI);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.itemSettingStatusText, itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta);
        // The text and the color come from the same youtubeAccess read, so the status string and
        // its color always match.
        this.itemSettingStatusText.setTextColor(itemSettingStatusTextAndroidColorColorItemSettingStatusTextc);
    }
  }
}
