/*
 * Binds the spinner_item_form layout, a lone TextView that serves as both the root and
 * tvSpinnerItemForm. Both inflate overloads lead into bind, which holds the only cast.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldelia.R;

public final class SpinnerItemFormBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSpinnerItemForm;

  private SpinnerItemFormBinding(@NonNull TextView rootView,
      @NonNull TextView tvSpinnerItemForm) {
    this.rootView = rootView;
    this.tvSpinnerItemForm = tvSpinnerItemForm;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemFormBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at run time, so a null view is rejected here with a
    // NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the item view, so no child lookup happens. A root of any other type fails
    // here with a ClassCastException.
    TextView tvSpinnerItemForm = (TextView) rootView;

    return new SpinnerItemFormBinding((TextView) rootView, tvSpinnerItemForm);
  }
}
