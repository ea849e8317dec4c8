/*
 * Shows the profile of the user whose details are kept in SharedPreferences, along with that
 * user's saved movie and series lists. onCreateView fills in the name, email and photo and opens a
 * progress dialog that cannot be cancelled. If a network is up, it starts a chain: PeliculaGET
 * fills the movie grid and then calls SerieGET, which fills the series grid and closes the dialog.
 * Each grid row loads its poster with Picasso, opens a detail fragment when tapped, and has a
 * remove button that sends a UserRequest. The client number and the dialog are fields shared by
 * these callbacks, and a back press is sent on to a new HomeFragment.
 */
package com.rendafen.lesusworld.ui.perfil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.SerieRequest;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.rendafen.lesusworld.ui.verpelicula.VerPeliculaFragment;
import com.rendafen.lesusworld.ui.verserie.VerSerieFragment;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PerfilFragment extends Fragment {
    TextView nombre;
    TextView email;
    ImageView imageView;
    /**
     * Parsed once in onCreateView and then read by every request and remove callback, so it must
     * be set before PeliculaGET runs.
     */
    int numcliente;
    GridLayout gridLayout;
    GridLayout gridLayout2;
    /**
     * Shown in onCreateView and closed by whichever step ends the load chain: the offline branch,
     * either request error, or a successful series load.
     */
    ProgressDialog progressDialog;
    TextView mensaje1;
    TextView mensaje2;
    List<Pelicula> milistapeliculas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil, container, false);

        nombre = view.findViewById(R.id.nombreperfil);
        email = view.findViewById(R.id.emailperfil);
        imageView = view.findViewById(R.id.imgperfil);
        gridLayout = view.findViewById(R.id.milista);
        gridLayout2 = view.findViewById(R.id.milistas);
        mensaje1 = view.findViewById(R.id.mensake1);
        mensaje2 = view.findViewById(R.id.mensake2);
        // The same private store supplies the display name, email, photo URL and client id read
        // below.
        SharedPreferences prefs = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(getContext());
        @SuppressLint("InflateParams") View loadingview = getLayoutInflater().inflate(R.layout.progress_dialogcustom, null);
        progressDialog.setView(loadingview);
        progressDialog.setCancelable(false);
        // Html.fromHtml is used only to draw the message in black text over the custom loading
        // layout.
        progressDialog.setMessage(Html.fromHtml("<font color='#000000'>Cargando datos...</font>"));
        progressDialog.show();

        String displayName = prefs.getString("displayname", "");
        String displayEmail = prefs.getString("email", "");
        // The default here is used only when no "photo" key has been stored.
        String photoUrl = prefs.getString("photo", "https://static.vecteezy.com/system/resources/previews/008/844/895/non_2x/user-icon-design-free-png.png");
        String idcliente = prefs.getString("idcliente", "");
        // The stored id may be wrapped in double quotes, so they are stripped before parsing; for
        // example "\"42\"" becomes 42. An empty or non-numeric value makes parseInt throw
        // NumberFormatException, so a client id must already be saved.
        numcliente = Integer.parseInt(idcliente.replace("\"", ""));
        nombre.setText(displayName);
        email.setText(displayEmail);
        // NO_STORE makes Picasso skip writing the downloaded image to its disk cache, and resize
        // scales the photo to 180 by 180 pixels.
        Picasso.with(getContext())
                .load(photoUrl)
                .resize(180, 180)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    // On a first failure the same URL is loaded once more, this time with userimg
                    // set as the error drawable, so a second failure shows that placeholder and
                    // only logs.
                    @Override
                    public void onError() {
                        Picasso.with(getContext()).load(photoUrl).error(R.drawable.userimg).into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // Maneja el error si la imagen no se puede cargar
                                Log.d("Picasso", "Could not fetch image");
                            }
                        });
                    }
                });
        // Without a connection no request is sent, the dialog is closed at once and both grids
        // stay as they were inflated.
        if (isNetworkAvailable()) {
            PeliculaGET(numcliente);
        } else {
            progressDialog.dismiss();
            Toast.makeText(getContext(), "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
        }

        // Every back press on this screen is handled here instead of by the default behaviour, and
        // it always ends with a new HomeFragment in the main container.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // The tagged profile fragment is removed only if the manager holds one under
                // "perfil"; a null result skips the removal.
                Fragment fragmento = getActivity().getSupportFragmentManager().findFragmentByTag("perfil");
                if (fragmento != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().remove(fragmento).commit();
                }
                // navigateUp runs first, and the manual replace below then installs a new
                // HomeFragment in the same container.
                NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_main);
                navController.navigateUp();

                HomeFragment fragmentoh = new HomeFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_content_main, fragmentoh).commit();
            }
        };
        // Tying the callback to the view lifecycle owner removes it when this view is destroyed,
        // so it does not run for later screens.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    /**
     * Starts the load chain, which depends on numcliente already being set by onCreateView.
     */
    public void PeliculaGET(int numcliente) {
        PeliculaRequest peticion = new PeliculaRequest(getContext());
        peticion.obtenerLista(numcliente, new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> peliculas) {
                // The movie grid is filled before the series request is sent, so series are
                // fetched only after the movies succeed.
                AgregarContenido(peliculas, 10);
                // This reads the field rather than the parameter, but both hold the same client
                // number here.
                SerieGET(PerfilFragment.this.numcliente);
            }

            @Override
            public void onError(String errorMessage) {
                // On a movie error the chain stops, so the series grid is never requested, and the
                // dialog is closed here instead.
                Log.d("chucha", errorMessage);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * This is called both at the end of the load chain and after a series removal succeeds.
     */
    void SerieGET(int numcliente) {
        SerieRequest peticion = new SerieRequest(getContext());
        peticion.obtenerSeriesListas(numcliente, new SerieRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Serie> series) {
                AgregarContenidoSeries(series, 10);
                // Closing the dialog here ends a successful load; a second call after a reload has
                // no further visible effect.
                progressDialog.dismiss();

            }

            @Override
            public void onError(String errorMessage) {
                Log.d("chucha", errorMessage);
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Rebuilds the movie grid from scratch, one single-column row per movie and at most
     * maxPeliculas rows.
     */
    public void AgregarContenido(List<Pelicula> peliculas, int maxPeliculas) {
        gridLayout.removeAllViews();
        // For example, 14 movies with a cap of 10 give 10 rows, while 3 movies give 3.
        int numItems = Math.min(peliculas.size(), maxPeliculas);
        // The empty-list message is hidden only when at least one movie arrives.
        if (peliculas.size() > 0) {
            mensaje1.setVisibility(View.GONE);
        }
        for (int i = 0; i < numItems; i++) {
            Pelicula pelicula = peliculas.get(i);
            // Because the row is inflated with no parent, the root layout params from the row XML
            // are not applied, which is why params are set on the row further down.
            @SuppressLint("InflateParams") View itemView = getLayoutInflater().inflate(R.layout.lista_item, null);
            final ImageView imageView = itemView.findViewById(R.id.listafoto);
            Picasso.with(getContext())
                    .load(pelicula.getMiniPoster())
                    .resize(100, 152)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // Fallback load of the same poster; imgnotfound is shown if this
                            // attempt also fails.
                            Picasso.with(getContext())
                                    .load(pelicula.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(imageView, new com.squareup.picasso.Callback() {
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

            // Each listener captures the movie for its own row, so a tap always opens the entry
            // drawn in that row.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });

            Button quitarButton = itemView.findViewById(R.id.quitarbtn);
            quitarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRequest peticion = new UserRequest(getContext());
                    // The arguments are the movie id as text, the type "Pelicula", the client
                    // number as text, and the row view.
                    peticion.Quitarlista(new UserRequest.VolleyCallback() {
                        // Only shows the server message, unless the screen has been left and
                        // detached. The movie grid is not reloaded here.
                        @Override
                        public void onSuccess(String message) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.d("chucha", errorMessage);
                        }
                    }, pelicula.getId() + "", "Pelicula", numcliente + "", itemView);
                }
            });

            TextView titulo = itemView.findViewById(R.id.titulolista);
            titulo.setText(pelicula.getNombre());
            TextView audio = itemView.findViewById(R.id.audiolista);
            audio.setText(pelicula.getAudio().toUpperCase());
            // A column count of 1 stacks the rows vertically, one per line; setting it again on
            // each pass leaves it at 1.
            gridLayout.setColumnCount(1);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // The margins are in pixels: 24 on the left and right, 16 on the top and bottom.
            params.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(params);
            gridLayout.addView(itemView);
        }
        // Requests a new layout pass once every row has been added.
        gridLayout.requestLayout();
    }

    /**
     * Opens the movie detail screen, copying the movie's fields into the arguments under the keys
     * that VerPeliculaFragment is given.
     */
    void AbrirPelicula(Pelicula pelicula) {
        View vistaActual = getView();
        // When the view is still attached, the nav graph is first moved to nav_home; when it is
        // detached this step is skipped, but the replace below still runs.
        if (vistaActual != null) {
            NavController navController = Navigation.findNavController(vistaActual);
            navController.navigate(R.id.nav_home);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new VerPeliculaFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", pelicula.getId());
        bundle.putString("video", pelicula.getEnlacePelicula());
        bundle.putString("titulo", pelicula.getNombre());
        bundle.putString("poster", pelicula.getPoster());
        bundle.putString("descripcion", pelicula.getDescripcion());
        bundle.putDouble("rating", pelicula.getRating());
        // The genres are copied into an ArrayList because putStringArrayList accepts only that
        // type.
        bundle.putStringArrayList("generos", new ArrayList<>(pelicula.getGeneros()));
        // The date is passed as text in year-month-day form, using a Spanish locale.
        bundle.putString("fecha", new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES")).format(pelicula.getFecha()) + "");
        bundle.putInt("duracion", pelicula.getDuracion());
        bundle.putInt("vistas", pelicula.getVistas());

        fragment.setArguments(bundle);

        // The tag and the back-stack name are both "verpelicula", so a back press pops this detail
        // screen.
        transaction.replace(R.id.nav_host_fragment_content_main, fragment, "verpelicula");
        transaction.addToBackStack("verpelicula");
        transaction.commit();

        // Ejecuta la transacción inmediatamente
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Same rebuild rules as the movie grid, using gridLayout2, mensaje2 and at most maxseries
     * entries; as this grid is reloaded after a removal, an empty list shows mensaje2 again.
     */
    public void AgregarContenidoSeries(List<Serie> series, int maxseries) {
        // The grid is emptied first so that a reload after a removal does not leave duplicate
        // rows.
        gridLayout2.removeAllViews();
        int numItems = Math.min(series.size(), maxseries);
        if (series.size() > 0) {
            mensaje2.setVisibility(View.GONE);
        } else {
            mensaje2.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < numItems; i++) {
            Serie serie = series.get(i);
            @SuppressLint("InflateParams") View itemView = getLayoutInflater().inflate(R.layout.lista_item, null);
            final ImageView imageView = itemView.findViewById(R.id.listafoto);
            Picasso.with(getContext())
                    .load(serie.getMiniPoster())
                    .resize(100, 152)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // Fallback load of the same poster; imgnotfound is shown if this
                            // attempt also fails.
                            Picasso.with(getContext())
                                    .load(serie.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(imageView, new com.squareup.picasso.Callback() {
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

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });

            Button quitarButton = itemView.findViewById(R.id.quitarbtn);
            quitarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arguments below are the series id as text, the type "Serie", the client
                    // number as text, and the row view.
                    UserRequest peticion = new UserRequest(getContext());
                    // Unlike the movie list, a successful removal reloads the series list from the
                    // server, while the screen is still attached. That reload goes through
                    // SerieGET, which dismisses the progress dialog again.
                    peticion.Quitarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            if (getContext() == null) return;
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            // The reload goes through AgregarContenidoSeries, which rebuilds
                            // gridLayout2 completely.
                            SerieGET(numcliente);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.d("chucha", errorMessage);
                        }
                    }, serie.getId() + "", "Serie", numcliente + "", itemView);
                }
            });

            TextView titulo = itemView.findViewById(R.id.titulolista);
            titulo.setText(serie.getNombre());
            TextView audio = itemView.findViewById(R.id.audiolista);
            audio.setText(serie.getAudio().toUpperCase());
            gridLayout2.setColumnCount(1);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(params);
            gridLayout2.addView(itemView);
        }
        gridLayout2.requestLayout();
    }

    /**
     * Works like AbrirPelicula but opens VerSerieFragment. It passes the chapter list and no video
     * link, and its tag and back-stack name are "verserie".
     */
    void AbrirSerie(Serie serie) {
        View vistaActual = getView();
        if (vistaActual != null) {
            NavController navController = Navigation.findNavController(vistaActual);
            navController.navigate(R.id.nav_home);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new VerSerieFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", serie.getId());
        bundle.putString("titulo", serie.getNombre());
        bundle.putString("poster", serie.getPoster());
        bundle.putString("descripcion", serie.getDescripcion());
        bundle.putDouble("rating", serie.getRating());
        bundle.putStringArrayList("generos", new ArrayList<>(serie.getGeneros()));
        // The chapters travel as a Serializable ArrayList, so their elements must also be
        // serializable for the bundle to be saved.
        bundle.putSerializable("capitulos", new ArrayList<>(serie.getCapitulos()));
        bundle.putString("fecha", new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES")).format(serie.getFecha()) + "");
        bundle.putInt("duracion", serie.getDuracion());
        bundle.putInt("vistas", serie.getVistas());

        fragment.setArguments(bundle);

        transaction.replace(R.id.nav_host_fragment_content_main, fragment, "verserie");
        transaction.addToBackStack("verserie");
        transaction.commit();

        // Ejecuta la transacción inmediatamente
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Returns true only when the ConnectivityManager exists and reports an active network that is
     * connected; in every other case it returns false.
     */
    private boolean isNetworkAvailable() {
        boolean isConnected = false;
        // getContext must not be null at this point, which holds when the method is called from
        // onCreateView.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }
}
