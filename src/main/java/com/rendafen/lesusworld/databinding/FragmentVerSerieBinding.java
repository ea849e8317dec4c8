/*
 * Gives typed access to the views of the fragment_ver_serie layout. The layout has the same twelve
 * child views as the film screen, plus a RecyclerView and a Spinner, all under a ScrollView root.
 * inflate builds the tree and hands it to bind, which checks fourteen ids in a fixed order before
 * it builds the binding. The binding holds only references to views; it does not fill, listen to
 * or change any of them.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.rendafen.lesusworld.R;

public final class FragmentVerSerieBinding implements ViewBinding {
  /**
   * Private root field; callers reach it through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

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
   * Found by the same lookup chain as the other fields, so a layout that lacks it makes bind fail
   * even if every earlier view is present.
   */
  @NonNull
  public final RecyclerView rvcapitulos;

  /**
   * Last in the lookup order, so its absence is reported only when all thirteen views before it
   * were found.
   */
  @NonNull
  public final Spinner spintemporadas;

  /**
   * Takes the root and fourteen child views in the order bind finds them; callers cannot construct
   * it directly, so every field is known to be non-null.
   */
  private FragmentVerSerieBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull ImageButton buttonimgPlay, @NonNull LinearLayout informacion,
      @NonNull TextView peliculaDescp, @NonNull TextView peliculaDuracion,
      @NonNull TextView peliculaFecha, @NonNull TextView peliculaGeneros,
      @NonNull TextView peliculaRating, @NonNull TextView peliculaTitulo,
      @NonNull TextView peliculaVistas, @NonNull ImageView posterImage,
      @NonNull GridLayout recomendados, @NonNull RecyclerView rvcapitulos,
      @NonNull Spinner spintemporadas) {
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
    this.rvcapitulos = rvcapitulos;
    this.spintemporadas = spintemporadas;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the result must be added to a
   * container by the caller.
   */
  @NonNull
  public static FragmentVerSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters that fit it; false
    // keeps the inflater from adding the view itself.
    View root = inflater.inflate(R.layout.fragment_ver_serie, parent, false);
    if (attachToParent) {
      // Adds the root only after inflating, and still before binding, so the returned binding's
      // root already sits in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a ScrollView and holds all fourteen ids, not
   * only one from the inflate methods.
   */
  @NonNull
  public static FragmentVerSerieBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Each null result breaks straight to the error path below; id is updated before every lookup
    // so the error can name the exact view.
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

      // The two series-only lookups come after the twelve shared ones, so a film layout passed
      // here fails at rvcapitulos.
      id = R.id.rvcapitulos;
      RecyclerView rvcapitulos = ViewBindings.findChildViewById(rootView, id);
      if (rvcapitulos == null) {
        break missingId;
      }

      id = R.id.spintemporadas;
      Spinner spintemporadas = ViewBindings.findChildViewById(rootView, id);
      if (spintemporadas == null) {
        break missingId;
      }

      // The root is cast to ScrollView only once every child has been found; any other root type
      // throws ClassCastException here.
      return new FragmentVerSerieBinding((ScrollView) rootView, adView, buttonimgPlay, informacion,
          peliculaDescp, peliculaDuracion, peliculaFecha, peliculaGeneros, peliculaRating,
          peliculaTitulo, peliculaVistas, posterImage, recomendados, rvcapitulos, spintemporadas);
    }
    // Reached only through a break, when id is the first id whose lookup returned null; the
    // message shows its resource name, such as one ending in id/spintemporadas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
