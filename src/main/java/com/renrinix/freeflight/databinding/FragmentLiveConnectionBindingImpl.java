/*
 * Implements the live connection binding. It maps the layout's fifteen views into an indexed
 * array, observes the StreamAccountInfo, and on each rebind shows either the connect or the logout
 * button for each service. The Facebook buttons follow facebookAccess and the Google buttons
 * follow youtubeAccess. Replacing the account info, or a reported change on it, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes and clears those bits under the lock
 * and then refreshes only the services whose bits are set. With access, the logout button is
 * VISIBLE and the connect button GONE; without access or with no account info, the reverse.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;

public class FragmentLiveConnectionBindingImpl extends FragmentLiveConnectionBinding  {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots 5 to 14. Slots 0 to 4 hold the root and the four buttons that the
   * rebind updates; they are not listed and are found by tag.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.fragment_live_connection_title, 5);
    sViewsWithIds.put(R.id.fragment_live_connection_description, 6);
    sViewsWithIds.put(R.id.fragment_live_connection_image_close, 7);
    sViewsWithIds.put(R.id.fragment_live_connection_about, 8);
    sViewsWithIds.put(R.id.fragment_live_connection_horizontal_center, 9);
    sViewsWithIds.put(R.id.fragment_live_connection_facebook_icon, 10);
    sViewsWithIds.put(R.id.fragment_live_connection_facebook_connect, 11);
    sViewsWithIds.put(R.id.fragment_live_connection_facebook_logic_button, 12);
    sViewsWithIds.put(R.id.fragment_live_connection_google_icon, 13);
    sViewsWithIds.put(R.id.fragment_live_connection_google_connect, 14);
  }
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;

  public FragmentLiveConnectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots: the root, four updated buttons and ten id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentLiveConnectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves observed-object slot 0 for the account info. The casts follow slot order; for
    // example, slot 1 is the Facebook connect button and slot 4 the Google logout button.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[10]
        , (com.facebook.login.widget.LoginButton) bindings[12]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.Button) bindings[4]
        , (android.view.View) bindings[9]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        );
    // The four buttons were located by tag during mapping; their tags are cleared once the
    // references are held.
    this.fragmentLiveConnectionFacebookButton.setTag(null);
    this.fragmentLiveConnectionFacebookLogoutButton.setTag(null);
    this.fragmentLiveConnectionGoogleButton.setTag(null);
    this.fragmentLiveConnectionGoogleLogoutButton.setTag(null);
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first pass so the buttons already match a null account, with both connect buttons
    // visible, before any account info is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the invalidate-all bit. It lies in both the 0xb and the 0xd masks, so both
        // services are refreshed.
        mDirtyFlags = 0x8L;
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
    // 157: binding variable id of accountInfo
    if (157 == variableId) {
      setAccountInfo((StreamAccountInfo) variable);
    }
    else {
      // Unknown ids return false so the caller knows the variable does not belong to this layout.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAccountInfo(@Nullable StreamAccountInfo AccountInfo) {
    // Moves observation slot 0 to the new object so that its later changes arrive in
    // onFieldChange.
    updateRegistration(0, AccountInfo);
    this.mAccountInfo = AccountInfo;
    synchronized(this) {
      // 0x1 marks the whole object as replaced. It is in both masks, so both services recompute.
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
  private boolean onChangeAccountInfo(StreamAccountInfo object, int fieldId) {
    // 0: any property changed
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
    else if (fieldId == 174) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // Other field ids are ignored and cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change arriving during this pass sets new bits for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StreamAccountInfo accountInfo = mAccountInfo;
    boolean accountInfoIsFacebookAccess = false;
    boolean accountInfoIsYoutubeAccess = false;
    int facebookLogoutVisibility = 0;
    int youTubeLogoutVisible = 0;
    int facebookButtonVISIBLE = 0;
    int youTubeButtonVisibility = 0;

    // 0xf covers all four source bits, and the two nested tests then split the work per service.
    if ((dirtyFlags & 0xfL) != 0) {



            // Example: dirtyFlags 0x2 gives 0x2 & 0xb = 0x2, so Facebook is refreshed, but 0x2 &
            // 0xd = 0, so the Google locals keep their defaults.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (accountInfo != null) {
                        // read accountInfo.facebookAccess
                        accountInfoIsFacebookAccess = accountInfo.isFacebookAccess();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(accountInfoIsFacebookAccess) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                }


                // read accountInfo.facebookAccess ? View.VISIBLE : View.GONE
                facebookLogoutVisibility = ((accountInfoIsFacebookAccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read accountInfo.facebookAccess ? View.GONE : View.VISIBLE
                facebookButtonVISIBLE = ((accountInfoIsFacebookAccess) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (accountInfo != null) {
                        // read accountInfo.youtubeAccess
                        accountInfoIsYoutubeAccess = accountInfo.isYoutubeAccess();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(accountInfoIsYoutubeAccess) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                }


                // read accountInfo.youtubeAccess ? View.VISIBLE : View.GONE
                youTubeLogoutVisible = ((accountInfoIsYoutubeAccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read accountInfo.youtubeAccess ? View.GONE : View.VISIBLE
                youTubeButtonVisibility = ((accountInfoIsYoutubeAccess) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
    }
    // Buttons are written only for a service whose bits were set, so the zero defaults of the
    // other service never reach its views.
    if ((dirtyFlags & 0xbL) != 0) {

        this.fragmentLiveConnectionFacebookButton.setVisibility(facebookButtonVISIBLE);
        this.fragmentLiveConnectionFacebookLogoutButton.setVisibility(facebookLogoutVisibility);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // youtubeAccess true gives the Google connect button GONE and its logout button VISIBLE;
        // false swaps them.
        this.fragmentLiveConnectionGoogleButton.setVisibility(youTubeButtonVisibility);
        this.fragmentLiveConnectionGoogleLogoutButton.setVisibility(youTubeLogoutVisible);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
