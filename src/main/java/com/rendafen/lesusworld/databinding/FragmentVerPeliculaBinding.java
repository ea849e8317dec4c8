/*
 * Gives typed access to the views of the fragment_ver_pelicula layout: a ScrollView root holding
 * an AdView, a play ImageButton, a LinearLayout, seven TextViews, an ImageView and a GridLayout.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up every id once and
 * stores each view in a final field, so callers read fields instead of repeating lookups. A
 * binding is either complete or not made at all: bind throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.rendafen.lesusworld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.rendafen.lesusworld.R;

public final class FragmentVerPeliculaBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ScrollView rather
   * than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once, from a lookup in bind that succeeded, so no field of a
   * returned binding is null.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton buttonimgPlay;

  @NonNull
  public final LinearLayout informacion;

  @NonNull
  public final TextView peliculaDescp;

  @NonNull
  public final TextView peliculaDuracion;

  @NonNull
  public final TextView peliculaFecha;

  @NonNull
  public final TextView peliculaGeneros;

  @NonNull
  public final TextView peliculaRating;

  @NonNull
  public final TextView peliculaTitulo;

  @NonNull
  public final TextView peliculaVistas;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final GridLayout recomendados;

  /**
   * Private, so instances come only from bind, which checks all twelve child views before calling;
   * the constructor only stores its arguments.
   */
  private FragmentVerPeliculaBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull ImageButton buttonimgPlay, @NonNull LinearLayout informacion,
      @NonNull TextView peliculaDescp, @NonNull TextView peliculaDuracion,
      @NonNull TextView peliculaFecha, @NonNull TextView peliculaGeneros,
      @NonNull TextView peliculaRating, @NonNull TextView peliculaTitulo,
      @NonNull TextView peliculaVistas, @NonNull ImageView posterImage,
      @NonNull GridLayout recomendados) {
    this.rootView = rootView;
    this.adView = adView;
    this.buttonimgPlay = buttonimgPlay;
    this.informacion = informacion;
    this.peliculaDescp = peliculaDescp;
    this.peliculaDuracion = peliculaDuracion;
    this.peliculaFecha = peliculaFecha;
    this.peliculaGeneros = peliculaGeneros;
    this.peliculaRating = peliculaRating;
    this.peliculaTitulo = peliculaTitulo;
    this.peliculaVistas = peliculaVistas;
    this.posterImage = posterImage;
    this.recomendados = recomendados;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters of the layout's root are not resolved
   * against any container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentVerPeliculaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerPeliculaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // parent, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_ver_pelicula, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerPeliculaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so reaching the code
    // after the block means id holds the missing view's id. Lookups run in the order written, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.buttonimg_play;
      ImageButton buttonimgPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonimgPlay == null) {
        break missingId;
      }

      id = R.id.informacion;
      LinearLayout informacion = ViewBindings.findChildViewById(rootView, id);
      if (informacion == null) {
        break missingId;
      }

      id = R.id.pelicula_descp;
      TextView peliculaDescp = ViewBindings.findChildViewById(rootView, id);
      if (peliculaDescp == null) {
        break missingId;
      }

      id = R.id.pelicula_duracion;
      TextView peliculaDuracion = ViewBindings.findChildViewById(rootView, id);
      if (peliculaDuracion == null) {
        break missingId;
      }

      id = R.id.pelicula_fecha;
      TextView peliculaFecha = ViewBindings.findChildViewById(rootView, id);
      if (peliculaFecha == null) {
        break missingId;
      }

      id = R.id.pelicula_generos;
      TextView peliculaGeneros = ViewBindings.findChildViewById(rootView, id);
      if (peliculaGeneros == null) {
        break missingId;
      }

      id = R.id.pelicula_rating;
      TextView peliculaRating = ViewBindings.findChildViewById(rootView, id);
      if (peliculaRating == null) {
        break missingId;
      }

      id = R.id.pelicula_titulo;
      TextView peliculaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (peliculaTitulo == null) {
        break missingId;
      }

      id = R.id.pelicula_vistas;
      TextView peliculaVistas = ViewBindings.findChildViewById(rootView, id);
      if (peliculaVistas == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.recomendados;
      GridLayout recomendados = ViewBindings.findChildViewById(rootView, id);
      if (recomendados == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a ScrollView fails
      // here with ClassCastException.
      return new FragmentVerPeliculaBinding((ScrollView) rootView, adView, buttonimgPlay,
          informacion, peliculaDescp, peliculaDuracion, peliculaFecha, peliculaGeneros,
          peliculaRating, peliculaTitulo, peliculaVistas, posterImage, recomendados);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing poster gives
    // a message ending in id/poster_image rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
