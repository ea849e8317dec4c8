/*
 * Binds the item_capitulo layout, whose LinearLayout root holds a single Button. inflate creates
 * the tree and bind checks that the button is present before it builds the binding.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendafen.lesusworld.R;

public final class ItemCapituloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btntitulo;

  /**
   * Private; reached only from bind after the button has been found.
   */
  private ItemCapituloBinding(@NonNull LinearLayout rootView, @NonNull Button btntitulo) {
    this.rootView = rootView;
    this.btntitulo = btntitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCapituloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCapituloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters; attaching happens only through the flag.
    View root = inflater.inflate(R.layout.item_capitulo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCapituloBinding bind(@NonNull View rootView) {
    // With one view to find, a plain if does the job of the labelled block the larger bindings
    // use.
    int id = R.id.btntitulo;
    Button btntitulo = ViewBindings.findChildViewById(rootView, id);
    if (btntitulo == null) {
      // The message carries the resource name, ending in id/btntitulo, instead of the raw integer
      // id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting to LinearLayout throws ClassCastException if the inflated root is a different type.
    return new ItemCapituloBinding((LinearLayout) rootView, btntitulo);
  }
}
