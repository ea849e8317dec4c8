/*
 * Binds the lista_item layout: a LinearLayout root holding two TextViews, an ImageView and a
 * Button. inflate builds the tree, and bind finds the four children in a fixed order and stores
 * each one in a final field. The first id it cannot find stops binding with a NullPointerException
 * that names that id.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendafen.lesusworld.R;

public final class ListaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audiolista;

  @NonNull
  public final ImageView listafoto;

  /**
   * Like every field here, non-null in any binding that bind returns.
   */
  @NonNull
  public final Button quitarbtn;

  @NonNull
  public final TextView titulolista;

  /**
   * Private; only bind creates instances, after all four lookups have succeeded.
   */
  private ListaItemBinding(@NonNull LinearLayout rootView, @NonNull TextView audiolista,
      @NonNull ImageView listafoto, @NonNull Button quitarbtn, @NonNull TextView titulolista) {
    this.rootView = rootView;
    this.audiolista = audiolista;
    this.listafoto = listafoto;
    this.quitarbtn = quitarbtn;
    this.titulolista = titulolista;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the root take layout parameters that fit
    // parent.
    View root = inflater.inflate(R.layout.lista_item, parent, false);
    // A null parent with this flag set throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListaItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Lookups stop at the first null, so a layout missing several views reports only the earliest
    // in this order.
    missingId: {
      id = R.id.audiolista;
      TextView audiolista = ViewBindings.findChildViewById(rootView, id);
      if (audiolista == null) {
        break missingId;
      }

      id = R.id.listafoto;
      ImageView listafoto = ViewBindings.findChildViewById(rootView, id);
      if (listafoto == null) {
        break missingId;
      }

      id = R.id.quitarbtn;
      Button quitarbtn = ViewBindings.findChildViewById(rootView, id);
      if (quitarbtn == null) {
        break missingId;
      }

      id = R.id.titulolista;
      TextView titulolista = ViewBindings.findChildViewById(rootView, id);
      if (titulolista == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the four children are found.
      return new ListaItemBinding((LinearLayout) rootView, audiolista, listafoto, quitarbtn,
          titulolista);
    }
    // Reached only through a break, so id is the failed lookup; the message ends in that id's
    // name, for example id/quitarbtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
