/*
 * Binds the crop dialog layout. inflate creates the FrameLayout root and passes it to bind, which
 * requires three children, the crop view and two text views, and fails fast if any is absent. A
 * constructed instance therefore holds non-null references to all three children and their root.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;
import com.lyft.android.scissors.CropView;

/**
 * A view binding for the {@code R.layout.cropview_dialog} layout.
 */
public final class CropviewDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CropView cvCropImage;

  @NonNull
  public final TextView tvCropViewClose;

  @NonNull
  public final TextView tvPickImage;

  /**
   * Called only from bind, once all three children have been found.
   */
  private CropviewDialogBinding(@NonNull FrameLayout rootView, @NonNull CropView cvCropImage,
      @NonNull TextView tvCropViewClose, @NonNull TextView tvPickImage) {
    this.rootView = rootView;
    this.cvCropImage = cvCropImage;
    this.tvCropViewClose = tvCropViewClose;
    this.tvPickImage = tvPickImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the inflater returns the dialog root itself. Attaching, when asked, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cropview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropviewDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order crop view, close text, pick text. The id variable tracks the one
    // being searched, so the break reports the first missing view; for example, an absent close
    // text names id/tv_cropView_close.
    missingId: {
      id = R.id.cv_crop_image;
      CropView cvCropImage = ViewBindings.findChildViewById(rootView, id);
      if (cvCropImage == null) {
        break missingId;
      }

      id = R.id.tv_cropView_close;
      TextView tvCropViewClose = ViewBindings.findChildViewById(rootView, id);
      if (tvCropViewClose == null) {
        break missingId;
      }

      id = R.id.tv_pickImage;
      TextView tvPickImage = ViewBindings.findChildViewById(rootView, id);
      if (tvPickImage == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups, so a root that is not a FrameLayout fails
      // with ClassCastException only when all children exist.
      return new CropviewDialogBinding((FrameLayout) rootView, cvCropImage, tvCropViewClose,
          tvPickImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
