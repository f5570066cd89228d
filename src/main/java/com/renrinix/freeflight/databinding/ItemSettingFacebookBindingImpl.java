/*
 * Keeps the Facebook setting row in step with a StreamAccountInfo by recording pending work in a
 * bit mask and redrawing on rebind. Setting the account or a whole-object change sets 0x1, a
 * change to property 166 sets 0x2, and invalidateAll sets 0x4; each is followed by a rebind
 * request. executeBindings takes and clears the mask under the instance lock and reads
 * isFacebookAccess. From that one boolean it picks the login and logout visibilities, the status
 * string and the status colour. The title text and the SDK widget are only referenced here, never
 * updated.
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

public class ItemSettingFacebookBindingImpl extends ItemSettingFacebookBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 4 and 5 hold the title text and the SDK button, which carry ids but no expressions.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.item_setting_title_text, 4);
    sViewsWithIds.put(R.id.item_setting_facebook_button, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1;

  public ItemSettingFacebookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 is the root LinearLayout, 1 to 3 are the status text and the two buttons with
    // expressions, and 4 and 5 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemSettingFacebookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order, not slot order: slot 5, then 2, 3, 1 and
    // 4.
    super(bindingComponent, root, 1
        , (com.facebook.login.widget.LoginButton) bindings[5]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.itemSettingFacebookButtonLogin.setTag(null);
    this.itemSettingFacebookButtonLogout.setTag(null);
    this.itemSettingStatusText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces the first pass, so a row with no account yet shows the signed-out state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning replaces any pending 0x1 or 0x2, but all three bits fall under the same 0x7
        // test, so no refresh is lost.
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
    // 157 is the only accepted id; any other id reports false.
    if (157 == variableId) {
      setAccountInfo((StreamAccountInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAccountInfo(@Nullable StreamAccountInfo AccountInfo) {
    // Moves the observer in local slot 0 from the old account to the new one, so its later changes
    // reach onChangeAccountInfo.
    updateRegistration(0, AccountInfo);
    this.mAccountInfo = AccountInfo;
    synchronized(this) {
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
    return false;
  }
  private boolean onChangeAccountInfo(StreamAccountInfo AccountInfo, int fieldId) {
    // Both a whole-object change (0) and property 166 return true and mark the mask; each passes
    // the 0x7 test, so either one triggers a full re-read.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 166) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // Other property changes return false, so no rebind is scheduled for them.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.renrinix.freeflight.livestream.social.StreamAccountInfo accountInfo = mAccountInfo;
    int itemSettingFacebookButtonLoginAndroidVisibilityI = 0;
    java.lang.String itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta = null;
    int itemSettingStatusTextAndroidColorColorItemSettingStatusTextc = 0;
    boolean facebookAccess = false;
    int itemSettingFacebookButtonLogoutAndroidVisibilityI = 0;

    // Any of the three bits leads to the same full recomputation; the bits only decide whether it
    // runs.
    if ((dirtyFlags & 0x7L) != 0) {



            // A null account counts as no access: login button shown, logout gone, the
            // not-yet-defined string and the false colour.
            if (accountInfo != null) {
                // read accountInfo.facebookAccess
                facebookAccess = accountInfo.isFacebookAccess();
            }
        if((dirtyFlags & 0x7L) != 0) {
            if(facebookAccess) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
        }


                // read (accountInfo.facebookAccess) ? View.GONE : View.VISIBLE
                itemSettingFacebookButtonLoginAndroidVisibilityI = ((facebookAccess) ? (0x8) : (0x0));
                // read (accountInfo.facebookAccess) ? View.VISIBLE : View.GONE
                itemSettingFacebookButtonLogoutAndroidVisibilityI = ((facebookAccess) ? (0x0) : (0x8));


                // read accountInfo.facebookAccess ? @color/setting_social_sing_in_true : @color/setting_social_sing_in_false
                itemSettingStatusTextAndroidColorColorItemSettingStatusTextc = ((facebookAccess) ? (getColorFromResource(itemSettingStatusText, R.color.setting_social_sing_in_true)) : (getColorFromResource(itemSettingStatusText, R.color.setting_social_sing_in_false)));
                // read accountInfo.facebookAccess ? @string/stream_settings_login_granted : @string/stream_settings_not_yet_defined
                itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta = ((facebookAccess) ? (itemSettingStatusText.getResources().getString(R.string.stream_settings_login_granted)) : (itemSettingStatusText.getResources().getString(R.string.stream_settings_not_yet_defined)));

    }
    // With access true: login 0x8 (GONE), logout 0 (VISIBLE), and the login_granted text in
    // setting_social_sing_in_true. With false, each of these takes the opposite value.
    if ((dirtyFlags & 0x7L) != 0) {

        this.itemSettingFacebookButtonLogin.setVisibility(itemSettingFacebookButtonLoginAndroidVisibilityI);
        this.itemSettingFacebookButtonLogout.setVisibility(itemSettingFacebookButtonLogoutAndroidVisibilityI);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.itemSettingStatusText, itemSettingStatusTextAndroidStringGetStringItemSettingStatusTexta);
        this.itemSettingStatusText.setTextColor(itemSettingStatusTextAndroidColorColorItemSettingStatusTextc);
    }
  }
}
