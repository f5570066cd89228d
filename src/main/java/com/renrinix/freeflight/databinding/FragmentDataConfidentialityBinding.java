/*
 * Declares the typed view fields for the data-confidentiality layout and the static factories that
 * create a binding for it. The inflate overloads inflate R.layout.fragment_data_confidentiality
 * through DataBindingUtil, with or without a parent and with the default or a given
 * DataBindingComponent, and cast the result to this type. bind does the same for a view that is
 * already inflated. The constructor sets every view reference once, and the single
 * DataConfidentialityModel variable is assigned through the abstract setViewModel and read back by
 * getViewModel.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityModel;

public abstract class FragmentDataConfidentialityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDeleteHistory;
  @NonNull
  public final ConstraintLayout fragmentRoot;
  @NonNull
  public final RadioGroup grFirstConditionSelector;
  @NonNull
  public final RadioGroup grSecondConditionSelector;
  @NonNull
  public final RadioGroup grThirdConditionSelector;
  @NonNull
  public final RadioButton rbFirstLeft;
  @NonNull
  public final RadioButton rbFirstRight;
  @NonNull
  public final RadioButton rdSecondLeft;
  @NonNull
  public final RadioButton rdSecondRight;
  @NonNull
  public final RadioButton rdThirdLeft;
  @NonNull
  public final RadioButton rdThirdRight;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final TextView txtFirstConditionLink;
  @NonNull
  public final TextView txtFirstConditionMessage;
  @NonNull
  public final TextView txtFirstConditionStatement;
  @NonNull
  public final TextView txtFirstConditionTitle;
  @NonNull
  public final TextView txtSecondConditionLink;
  @NonNull
  public final TextView txtSecondConditionMessage;
  @NonNull
  public final TextView txtSecondConditionTitle;
  @NonNull
  public final TextView txtThirdConditionLink;
  @NonNull
  public final TextView txtThirdConditionMessage;
  @NonNull
  public final TextView txtThirdConditionTitle;
  @NonNull
  public final View viewDivider;
  @NonNull
  public final View viewDividerSecond;
  @NonNull
  public final View viewDividerThird;
  @Bindable
  protected DataConfidentialityModel mViewModel;

  /**
   * Stores each view reference passed by the concrete subclass and forwards the observable count
   * to ViewDataBinding. Many parameters share a type, so a swapped argument would still compile
   * but would bind the wrong view.
   */
  protected FragmentDataConfidentialityBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, Button btnDeleteHistory, ConstraintLayout fragmentRoot,
      RadioGroup grFirstConditionSelector, RadioGroup grSecondConditionSelector,
      RadioGroup grThirdConditionSelector, RadioButton rbFirstLeft, RadioButton rbFirstRight,
      RadioButton rdSecondLeft, RadioButton rdSecondRight, RadioButton rdThirdLeft,
      RadioButton rdThirdRight, ScrollView scrollView, TextView txtFirstConditionLink,
      TextView txtFirstConditionMessage, TextView txtFirstConditionStatement,
      TextView txtFirstConditionTitle, TextView txtSecondConditionLink,
      TextView txtSecondConditionMessage, TextView txtSecondConditionTitle,
      TextView txtThirdConditionLink, TextView txtThirdConditionMessage,
      TextView txtThirdConditionTitle, View viewDivider, View viewDividerSecond,
      View viewDividerThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteHistory = btnDeleteHistory;
    this.fragmentRoot = fragmentRoot;
    this.grFirstConditionSelector = grFirstConditionSelector;
    this.grSecondConditionSelector = grSecondConditionSelector;
    this.grThirdConditionSelector = grThirdConditionSelector;
    this.rbFirstLeft = rbFirstLeft;
    this.rbFirstRight = rbFirstRight;
    this.rdSecondLeft = rdSecondLeft;
    this.rdSecondRight = rdSecondRight;
    this.rdThirdLeft = rdThirdLeft;
    this.rdThirdRight = rdThirdRight;
    this.scrollView = scrollView;
    this.txtFirstConditionLink = txtFirstConditionLink;
    this.txtFirstConditionMessage = txtFirstConditionMessage;
    this.txtFirstConditionStatement = txtFirstConditionStatement;
    this.txtFirstConditionTitle = txtFirstConditionTitle;
    this.txtSecondConditionLink = txtSecondConditionLink;
    this.txtSecondConditionMessage = txtSecondConditionMessage;
    this.txtSecondConditionTitle = txtSecondConditionTitle;
    this.txtThirdConditionLink = txtThirdConditionLink;
    this.txtThirdConditionMessage = txtThirdConditionMessage;
    this.txtThirdConditionTitle = txtThirdConditionTitle;
    this.viewDivider = viewDivider;
    this.viewDividerSecond = viewDividerSecond;
    this.viewDividerThird = viewDividerThird;
  }

  /**
   * Implemented by the concrete subclass; getViewModel returns whatever that implementation last
   * stored in mViewModel.
   */
  public abstract void setViewModel(@Nullable DataConfidentialityModel viewModel);

  @Nullable
  public DataConfidentialityModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument overload, using the default DataBindingComponent from
   * DataBindingUtil.
   */
  @NonNull
  public static FragmentDataConfidentialityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; when root is null,
   * LayoutInflater ignores attachToRoot.
   */
  @NonNull
  public static FragmentDataConfidentialityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentDataConfidentialityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_data_confidentiality, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentDataConfidentialityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add the root view itself.
   */
  @NonNull
  public static FragmentDataConfidentialityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentDataConfidentialityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_data_confidentiality, null, false, bindingComponent);
  }

  /**
   * Uses the default DataBindingComponent.
   */
  public static FragmentDataConfidentialityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id so that the binding created is the one for fragment_data_confidentiality;
   * the view must come from that layout.
   */
  public static FragmentDataConfidentialityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentDataConfidentialityBinding)bind(bindingComponent, view, R.layout.fragment_data_confidentiality);
  }
}
