/*
 * Builds a detail screen from the arguments bundle: it fills text views, loads the poster with
 * Picasso, loads a banner ad and asks PeliculaRequest for recommendations by id. When
 * recommendations arrive, AgregarContenido sorts them by views and puts up to six into a
 * two-column grid; tapping one runs AbrirPelicula, which swaps in a new instance of this fragment
 * under the tag "verpelicula". The fields video and titulo_principal are set in onCreateView and
 * read later by setFullscreen, which layers a FullScreenFragment on top. A back-press callback
 * replaces the screen with a HomeFragment.
 */
package com.rendafen.lesusworld.ui.verpelicula;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.ui.fullscreen.FullScreenFragment;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The fields video and titulo_principal outlive onCreateView: they stay null when no arguments
 * were given, and setFullscreen still passes them on.
 */
public class VerPeliculaFragment extends Fragment {
    ImageView posterImageView;
    LinearLayout infolayout;
    GridLayout gridLayout;
    String video, titulo_principal;
    ImageButton image_play;
    boolean isFullscreen = false;
    List<Pelicula> recomendados=new ArrayList<>();
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ver_pelicula, container, false);
        //------------------- Elementos
        TextView titulo = view.findViewById(R.id.pelicula_titulo),
                descripcion = view.findViewById(R.id.pelicula_descp),
                tv_rating = view.findViewById(R.id.pelicula_rating),
                tv_fecha = view.findViewById(R.id.pelicula_fecha),
                tv_duracion = view.findViewById(R.id.pelicula_duracion),
                tv_vistas = view.findViewById(R.id.pelicula_vistas),
                tv_generos = view.findViewById(R.id.pelicula_generos);
        gridLayout = view.findViewById(R.id.recomendados);
        infolayout = view.findViewById(R.id.informacion);
        posterImageView = view.findViewById(R.id.poster_image);
        image_play = view.findViewById(R.id.buttonimg_play);
        //------------------- Get pelicula
        Bundle bundle = getArguments();
        // Without arguments the text views keep their layout text, no click listeners are set and
        // no recommendations are requested; the ad and the back handler below are still set up.
        if (bundle != null) {
            String tituloFromBundle = bundle.getString("titulo");
            // Missing int and double keys read as 0, so absent numeric values display as 0 in the
            // labels below.
            int id = bundle.getInt("id");
            video = bundle.getString("video");
            String descripcionFromBundle = bundle.getString("descripcion");
            String posterFromBundle = bundle.getString("poster");
            double ratingFromBundle = bundle.getDouble("rating");
            String fechaFromBundle = bundle.getString("fecha");
            ArrayList<String> generos = bundle.getStringArrayList("generos");
            // This prefixed title is what setFullscreen hands to FullScreenFragment; the title
            // view itself shows the bare value.
            titulo_principal = "LesusWorld | " + tituloFromBundle;
            String glista = "";
            for (String genero : generos) {
                glista += genero + ", ";
            }
            // Genres are joined with ", " and the last two characters are cut off: ["Acción",
            // "Drama"] builds "Acción, Drama, " and shows "Géneros: Acción, Drama"; an empty list
            // leaves just "Géneros: ".
            tv_generos.setText("Géneros: " + ((glista.isEmpty()) ? glista : glista.substring(0, glista.length() - 2)));

            int duracion = bundle.getInt("duracion"), vistas = bundle.getInt("vistas");
            titulo.setText(tituloFromBundle);
            descripcion.setText(descripcionFromBundle);
            // A rating of 7.5 shows as "Rating: 7.5/10"; the double is printed in Java's default
            // form, so 8 becomes "8.0".
            tv_rating.setText("Rating: " + ratingFromBundle + "/10");
            tv_duracion.setText("Duración: " + duracion + " min");
            tv_vistas.setText("Vistas: " + vistas);
            tv_fecha.setText("Fecha: " + fechaFromBundle);
            //--------------------------Poster
            // NO_STORE keeps the poster out of Picasso's disk cache; on failure a second plain
            // load runs with the placeholder image as its error fallback.
            Picasso.with(getContext()).load(posterFromBundle).resize(711, 400).networkPolicy(NetworkPolicy.NO_STORE).into(posterImageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Picasso.with(getContext()).load(posterFromBundle).error(R.drawable.imgnotfound).into(posterImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Log.d("Picasso", "Could not fetch image");
                        }
                    });
                }
            });

            // Agregar el clic al ImageView posterImageView
            posterImageView.setOnClickListener((l) -> {
                setFullscreen(true);
            });

            // Tapping the poster or the play button takes the same path into full screen.
            image_play.setOnClickListener((l) -> {
                setFullscreen(true);
            });
            // Requested last, after gridLayout is bound, because the success callback adds its
            // cards to that grid.
            CargarRecomendados(id);
        }

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Configura el botón de retroceso para regresar al HomeFragment
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is enabled from the start and tied to the view's lifecycle, so
                // while this view exists a system back removes this fragment by its tag instead of
                // running the default back behaviour.
                Fragment fragmentVerPelicula = getActivity().getSupportFragmentManager().findFragmentByTag("verpelicula");
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentVerPelicula).commit();

                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.nav_host_fragment_content_main, homeFragment,"home");
                // commitNow applies the replacement at once, putting a fresh HomeFragment tagged
                // "home" in the main container; this transaction is not added to the back stack.
                fragmentTransaction.commitNow();
            }
        });
        return view;
    }
    //Recomendados
    void CargarRecomendados(int id) {
        // The id from the arguments selects the recommendations; on success the list is passed to
        // AgregarContenido.
        PeliculaRequest solicitud = new PeliculaRequest(getActivity());
        solicitud.obtenerPeliculasRecomentadas(id, new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> peliculas) {
                // Shows at most six recommendations, unless the screen was left and detached.
                if (getContext() == null) return;
                AgregarContenido(peliculas, 6);
            }

            @Override
            public void onError(String errorMessage) {
                // Failures are only logged, so the recommendation grid stays empty.
                Log.d("chucha", errorMessage);
            }
        });
    }
    /**
     * Sorts the given list in place by views, highest first, then inflates one card for each of
     * the first min(size, mostrar) entries and appends it to gridLayout. With 10 entries and
     * mostrar 6, the six most viewed are shown; with 4 entries, all four are shown.
     * Collections.sort is stable, so equal view counts keep their incoming order. Cards are
     * appended, so a second call adds to the grid rather than replacing it.
     */
    @SuppressLint("ResourceType")
    public void AgregarContenido(List<Pelicula> list, int mostrar) {
        class PeliculaVistasComparator implements Comparator<Pelicula> {

            /**
             * Integer.compare with the arguments swapped gives descending order without the
             * overflow risk of subtracting the counts.
             */
            @Override
            public int compare(Pelicula p1, Pelicula p2) {
                // Compara las vistas en orden descendente (de mayor a menor)
                return Integer.compare(p2.getVistas(), p1.getVistas());
            }
        }
        // Ordenar la lista usando el comparador
        Collections.sort(list, new PeliculaVistasComparator());
        for (int i = 0, limit = Math.min(list.size(), mostrar); i < limit; i++) {
            Pelicula item = list.get(i);
            // Inflated without a parent, so any layout params from the item layout's root are
            // dropped; the GridLayout params set below take their place.
            View item_view = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            ImageView imageView = item_view.findViewById(R.id.item_miniposter);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is a fresh local in each iteration, so each card opens its own entry.
                    AbrirPelicula(item);
                }
            });
            //Miniposters
            Picasso.with(getContext()).load(item.getMiniPoster()).resize(166, 249).networkPolicy(NetworkPolicy.NO_STORE).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // No es necesario hacer nada aquí en caso de éxito
                }

                @Override
                public void onError() {
                    // Reintentar la carga, mostrando la imagen de error si vuelve a fallar
                    Picasso.with(getContext())
                            .load(item.getMiniPoster())
                            .error(R.drawable.imgnotfound) // Imagen de error a mostrar si la carga falla
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // No es necesario hacer nada aquí en caso de éxito
                                }

                                @Override
                                public void onError() {
                                    Log.d("Picasso", "Could not fetch image");
                                }
                            });
                }
            });

            TextView textview = item_view.findViewById(R.id.item_title);
            textview.setText(item.getNombre());
            //add More
            ImageView addlist = item_view.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id comes from the "idcliente" preference and defaults to an empty
                    // string when none was saved. It is sent along with the item id as a string,
                    // the type "Pelicula" and the addlist view.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
                    String id = sharedPreferences.getString("idcliente", "");
                    UserRequest user = new UserRequest(getContext());
                    user.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            // The response may come back after the fragment is detached, when
                            // getContext() returns null, so the toast is skipped in that case.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.d("chucha", errorMessage);
                        }
                    }, "" + item.getId(), "Pelicula", id, addlist);
                }
            });
            // Items already in the user's list show a check icon and are made non-clickable,
            // after the OnClickListener that would make the view clickable again.
            if (item.getAgregado() > 0) {
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }
            // Configurar el layout de la GridLayout
            gridLayout.setColumnCount(2); // Mostrar en 2 columnas
            // Agregar el View a la GridLayout
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(24, 16, 24, 16); // Establecer los márgenes para espaciado
            item_view.setLayoutParams(params);
            // Each card gets its own LayoutParams with no row or column set, so GridLayout places
            // cards in order across its two columns; six cards fill three rows.
            gridLayout.addView(item_view);
        }
        // One layout pass is requested after all cards are added.
        gridLayout.requestLayout();
    }

    //--Configuracion, carga full screen
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cambiar al modo de pantalla completa si es necesario
        int newOrientation = newConfig.orientation;
        // Landscape alone does not reopen full screen: salio, read from a newly built
        // FullScreenFragment, must also be true.
        boolean salio = new FullScreenFragment().salio;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE && salio) {
            setFullscreen(true);
        }
    }

    /**
     * Only true does anything; false is ignored. It locks the activity to landscape and adds,
     * rather than replaces, a FullScreenFragment carrying video and titulo_principal, so this
     * fragment stays underneath and back pops the "fullscreen" entry. Every call adds another
     * FullScreenFragment.
     */
    @SuppressLint("ResourceType")
    private void setFullscreen(boolean fullscreen) {


        if (fullscreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            FullScreenFragment fullScreenFragment = new FullScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("video", video);
            bundle.putString("titulo", titulo_principal);
            fullScreenFragment.setArguments(bundle);
            transaction.add(R.id.nav_host_fragment_content_main, fullScreenFragment, "fullscreen");
            transaction.addToBackStack("fullscreen");
            transaction.commit();
            // Runs the pending add immediately, so the full-screen fragment is attached before the
            // action bar is hidden.
            getFragmentManager().executePendingTransactions();
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Removes the current fragment tagged "verpelicula", if there is one, and replaces the main
     * container with a new instance whose arguments use the same keys that onCreateView reads. The
     * new instance goes on the back stack under "verpelicula".
     */
    void AbrirPelicula(Pelicula pelicula) {
        Fragment fragmentVerPelicula = getActivity().getSupportFragmentManager().findFragmentByTag("verpelicula");
        if (fragmentVerPelicula != null)
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentVerPelicula).commit();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment verPeliculaFragment = new VerPeliculaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", pelicula.getId());
        bundle.putString("video", pelicula.getEnlacePelicula());
        bundle.putString("titulo", pelicula.getNombre());
        bundle.putString("poster", pelicula.getPoster());
        bundle.putString("descripcion", pelicula.getDescripcion());
        bundle.putDouble("rating", pelicula.getRating());
        // Copied into an ArrayList because putStringArrayList accepts only that type, whatever
        // list getGeneros returns.
        bundle.putStringArrayList("generos", new ArrayList<>(pelicula.getGeneros()));
        // The date is stored as a zero-padded year-month-day string, since the receiving screen
        // only displays the fecha text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        String fechaFormateada = dateFormat.format(pelicula.getFecha());
        bundle.putString("fecha", "" + fechaFormateada);
        bundle.putInt("duracion", pelicula.getDuracion());
        bundle.putInt("vistas", pelicula.getVistas());
        verPeliculaFragment.setArguments(bundle);
        transaction.replace(R.id.nav_host_fragment_content_main, verPeliculaFragment, "verpelicula");
        transaction.addToBackStack("verpelicula");
        transaction.commit();
        getFragmentManager().executePendingTransactions();
    }
}
