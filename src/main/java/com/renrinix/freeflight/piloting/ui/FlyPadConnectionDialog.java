/*
 * Presents a non-cancelable dialog fragment that asks whether to connect to a FlyPad, filling the
 * device name from its arguments into the title and message. The hosting activity, if it
 * implements FlyPadConnectionListener, is captured in onAttach and receives connect and skip
 * requests from the two buttons. In setListeners the fragment also hands the activity an OnDismiss
 * callback so the activity can close the dialog later; onDetach withdraws that callback. A
 * ProductColor instance created in onViewCreated styles the buttons and repaints the background on
 * theme changes, and is released in onDestroy.
 */
package com.renrinix.freeflight.piloting.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

/**
 * This class displays a modal dialog offering to connect to a FlyPad. The device name is
 * passed through {@link FlyPadConnectionDialog#newInstance(String)}.
 * Pressing <strong>YES</strong> asks the hosting activity to connect to the FlyPad.
 * Clicking <strong>SKIP</strong> notifies the hosting activity and dismisses this Dialog.
 */

public class FlyPadConnectionDialog extends DialogFragment {
    
    //Fragment's tag
    public static final String TAG = "FlyPadConnectionDialog";
    
    //Key - Value used for updated device name in Dialog's Text Views
    private static final String stringTemplate = "{name}";
    /**
     * Argument key under which newInstance stores the device name and onViewCreated reads it back.
     */
    private static final String FLYPAD_NAME = "flypad_name";
    
    
    private Button btnYes;
    private Button btnNo;
    private TextView txtTitle;
    private TextView txtMessage;
    private ImageButton imgBtnBack;
    private ProgressBar prBarConnecting;
    
    private String flyPadName;
    /**
     * Set only when the host activity implements the listener; while it is null, both buttons do
     * nothing on click.
     */
    @Nullable
    private FlyPadConnectionListener mListener;
    
    private View mRootView;
    @NonNull
    private ProductColor mProductColor;
    
  /**
   * Looks up all necessary views in the dialog's layout
   */
  private void findViews(View view) {
      mRootView = view.findViewById(R.id.flypadConnectionActivityRoot);
      prBarConnecting = (ProgressBar) view.findViewById(R.id.prBarConnecting);
      imgBtnBack = (ImageButton) view.findViewById(R.id.imgBtnBack);
      txtMessage = (TextView) view.findViewById(R.id.txtMessage);
      txtTitle = (TextView) view.findViewById(R.id.txtTitle);
      btnYes = (Button) view.findViewById(R.id.btnYes);
      btnNo = (Button) view.findViewById(R.id.btnNo);
  }
  
  /**
   * Define all available Views(interaction) here
   */
  private void setListeners() {
      // The back button is hidden but keeps its space, and the progress bar stays collapsed until
      // YES is pressed.
      imgBtnBack.setVisibility(View.INVISIBLE);
      prBarConnecting.setVisibility(View.GONE);
      btnNo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Without a listener, SKIP neither notifies nor dismisses, so the non-cancelable
              // dialog stays up.
              if (mListener != null) {//Close FlyPad Connection Dialog
                  mListener.skip();
                  dismiss();
              }
          }
      });
      
      
      btnYes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (mListener != null) {
                  mListener.connectToFlyPad();
                  // Both buttons are disabled after a connect request so it cannot be sent twice;
                  // the dialog stays open with the spinner until the activity calls hide on the
                  // OnDismiss callback.
                  btnYes.setEnabled(false);
                  btnNo.setEnabled(false);
                  prBarConnecting.setVisibility(View.VISIBLE);
              }
          }
      });
      
      
      // Because onAttach runs before onViewCreated, mListener is already set here when the host
      // implements the interface.
      if(mListener != null){
          mListener.dismissListener(new FlyPadConnectionListener.OnDismiss() {
              @Override
              public void hide() {
                  // dismissAllowingStateLoss lets the activity close the dialog even after its
                  // state has been saved, where a plain dismiss would throw; the callback is then
                  // withdrawn from the activity.
                  dismissAllowingStateLoss();
                  if( mListener != null )
                      mListener.dismissListener(null);
              }
          });
      }
  }
  
  
  
  @NonNull
  public static FlyPadConnectionDialog newInstance(String name){
      
      // The name travels in the arguments bundle so it is still available when the framework
      // recreates the fragment.
      Bundle bun = new Bundle();
      bun.putString(FLYPAD_NAME, name);
      FlyPadConnectionDialog frgm = new FlyPadConnectionDialog();
      frgm.setArguments(bun);
      return frgm;
  }
  
  
  @Override
  public void onAttach(Context context) {
      super.onAttach(context);
      FragmentActivity activity = getActivity();
      // Only the activity is considered as a listener; the instanceof test alone would already
      // reject null.
      if(activity != null && activity instanceof FlyPadConnectionListener){
         mListener = (FlyPadConnectionListener) activity;
      }
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Applies the app theme instead of a dialog theme; setCancelable(false) means back presses
      // and outside touches do not close it, leaving the buttons and hide as the only ways out.
      setStyle(STYLE_NORMAL, R.style.AppTheme);
      setCancelable(false);
  }
  
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      
      return inflater.inflate(R.layout.flypad_connection_layout, container, false);
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      findViews(view);
      setListeners();
  
      applyFont(txtTitle);
      applyFont(txtMessage);
      // applyTint skips ids it cannot find, so the layout may contain either or both pairing
      // images.
      applyTint(R.id.image_pairing_tinos, view);
      applyTint(R.id.image_pairing_delos3, view);
      fixPreLollipopTheme();
      
      mProductColor = new ProductColor(getContext());
      mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
          @Override
          public void onThemeChanged() {
            applyUiTheme();
          }
      });
      mProductColor.apply(btnYes);
      mProductColor.apply(btnNo);
  
      Bundle bun = getArguments();
      // With no arguments, the {name} placeholders stay in the title and message text.
      if (bun != null) {
          flyPadName = bun.getString(FLYPAD_NAME );
          setTextTemplate(txtMessage, flyPadName);
          setTextTemplate(txtTitle, flyPadName);
      }
  }

    private void applyUiTheme() {
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }
  
  private void fixPreLollipopTheme() {
      if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          imgBtnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(getContext(), imgBtnBack.getDrawable()));
      }
  }
  
  private void applyFont(@NonNull TextView view) {
      FontUtils.applyFont(getContext(), view);
  }
  
  /**
   * Looks the image up by id and tints its drawable with the green colour resource; a failed
   * lookup is ignored.
   */
  private void applyTint(@IdRes int viewId, @NonNull View root) {
      ImageView view = (ImageView) root.findViewById(viewId);
      if (view != null) {
          int color = ContextCompat.getColor(getContext(), R.color.green);
          ThemeTintDrawable.tintImageViewDrawable(view, color);
      }
  }
  
  @Override
  public void onDetach() {
      // Withdraws the OnDismiss callback before letting go of the activity, so the activity cannot
      // dismiss a detached fragment.
      if ( mListener != null ){
          mListener.dismissListener(null);
          mListener = null;
      }
      super.onDetach();
  }
  
  @Override
  public void onDestroy() {
      mProductColor.setOnThemeChangedListener(null);
      mProductColor.destroy();
      super.onDestroy();
  }
  
  /**
   * Replaces every {name} token in the view's current text; for example, 'Connect to {name}' with
   * name 'FlyPad1' becomes 'Connect to FlyPad1'. A second call finds no token left to replace.
   */
  private void setTextTemplate(@Nullable TextView textView, @Nullable String name) {
      if (textView != null && name != null) {
          String source = textView.getText().toString();
          String replaced = source.replace(stringTemplate, name);
          textView.setText(replaced);
      }
  }
  
  
  /**
   * Implemented by the host activity: connectToFlyPad and skip answer the two buttons, and
   * dismissListener receives the callback the activity may call to close the dialog, or null when
   * that callback is withdrawn.
   */
  public interface FlyPadConnectionListener {
      
      void connectToFlyPad();
      void skip();
      void dismissListener(OnDismiss dismissListener);
      
      interface OnDismiss{void hide();}
  }
}
