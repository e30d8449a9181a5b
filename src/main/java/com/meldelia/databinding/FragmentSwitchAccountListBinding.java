/*
 * Gives typed access to a screen with an email field, a password field inside a TextInputLayout,
 * two buttons, card containers, a header row and a RecyclerView, all under a ConstraintLayout
 * root. Callers either inflate the layout through one of the inflate overloads or hand an existing
 * root to bind. Both paths end in bind, which resolves each of the fifteen child views by ID in a
 * fixed order. It returns a binding only when every lookup succeeds and otherwise throws, so any
 * binding a caller holds has every field set.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once, so a binding stays tied to the view tree it was built from.
 */
public final class FragmentSwitchAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogInCancelSwitch;

  @NonNull
  public final Button btnLogInSwitch;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final CardView cvBtnCancel;

  @NonNull
  public final CardView cvBtnSignIn;

  @NonNull
  public final TextInputEditText edLoginEmailSwitch;

  @NonNull
  public final TextInputEditText edLoginPasswordSwitch;

  @NonNull
  public final CardView mcvCompanyListSwitch;

  @NonNull
  public final CardView mcvCompanyLoginSwitch;

  @NonNull
  public final RecyclerView rvMeldeliaList;

  @NonNull
  public final TextInputLayout tilLoginPassword;

  @NonNull
  public final TextView tvLoginHeader;

  @NonNull
  public final TextView tvSwitchHeader;

  @NonNull
  public final TextView txtEmailTitle;

  @NonNull
  public final TextView txtPasswordTitle;

  /**
   * Parameters are positional and several share a type (four CardViews, four TextViews, two
   * Buttons), so the argument order in bind must match this list exactly; a swap still compiles
   * but points a field at the wrong view.
   */
  private FragmentSwitchAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLogInCancelSwitch, @NonNull Button btnLogInSwitch,
      @NonNull ConstraintLayout clHeader, @NonNull CardView cvBtnCancel,
      @NonNull CardView cvBtnSignIn, @NonNull TextInputEditText edLoginEmailSwitch,
      @NonNull TextInputEditText edLoginPasswordSwitch, @NonNull CardView mcvCompanyListSwitch,
      @NonNull CardView mcvCompanyLoginSwitch, @NonNull RecyclerView rvMeldeliaList,
      @NonNull TextInputLayout tilLoginPassword, @NonNull TextView tvLoginHeader,
      @NonNull TextView tvSwitchHeader, @NonNull TextView txtEmailTitle,
      @NonNull TextView txtPasswordTitle) {
    this.rootView = rootView;
    this.btnLogInCancelSwitch = btnLogInCancelSwitch;
    this.btnLogInSwitch = btnLogInSwitch;
    this.clHeader = clHeader;
    this.cvBtnCancel = cvBtnCancel;
    this.cvBtnSignIn = cvBtnSignIn;
    this.edLoginEmailSwitch = edLoginEmailSwitch;
    this.edLoginPasswordSwitch = edLoginPasswordSwitch;
    this.mcvCompanyListSwitch = mcvCompanyListSwitch;
    this.mcvCompanyLoginSwitch = mcvCompanyLoginSwitch;
    this.rvMeldeliaList = rvMeldeliaList;
    this.tilLoginPassword = tilLoginPassword;
    this.tvLoginHeader = tvLoginHeader;
    this.tvSwitchHeader = tvSwitchHeader;
    this.txtEmailTitle = txtEmailTitle;
    this.txtPasswordTitle = txtPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params; attachment happens on the next lines,
    // and with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_switch_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchAccountListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's ID for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss, so only one absent view is ever
      // reported; if both btn_log_in_switch and tv_login_header were missing, the message would
      // name btn_log_in_switch.
      Button btnLogInCancelSwitch = ViewBindings.findChildViewById(rootView, R.id.btn_log_in_cancel_switch);
      if (btnLogInCancelSwitch == null) {
        id = R.id.btn_log_in_cancel_switch;
        break missingId;
      }
      Button btnLogInSwitch = ViewBindings.findChildViewById(rootView, R.id.btn_log_in_switch);
      if (btnLogInSwitch == null) {
        id = R.id.btn_log_in_switch;
        break missingId;
      }
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, R.id.clHeader);
      if (clHeader == null) {
        id = R.id.clHeader;
        break missingId;
      }
      CardView cvBtnCancel = ViewBindings.findChildViewById(rootView, R.id.cv_btn_cancel);
      if (cvBtnCancel == null) {
        id = R.id.cv_btn_cancel;
        break missingId;
      }
      CardView cvBtnSignIn = ViewBindings.findChildViewById(rootView, R.id.cv_btn_sign_in);
      if (cvBtnSignIn == null) {
        id = R.id.cv_btn_sign_in;
        break missingId;
      }
      TextInputEditText edLoginEmailSwitch = ViewBindings.findChildViewById(rootView, R.id.ed_login_email_switch);
      if (edLoginEmailSwitch == null) {
        id = R.id.ed_login_email_switch;
        break missingId;
      }
      TextInputEditText edLoginPasswordSwitch = ViewBindings.findChildViewById(rootView, R.id.ed_login_password_switch);
      if (edLoginPasswordSwitch == null) {
        id = R.id.ed_login_password_switch;
        break missingId;
      }
      CardView mcvCompanyListSwitch = ViewBindings.findChildViewById(rootView, R.id.mcv_company_list_switch);
      if (mcvCompanyListSwitch == null) {
        id = R.id.mcv_company_list_switch;
        break missingId;
      }
      CardView mcvCompanyLoginSwitch = ViewBindings.findChildViewById(rootView, R.id.mcv_company_login_switch);
      if (mcvCompanyLoginSwitch == null) {
        id = R.id.mcv_company_login_switch;
        break missingId;
      }
      // The list view's ID is written in camelCase like clHeader and tvSwitchHeader, unlike the
      // snake_case IDs around it; the field names follow whatever the IDs are.
      RecyclerView rvMeldeliaList = ViewBindings.findChildViewById(rootView, R.id.rvMeldeliaList);
      if (rvMeldeliaList == null) {
        id = R.id.rvMeldeliaList;
        break missingId;
      }
      TextInputLayout tilLoginPassword = ViewBindings.findChildViewById(rootView, R.id.til_login_password);
      if (tilLoginPassword == null) {
        id = R.id.til_login_password;
        break missingId;
      }
      TextView tvLoginHeader = ViewBindings.findChildViewById(rootView, R.id.tv_login_header);
      if (tvLoginHeader == null) {
        id = R.id.tv_login_header;
        break missingId;
      }
      TextView tvSwitchHeader = ViewBindings.findChildViewById(rootView, R.id.tvSwitchHeader);
      if (tvSwitchHeader == null) {
        id = R.id.tvSwitchHeader;
        break missingId;
      }
      TextView txtEmailTitle = ViewBindings.findChildViewById(rootView, R.id.txt_email_title);
      if (txtEmailTitle == null) {
        id = R.id.txt_email_title;
        break missingId;
      }
      TextView txtPasswordTitle = ViewBindings.findChildViewById(rootView, R.id.txt_password_title);
      if (txtPasswordTitle == null) {
        id = R.id.txt_password_title;
        break missingId;
      }
      // Reached only when all fifteen lookups found a view; the root is cast to ConstraintLayout,
      // so a layout with another root type fails here.
      return new FragmentSwitchAccountListBinding((ConstraintLayout) rootView, btnLogInCancelSwitch,
          btnLogInSwitch, clHeader, cvBtnCancel, cvBtnSignIn, edLoginEmailSwitch,
          edLoginPasswordSwitch, mcvCompanyListSwitch, mcvCompanyLoginSwitch, rvMeldeliaList,
          tilLoginPassword, tvLoginHeader, tvSwitchHeader, txtEmailTitle, txtPasswordTitle);
    }
    // getResourceName turns the numeric ID back into its "package:type/entry" name, which makes
    // the thrown message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the guarantee that a binding's fields are never
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
