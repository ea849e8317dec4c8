/*
 * Binds the item_temporada layout, whose root is itself a TextView with no child views to look up.
 * bind only checks for null and casts, so the binding wraps that one view.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendafen.lesusworld.R;

public final class ItemTemporadaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Stores only the root, since the layout declares no child views with ids.
   */
  private ItemTemporadaBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemporadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemporadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflated TextView is returned unattached; the caller must add
    // it.
    View root = inflater.inflate(R.layout.item_temporada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemporadaBinding bind(@NonNull View rootView) {
    // Throws with the message rootView when given null, instead of failing later without a clear
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    return new ItemTemporadaBinding((TextView) rootView);
  }
}
