/*
 * Builds the home screen: an auto-advancing ViewPager2 carousel of banner movies, a banner ad, and
 * four two-column grids holding the newest and the highest-id movies and series. The movie and
 * series lists come from static fields in Utils. Each filling method sorts such a list in place,
 * inflates up to a given count of item views and adds them to its grid. onCreateView finds the
 * views, starts the carousel timer and loads the ad. onViewCreated then attaches the carousel
 * adapter and fills the grids, so the grid fields must already be set. Taps on a poster open a
 * detail fragment through AbrirPelicula or AbrirSerie, and the add-to-list icon sends a request
 * through UserRequest.
 */
package com.rendafen.lesusworld.ui.home;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.adaptadores.CarouselAdapter;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.clases.Utils;
import com.rendafen.lesusworld.interfases.HometoMain;
import com.rendafen.lesusworld.ui.verpelicula.VerPeliculaFragment;
import com.rendafen.lesusworld.ui.verserie.VerSerieFragment;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment whose grids are rebuilt every time its view is created, since onViewCreated runs again
 * after returning from a detail fragment on the back stack.
 */
public class HomeFragment extends Fragment {
    private AdView mAdView;
    /**
     * Holds the same list object that Utils.arrayPeliculas referred to when this fragment was
     * constructed, so the in-place sorts below reorder that shared list for every other user of
     * it.
     */
    List<Pelicula> listaPeliculas = Utils.arrayPeliculas;
    /**
     * Only read through a copy in onViewCreated, so its order is left as it was.
     */
    List<Pelicula> listaPeliculasBanner = Utils.arrayPeliculasBanner;
    List<Serie> listaSeries = Utils.arraySeries;
    private HometoMain hometoMain;
    GridLayout gridLayout,gridLayout2,gridLayout3,gridLayout4;
    private CarouselAdapter carouselAdapter;
    private ViewPager2 viewPager;
    /**
     * Fixed page count for the auto-scroll cycle; it does not read the adapter's item count.
     */
    private static final int NUM_PAGES = 4; // Número de imágenes
    /**
     * Each carousel page stays for 3000 ms (3 s) before the runnable moves to the next one.
     */
    private static final long AUTO_SCROLL_DELAY = 3000; // Tiempo en milisegundos para el auto deslizamiento
    private int scrollPosition = 0;
    private boolean isAutoScrolling = false;
    private int scrollDistance = 0;
    LinearLayout linearLayout;
    /**
     * Index of the next page to show, advanced by the runnable and reset to 0 once it reaches
     * NUM_PAGES.
     */
    private int currentPage = 0;
    /**
     * Bound to the main looper, so the runnable changes viewPager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows page currentPage, then increments it and schedules itself again, giving an endless
     * loop. With NUM_PAGES of 4 the pages go 0, 1, 2, 3, and on the fifth run currentPage equals
     * 4, is reset to 0, and page 0 shows again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            viewPager.setCurrentItem(currentPage++, true);
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        gridLayout = view.findViewById(R.id.lomasreciente);//peliculas
        gridLayout2 = view.findViewById(R.id.lomasrecienteseries);//series
        gridLayout3 = view.findViewById(R.id.lomasultimoseries);//series
        gridLayout4 = view.findViewById(R.id.lomasultimo);//peliculas
        viewPager = view.findViewById(R.id.horizontalScrollView);
        // The first tick runs 3 s after the view is built and selects page 0. By then
        // onViewCreated has set the adapter.
        handler.postDelayed(runnable, AUTO_SCROLL_DELAY);
        // The completion listener is empty, so nothing here waits for initialization before the ad
        // request below is sent.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        // A default request with no extra targeting is sent as soon as the view is inflated.
        mAdView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView posts the runnable again when the view is built anew.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sorting a copy keeps the shared banner list in its original order while the carousel
        // shows the newest first.
        List<Pelicula> listaOrdenada = new ArrayList<>(listaPeliculasBanner);
        class PeliculaFechaComparator implements Comparator<Pelicula> {
            @Override
            public int compare(Pelicula p1, Pelicula p2) {
                // Reversed arguments give descending order, newest date first. A null date from
                // getFecha makes the sort throw.
                return p2.getFecha().compareTo(p1.getFecha());
            }
        }
        // Crea una instancia del comparador personalizado y ordena la lista
        PeliculaFechaComparator comparator = new PeliculaFechaComparator();
        Collections.sort(listaOrdenada, comparator);
        carouselAdapter = new CarouselAdapter(getContext(), listaOrdenada);
        // The adapter is set after the view exists, which the runnable posted in onCreateView
        // needs once it fires.
        viewPager.setAdapter(carouselAdapter);
        // Each call sorts the list it receives. Both movie calls get the same shared list, so
        // after onViewCreated that list is in descending id order, as left by the last sort.
        AgregarContenido(listaPeliculas,6);
        AgregarContenidoSerie(listaSeries,6);
        AgregarUltContenido(listaPeliculas,6);
        AgregarUltContenidoSerie(listaSeries,6);
    }

    /**
     * Fills gridLayout with up to cantidada_mostrar movies in descending date order. Each item
     * gets a mini poster that opens the movie, a title, and an add-to-list icon that is shown as
     * checked when getAgregado is above zero.
     */
    public void AgregarContenido(List<Pelicula> listaPeliculas,int cantidada_mostrar) {
        class PeliculaFechaComparator implements Comparator<Pelicula> {
            @Override
            public int compare(Pelicula p1, Pelicula p2) {
                return p2.getFecha().compareTo(p1.getFecha());
            }
        }
        PeliculaFechaComparator comparator = new PeliculaFechaComparator();
        // Sorts the caller's list itself, not a copy, so the caller sees the new order afterwards.
        Collections.sort(listaPeliculas, comparator);
        // Caps the count at the list size: with 4 movies and a limit of 6 only 4 items are added,
        // and an empty list adds nothing.
        int iterations = Math.min(listaPeliculas.size(), cantidada_mostrar);
        for (int i = 0; i < iterations; i ++) {
            Pelicula pelicula = listaPeliculas.get(i);
            // Inflating with a null parent drops the layout params from the item's XML root. That
            // is why GridLayout params are built and set below before the view is added.
            View itemView = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            View bannerView = getLayoutInflater().inflate(R.layout.item_banner, null);

            // Obtén referencias a las vistas dentro del layout
            ImageView banner = bannerView.findViewById(R.id.banner_image);
            ImageView banner_back = bannerView.findViewById(R.id.banner_poster);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });
            ImageView miniposter = itemView.findViewById(R.id.item_miniposter);
            ImageView addlist = itemView.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the client id on each click rather than once, so an id saved after the
                    // grid was built is still used. When none is stored the given default is sent.
                    SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", MODE_PRIVATE);
                    String idcliente = preferences.getString("idcliente", "");
                    UserRequest request = new UserRequest(getContext());
                    // Sends the movie id as text, the type "Pelicula", the client id and the icon
                    // view itself. On success the server's message is shown as a short toast. On
                    // error it is only logged.
                    request.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha",error);
                        }
                    },pelicula.getId()+"","Pelicula",idcliente, addlist);
                }
            });
            // Items that getAgregado marks as already added show a check icon instead of the add
            // action.
            if (pelicula.getAgregado() > 0){
                addlist.setImageResource(R.drawable.ic_check);
                // setOnClickListener above makes a view clickable again, so this call has to come
                // after it to keep the icon from taking clicks.
                addlist.setClickable(false);
            }
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });
            // First try loads the mini poster resized to 166x249 with NO_STORE, so the result is
            // not written to Picasso's disk cache. If it fails, onError retries once without
            // resizing and with imgnotfound as the error image, and a second failure is only
            // logged.
            Picasso.with(getContext())
                    .load(pelicula.getMiniPoster())
                    .resize(166, 249) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // La imagen se ha cargado exitosamente.
                            // Puedes realizar acciones adicionales si es necesario.
                        }
                        @Override
                        public void onError() {
                            // The retry keeps Picasso's default network policy and shows the
                            // imgnotfound drawable if this load fails too.
                            Picasso.with(getContext())
                                    .load(pelicula.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(miniposter, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            // Manejo de errores al cargar la imagen local
                                            Log.d("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });

            // Establecer el título de la película
            TextView titulo = itemView.findViewById(R.id.item_title);
            titulo.setText(pelicula.getNombre());

            // Two columns, so the default count of 6 items lays out in 3 rows. It is set inside
            // the loop, so an empty list never sets it.
            gridLayout.setColumnCount(2);

            // Aplicar márgenes al elemento itemView
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

            // GridLayout margins are in pixels, not dp: 24 px left and right, 16 px top and bottom
            // around each item.
            layoutParams.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(layoutParams);

            // Agregar el itemView a gridLayout
            gridLayout.addView(itemView);
        }
        // Asks for one new layout pass after all items have been added, instead of one per item.
        gridLayout.requestLayout();
    }

    /**
     * Same flow as AgregarContenido, but for series in gridLayout2, newest date first. Taps call
     * AbrirSerie, and the add-to-list request sends the type "Serie".
     */
    public void AgregarContenidoSerie(List<Serie> listaSeries,int cantidada_mostrar) {
        class SerieCreatedAtComparator implements Comparator<Serie> {
            @Override
            public int compare(Serie s1, Serie s2) {
                return s2.getFecha().compareTo(s1.getFecha());
            }
        }
        SerieCreatedAtComparator comparator = new SerieCreatedAtComparator();
        // Reorders the shared series list in place. AgregarUltContenidoSerie later sorts it by id.
        Collections.sort(listaSeries, comparator);

        // At most cantidada_mostrar items. A shorter list adds all of its series, and an empty one
        // adds none.
        int iterations = Math.min(listaSeries.size(), cantidada_mostrar);
        for (int i = 0; i < iterations; i ++) {
            Serie serie = listaSeries.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            View bannerView = getLayoutInflater().inflate(R.layout.item_banner, null);
            TextView banner_title = bannerView.findViewById(R.id.banner_title);
            banner_title.setText(serie.getNombre());
            TextView banner_date = bannerView.findViewById(R.id.banner_date);
            Date dateCreated = serie.getFecha();
            Locale spanishLocale = new Locale("es", "ES");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", spanishLocale);
            String formattedDate = dateFormat.format(dateCreated);
            String capitalizedDate = capitalizeFirstLetter(formattedDate);
            banner_date.setText(capitalizedDate);
            Button btnverbanner = bannerView.findViewById(R.id.btnverahora);
            btnverbanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });

            // Obtén referencias a las vistas dentro del layout
            ImageView banner = bannerView.findViewById(R.id.banner_image);
            ImageView banner_back = bannerView.findViewById(R.id.banner_poster);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });
            Picasso.with(getContext())
                    .load(serie.getPoster())
                    .resize(160, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner, new com.squareup.picasso.Callback() {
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

            Picasso.with(getContext())
                    .load(serie.getPoster())
                    .resize(160, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner_back, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner_back, new com.squareup.picasso.Callback() {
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

            ImageView miniposter = itemView.findViewById(R.id.item_miniposter);
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });
            // Same two-step mini poster load as for movies: resized 166x249 without disk storage
            // first, then one unresized retry with the imgnotfound error image.
            Picasso.with(getContext())
                    .load(serie.getMiniPoster())
                    .resize(166, 249) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(miniposter, new com.squareup.picasso.Callback() {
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

            // Establecer el título de la serie
            TextView titulo = itemView.findViewById(R.id.item_title);
            titulo.setText(serie.getNombre());


            ImageView addlist = itemView.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read when the icon is tapped, not when the grid is built.
                    SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", MODE_PRIVATE);
                    String idcliente = preferences.getString("idcliente", "");
                    UserRequest request = new UserRequest(getContext());
                    // The id is sent as text with the type "Serie". A success message appears as a
                    // toast, and an error is only logged.
                    request.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha",error);
                        }
                    },serie.getId()+"","Serie",idcliente, addlist);
                }
            });
            // Placed after setOnClickListener, which would otherwise make the view clickable
            // again, so an already added series keeps a check icon that does not take clicks.
            if (serie.getAgregado() > 0){
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }

            // Two columns per row with the same pixel margins as the movie grid.
            gridLayout2.setColumnCount(2);
            // Aplicar márgenes al elemento itemView
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(layoutParams);

            // Agregar el itemView a gridLayout2
            gridLayout2.addView(itemView);
        }
        gridLayout2.requestLayout();
    }

    /**
     * Fills gridLayout4 with up to cantidada_mostrar movies ordered by id, largest first. Item
     * building matches AgregarContenido: mini poster, title and add-to-list icon.
     */
    public void AgregarUltContenido(List<Pelicula> listaPeliculas,int cantidada_mostrar) {
        class PeliculaIdComparator implements Comparator<Pelicula> {
            @Override
            public int compare(Pelicula p1, Pelicula p2) {
                // Integer.compare gives descending order without the overflow risk of subtracting
                // ids. For ids 3, 10 and 7 the order becomes 10, 7, 3.
                return Integer.compare(p2.getId(), p1.getId());
            }
        }
        PeliculaIdComparator comparator = new PeliculaIdComparator();
        // Re-sorts the same list that AgregarContenido sorted by date, so this call sets the order
        // the shared list keeps afterwards.
        Collections.sort(listaPeliculas, comparator);

        // Count capped by the list size, as in the other filling methods.
        int iterations = Math.min(listaPeliculas.size(), cantidada_mostrar);
        for (int i = 0; i < iterations; i++) {
            Pelicula pelicula = listaPeliculas.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            View bannerView = getLayoutInflater().inflate(R.layout.item_banner, null);
            // Obtén referencias a las vistas dentro del layout
            TextView banner_title = bannerView.findViewById(R.id.banner_title);
            banner_title.setText(pelicula.getNombre());
            TextView banner_date = bannerView.findViewById(R.id.banner_date);
            Date dateCreated = pelicula.getFecha();
            Locale spanishLocale = new Locale("es", "ES");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", spanishLocale);
            String formattedDate = dateFormat.format(dateCreated);
            String capitalizedDate = capitalizeFirstLetter(formattedDate);
            banner_date.setText(capitalizedDate);
            Button btnverbanner = bannerView.findViewById(R.id.btnverahora);
            btnverbanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });
            ImageView banner = bannerView.findViewById(R.id.banner_image);
            ImageView banner_back = bannerView.findViewById(R.id.banner_poster);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });

            Picasso.with(getContext())
                    .load(pelicula.getPoster())
                    .resize(267, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(pelicula.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner, new com.squareup.picasso.Callback() {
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

            Picasso.with(getContext())
                    .load(pelicula.getPoster())
                    .resize(267, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner_back, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(pelicula.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner_back, new com.squareup.picasso.Callback() {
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

            ImageView miniposter = itemView.findViewById(R.id.item_miniposter);
            ImageView addlist = itemView.findViewById(R.id.item_addlist);
            // Adds this movie to the user's list with the type "Pelicula". The client id is read
            // from preferences on each tap.
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", MODE_PRIVATE);
                    String idcliente = preferences.getString("idcliente", "");
                    UserRequest request = new UserRequest(getContext());
                    request.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha",error);
                        }
                    },pelicula.getId()+"","Pelicula",idcliente, addlist);
                }
            });
            // Must stay after setOnClickListener, since that call turns clickable back on.
            if (pelicula.getAgregado() > 0){
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });
            // Resized 166x249 load without disk storage, followed by a single unresized retry that
            // falls back to imgnotfound.
            Picasso.with(getContext())
                    .load(pelicula.getMiniPoster())
                    .resize(166, 249) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(pelicula.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(miniposter, new com.squareup.picasso.Callback() {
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


            // Establecer el título de la película
            TextView titulo = itemView.findViewById(R.id.item_title);
            titulo.setText(pelicula.getNombre());

            // Same two-column layout and pixel margins as the other grids.
            gridLayout4.setColumnCount(2);
            // Aplicar márgenes al elemento itemView
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(layoutParams);

            // Agregar el itemView a gridLayout4
            gridLayout4.addView(itemView);
        }
        gridLayout4.requestLayout();
    }

    /**
     * Fills gridLayout3 with up to cantidada_mostrar series ordered by id, largest first. Taps
     * open the series, and the icon adds it with the type "Serie".
     */
    public void AgregarUltContenidoSerie(List<Serie> listaSeries,int cantidada_mostrar) {
        class SerieIdComparator implements Comparator<Serie> {
            @Override
            public int compare(Serie s1, Serie s2) {
                // Descending id order through Integer.compare. Series ids 2, 9 and 5 come out as
                // 9, 5, 2.
                return Integer.compare(s2.getId(), s1.getId());
            }
        }
        SerieIdComparator comparator = new SerieIdComparator();
        // Sorts the shared series list in place and leaves it in id order after onViewCreated.
        Collections.sort(listaSeries, comparator);

        int iterations = Math.min(listaSeries.size(), cantidada_mostrar);
        for (int i = 0; i < iterations; i ++) {
            Serie serie = listaSeries.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            View bannerView = getLayoutInflater().inflate(R.layout.item_banner, null);
            // Obtén referencias a las vistas dentro del layout
            TextView banner_title = bannerView.findViewById(R.id.banner_title);
            banner_title.setText(serie.getNombre());
            TextView banner_date = bannerView.findViewById(R.id.banner_date);
            Date dateCreated = serie.getFecha();
            Locale spanishLocale = new Locale("es", "ES");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", spanishLocale);
            String formattedDate = dateFormat.format(dateCreated);
            String capitalizedDate = capitalizeFirstLetter(formattedDate);
            banner_date.setText(capitalizedDate);
            Button btnverbanner = bannerView.findViewById(R.id.btnverahora);
            btnverbanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });
            ImageView banner = bannerView.findViewById(R.id.banner_image);
            ImageView banner_back = bannerView.findViewById(R.id.banner_poster);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });

            Picasso.with(getContext())
                    .load(serie.getPoster())
                    .resize(160, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner, new com.squareup.picasso.Callback() {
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

            Picasso.with(getContext())
                    .load(serie.getPoster())
                    .resize(160, 150) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(banner_back, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(banner_back, new com.squareup.picasso.Callback() {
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


            ImageView miniposter = itemView.findViewById(R.id.item_miniposter);
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });
            Picasso.with(getContext())
                    .load(serie.getMiniPoster())
                    .resize(166, 249) // Definir el tamaño que deseas para la imagen
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(serie.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(miniposter, new com.squareup.picasso.Callback() {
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

            // Establecer el título de la serie
            TextView titulo = itemView.findViewById(R.id.item_title);
            titulo.setText(serie.getNombre());

            ImageView addlist = itemView.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up at tap time, so the request uses whatever client id is stored
                    // then.
                    SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", MODE_PRIVATE);
                    String idcliente = preferences.getString("idcliente", "");
                    UserRequest request = new UserRequest(getContext());
                    request.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha",error);
                        }
                    },serie.getId()+"","Serie",idcliente, addlist);
                }
            });
            // After the listener is set, so the disabled state is not undone by
            // setOnClickListener.
            if (serie.getAgregado() > 0){
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }

            // Two columns: 6 series fill 3 rows, and 5 would leave the last row with one item.
            gridLayout3.setColumnCount(2);
            // Aplicar márgenes al elemento itemView
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

            layoutParams.setMargins(24, 16, 24, 16);
            itemView.setLayoutParams(layoutParams);

            // Agregar el itemView a gridLayout3
            gridLayout3.addView(itemView);
        }
        // One layout request after the loop instead of one per added item.
        gridLayout3.requestLayout();
    }

    /**
     * Upper-cases only the first character and leaves the rest as is. A Spanish date text starting
     * with the month "marzo" becomes "Marzo". Null or empty input is returned unchanged.
     */
    public static String capitalizeFirstLetter(String input) {
        if (input != null && !input.isEmpty()) {
            return input.substring(0, 1).toUpperCase() + input.substring(1);
        }
        return input;
    }

    /**
     * Replaces the main navigation container with a VerPeliculaFragment carrying this movie's
     * fields as arguments. The transaction is added to the back stack, so Back returns to this
     * fragment and rebuilds its view.
     */
    void AbrirPelicula(Pelicula pelicula){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // Crear una nueva instancia de VerPeliculaFragment
        Fragment verPeliculaFragment = new VerPeliculaFragment();

        // Crear un Bundle para pasar datos a VerPeliculaFragment
        Bundle args = new Bundle();
        // The detail fragment reads these keys by name, so renaming one here means renaming it
        // there too.
        args.putInt("id",pelicula.getId());
        args.putString("video", pelicula.getEnlacePelicula());
        args.putString("titulo", pelicula.getNombre());
        args.putString("poster", pelicula.getPoster());
        args.putString("descripcion", pelicula.getDescripcion());
        args.putDouble("rating", pelicula.getRating());
        // putStringArrayList needs an ArrayList, so the genres are copied into one whatever list
        // type getGeneros returns.
        args.putStringArrayList("generos", new ArrayList<>(pelicula.getGeneros()));
        Date dateCreated = pelicula.getFecha();
        Locale spanishLocale = new Locale("es", "ES");
        // Detail screens get a numeric year-month-day text, unlike the grid code, which uses the
        // full month name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", spanishLocale);
        String formattedDate = dateFormat.format(dateCreated);
        args.putString("fecha", formattedDate+"");
        args.putInt("duracion", pelicula.getDuracion());
        args.putInt("vistas",pelicula.getVistas());
        // Asignar el Bundle al fragmento
        verPeliculaFragment.setArguments(args);

        // Reemplazar el fragmento actual con VerPeliculaFragment
        transaction.replace(R.id.nav_host_fragment_content_main, verPeliculaFragment,"verpelicula");
        // The back-stack entry named "verpelicula" lets the back button pop the detail screen and
        // bring this fragment back.
        transaction.addToBackStack("verpelicula");
        transaction.commit();
        // Runs the commit at once instead of on a later main-loop pass, so the new fragment is in
        // place when this method returns.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Opens a VerSerieFragment in the main container with this series' fields as arguments,
     * including its episode list, and puts the change on the back stack under "verserie".
     */
    void AbrirSerie(Serie serie){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // Crear una nueva instancia de VerSerieFragment
        Fragment verSerieFragment = new VerSerieFragment();

        // Crear un Bundle para pasar datos a VerSerieFragment
        Bundle args = new Bundle();
        args.putInt("id",serie.getId());
        args.putString("titulo", serie.getNombre());
        args.putString("poster", serie.getPoster());
        args.putString("descripcion", serie.getDescripcion());
        args.putDouble("rating", serie.getRating());
        // Copied into an ArrayList because putStringArrayList accepts only that type.
        args.putStringArrayList("generos", new ArrayList<>(serie.getGeneros()));
        // ArrayList is Serializable, which putSerializable requires, so the chapters are copied
        // into one.
        args.putSerializable("capitulos", new ArrayList<>(serie.getCapitulos()));
        Date dateCreated = serie.getFecha();
        Locale spanishLocale = new Locale("es", "ES");
        // Same numeric year-month-day format as AbrirPelicula passes to its detail fragment.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", spanishLocale);
        String formattedDate = dateFormat.format(dateCreated);
        args.putString("fecha", formattedDate+"");
        args.putInt("duracion",serie.getDuracion());
        args.putInt("vistas",serie.getVistas());
        verSerieFragment.setArguments(args);

        // Reemplazar el fragmento actual con VerSerieFragment
        transaction.replace(R.id.nav_host_fragment_content_main, verSerieFragment,"verserie");
        // Named back-stack entry, so Back returns from the series screen to this fragment.
        transaction.addToBackStack("verserie");
        transaction.commit();

        // Realizar transacciones pendientes
        getFragmentManager().executePendingTransactions();
    }
}
