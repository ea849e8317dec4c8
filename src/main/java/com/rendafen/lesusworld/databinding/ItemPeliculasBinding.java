/*
 * Binds the item_peliculas layout: a LinearLayout root with two ImageViews and two TextViews.
 * inflate creates the tree and bind fills five fields, four of them from id lookups. The fifth
 * field, itemContenedor, is the root view itself rather than a child. A missing child stops
 * binding with a NullPointerException naming its id.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendafen.lesusworld.R;

public final class ItemPeliculasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemAddlist;

  @NonNull
  public final TextView itemAudio;

  /**
   * Holds the same object as getRoot returns, because bind assigns the root to it rather than
   * finding a child.
   */
  @NonNull
  public final LinearLayout itemContenedor;

  @NonNull
  public final ImageView itemMiniposter;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private; both rootView and itemContenedor receive the same LinearLayout from bind.
   */
  private ItemPeliculasBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemAddlist,
      @NonNull TextView itemAudio, @NonNull LinearLayout itemContenedor,
      @NonNull ImageView itemMiniposter, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemAddlist = itemAddlist;
    this.itemAudio = itemAudio;
    this.itemContenedor = itemContenedor;
    this.itemMiniposter = itemMiniposter;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeliculasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeliculasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout parameters here; attaching depends on attachToParent below.
    View root = inflater.inflate(R.layout.item_peliculas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeliculasBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A break means a lookup returned null, and id then names the view that is missing.
    missingId: {
      id = R.id.item_addlist;
      ImageView itemAddlist = ViewBindings.findChildViewById(rootView, id);
      if (itemAddlist == null) {
        break missingId;
      }

      id = R.id.item_audio;
      TextView itemAudio = ViewBindings.findChildViewById(rootView, id);
      if (itemAudio == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so id is not changed and this step
      // cannot break. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemContenedor = (LinearLayout) rootView;

      id = R.id.item_miniposter;
      ImageView itemMiniposter = ViewBindings.findChildViewById(rootView, id);
      if (itemMiniposter == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Casts the root again for the private root field, so both fields end up referring to one
      // view.
      return new ItemPeliculasBinding((LinearLayout) rootView, itemAddlist, itemAudio,
          itemContenedor, itemMiniposter, itemTitle);
    }
    // Builds the message from the resource name of the first missing id, such as one ending in
    // id/item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
