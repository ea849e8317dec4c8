/*
 * Shows one series' detail screen: it fills text views and the poster from the fragment arguments,
 * then fetches the series' episodes and its recommendations through SerieRequest. The episodes
 * arrive asynchronously; their distinct season numbers fill a spinner, and each selection refills
 * capitulosTemporada1 in place, the one list shown by CapituloAdapter and handed to the player.
 * Recommendations are sorted by views and added as tiles to a two-column grid, and tapping a tile
 * opens a new instance of this fragment for that series. Playback from the poster, the play button
 * or the adapter's EnviarCap callback goes through setFullscreen, which adds FullScreenFragment on
 * the back stack in landscape. Back press removes the "verserie" fragment and replaces the content
 * with HomeFragment.
 */
package com.rendafen.lesusworld.ui.verserie;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.adaptadores.CapituloAdapter;
import com.rendafen.lesusworld.clases.ListaCapitulo;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.SerieRequest;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.interfases.HometoMain;
import com.rendafen.lesusworld.ui.fullscreen.FullScreenFragment;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VerSerieFragment extends Fragment implements HometoMain {
    /**
     * Full episode list of the series; null until CargarCapitulos succeeds, which is also when the
     * poster and play handlers that read it get attached.
     */
    ArrayList<ListaCapitulo> capitulos;
    List<Serie> recomendados = new ArrayList<>();
    /**
     * Single list instance shared with the adapter and the player bundle; it is only cleared and
     * refilled, never reassigned, so the adapter keeps showing the current season.
     */
    ArrayList<ListaCapitulo> capitulosTemporada1 = new ArrayList<>();
    CapituloAdapter adaptercap;
    RecyclerView rvcapitulos;
    GridLayout gridLayout;
    LinearLayout infolayout;
    ImageButton image_play;
    ImageView posterImageView;
    Bundle bundle;
    RecyclerView.LayoutManager mLayoutManager;
    Spinner spinner;
    private AdView mAdView;
    SharedPreferences sharedPreferences;
    boolean isFullscreen = false;
    /**
     * Points at this fragment and is passed to CapituloAdapter, so taps on episodes come back
     * through EnviarCap.
     */
    HometoMain hometoMain;
    /**
     * Title suffix for the selected season, such as " | Temporada 2"; it is set only once a
     * spinner selection has happened.
     */
    String temporadastr;
    String titulo_principal;
    String TAG="gasdad";
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_ver_serie, container,false);
        AdRequest adRequest = new AdRequest.Builder().build();
        hometoMain=this;
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        sharedPreferences=this.getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        TextView tituloTextView = root.findViewById(R.id.pelicula_titulo);
        TextView descripcionTextView = root.findViewById(R.id.pelicula_descp);
        TextView ratingTextView = root.findViewById(R.id.pelicula_rating);
        TextView fechaTextView = root.findViewById(R.id.pelicula_fecha);
        TextView duracionTextView = root.findViewById(R.id.pelicula_duracion);
        TextView vistasTextView = root.findViewById(R.id.pelicula_vistas);
        TextView generosTextView = root.findViewById(R.id.pelicula_generos);
        gridLayout=root.findViewById(R.id.recomendados);
        infolayout=root.findViewById(R.id.informacion);
        rvcapitulos=root.findViewById(R.id.rvcapitulos);
        posterImageView=root.findViewById(R.id.poster_image);
        image_play=root.findViewById(R.id.buttonimg_play);
        spinner=root.findViewById(R.id.spintemporadas);
              
        // Without arguments none of the details or requests are loaded, but the ad and the back
        // handler below are still set up.
        bundle = getArguments();

        if (bundle != null) {
            String titulo = bundle.getString("titulo");
            int id = bundle.getInt("id");
            String descripcion = bundle.getString("descripcion");
            String urlposter = bundle.getString("poster");
            double rating = bundle.getDouble("rating");
            String fecha = bundle.getString("fecha");
            // The loop below iterates this list with no null check, so the arguments must carry
            // "generos".
            ArrayList<String> generos = bundle.getStringArrayList("generos");

            titulo_principal="LesusWorld | "+titulo;

            String nuevoTexto = "";
            String idstr=id+""; //INT A STRING
            // Starts the episode request before the text views are filled; its result lands later
            // in the callback, and any spinner or adapter work waits for it.
            CargarCapitulos(idstr);

            for (String genero : generos) {
                nuevoTexto = nuevoTexto + genero + ", ";
            }
            // Drops the trailing ", " left by the loop: ["Drama", "Acción"] builds "Drama, Acción,
            // " and becomes "Drama, Acción"; an empty list leaves "" untouched.
            if(!nuevoTexto.isEmpty()){
                nuevoTexto=nuevoTexto.substring(0, nuevoTexto.length() - 2);
            }

            generosTextView.setText("Géneros: " + nuevoTexto);

            int duracion = bundle.getInt("duracion");
            int vistas = bundle.getInt("vistas");

            tituloTextView.setText(titulo);
            descripcionTextView.setText(descripcion);
            ratingTextView.setText("Rating: " + rating+"/10");
            duracionTextView.setText("Duración: " + duracion + " min");
            vistasTextView.setText("Vistas: " + vistas);
            fechaTextView.setText("Fecha: "+fecha);

            // The first attempt resizes to 711x400 with NO_STORE; on failure a second plain load
            // runs with imgnotfound as its error image, and only if that also fails is a log line
            // written.
            Picasso.with(this.getContext()).load(urlposter).resize(711, 400)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(posterImageView, new Callback() {
                        @Override
                        public void onError() {
                            Picasso.with(VerSerieFragment.this.getContext())
                                    .load(urlposter)
                                    .error(R.drawable.imgnotfound)
                                    .into(posterImageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }
                                        @Override
                                        public void onError() {
                                            Log.d("Picasso", "Could not fetch image");
                                        }});

                        }

                        @Override
                        public void onSuccess() {

                        }


                    });
            // Recommendations are requested with the integer id, unlike the episode request, which
            // takes the id as a string.
            CargarRecomendados(id);

        }


        mAdView = root.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // Registered against the view lifecycle owner, so the handler goes away with this view and
        // a later instance adds its own.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {       // Regresar a Menu Principal

                Fragment fragmentVerSerie=getActivity().getSupportFragmentManager().findFragmentByTag("verserie");
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentVerSerie).commit();

                // commitNow runs the replacement synchronously, right after the removal above has
                // been committed.
                Fragment fragment = new HomeFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment_content_main, fragment,"home");
                transaction.commitNow();

            }
        });

        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses only the first Serie of the response; it must be non-empty and its episodes must come
     * back as an ArrayList for the cast below.
     */
    void CargarCapitulos(String idstr){
        SerieRequest serieRequest = new SerieRequest(getActivity());
        serieRequest.ObtenerCapitulos(idstr, new SerieRequest.VolleyCallback() {
            public void onSuccess(List<Serie> resultado) {
                // Nothing is built once the screen has been left and detached.
                if (getContext() == null) return;
                capitulos=(ArrayList<ListaCapitulo>) resultado.get(0).getCapitulos();
                // The adapter starts on the still-empty season list and shows nothing until a
                // season is selected.
                adaptercap=new CapituloAdapter(capitulosTemporada1,getContext(),hometoMain);
                mLayoutManager=new GridLayoutManager(getContext(),1);
                rvcapitulos.setLayoutManager(mLayoutManager);
                rvcapitulos.setAdapter(adaptercap);

                // The set drops duplicate seasons and the sort orders them ascending: episodes in
                // seasons 2, 1, 2 give the entries "Temporada 1" and "Temporada 2".
                Set<Integer> temporadas = new HashSet<>();
                for (ListaCapitulo capitulo : capitulos) {
                    // An episode whose season lookup throws NumberFormatException is left out of
                    // the spinner, and the loop goes on with the rest.
                    try {
                        temporadas.add(capitulo.getTemporada());
                    } catch (NumberFormatException e) {
                    }
                }
                Integer[] arrayTemporadas = temporadas.toArray(new Integer[temporadas.size()]);
                Arrays.sort(arrayTemporadas);
                String[] arrayTemporadasStr = new String[arrayTemporadas.length];
                for (int i = 0; i < arrayTemporadas.length; i++) {
                    arrayTemporadasStr[i] = "Temporada " + arrayTemporadas[i];
                }

                ArrayAdapter<String> adapterspin = new ArrayAdapter<String>(getContext(), R.layout.item_temporada, arrayTemporadasStr);
                adapterspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Once its adapter is set and the spinner is laid out, Android selects position 0,
                // so the first season loads without user input; with no seasons nothing is
                // selected and the list stays empty.
                spinner.setAdapter(adapterspin);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Recovers the number from the label by stripping the prefix, so
                        // "Temporada 2" gives "2", which is then parsed for each episode
                        // comparison.
                        String temporadaseleccionada = arrayTemporadasStr[position].replace("Temporada ", "");
                        // Cleared in place so the adapter and any player bundle built earlier keep
                        // referring to the same list object.
                        capitulosTemporada1.clear();

                        for (ListaCapitulo capitulo : capitulos) {
                            if (capitulo.getTemporada() == Integer.parseInt(temporadaseleccionada)) {

                                capitulosTemporada1.add(capitulo);
                            }
                        }
                        temporadastr=" | Temporada "+temporadaseleccionada;
                        Toast.makeText(getActivity(), "Se cargaron los capitulos.", Toast.LENGTH_SHORT).show();
                        // Needed because the list was changed in place rather than handed to the
                        // adapter again.
                        adaptercap.notifyDataSetChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // No se hace nada
                    }

                });

                posterImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the poster and the play button always start the first entry of the
                        // full capitulos list as episode "1" at position 0, whatever season is
                        // selected; a series without episodes plays nothing.
                        if (capitulos.isEmpty()) return;
                        setFullscreen(true,capitulos.get(0).getLinkCapitulo(),"1",capitulos.get(0).getMinutos(),0);
                    }
                });

                image_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (capitulos.isEmpty()) return;
                        setFullscreen(true,capitulos.get(0).getLinkCapitulo(), "1",capitulos.get(0).getMinutos(),0);
                    }
                });
            }
            @Override
            public void onError(String error) {
                // On failure the error is only logged; the spinner and episode list stay empty and
                // the poster and play button get no handler.
                Log.d("chucha",error);
            }
        });
    }
    void CargarRecomendados(int id){
        SerieRequest serieRequest = new SerieRequest(getActivity());
        serieRequest.obtenerSeriesRecomentadas(id, new SerieRequest.VolleyCallback() {
            public void onSuccess(List<Serie> resultado) {
                // At most 6 recommendations are shown, unless the screen was left and detached.
                if (getContext() == null) return;
                // Passes the whole response with a limit of 6 tiles.
                AgregarContenido(resultado, 6);
            }
            @Override
            public void onError(String error) {
                Log.d("chucha",error);
            }
        });
    }
    /**
     * Sorts the caller's list in place by views, highest first, then builds tiles for the first
     * min(size, mostrar) entries: 9 results with mostrar 6 give 6 tiles, 4 results give 4.
     */
    public void AgregarContenido(List<Serie> lista, int mostrar) {
        class SerieVistasComparator implements Comparator<Serie> {

            @Override
            public int compare(Serie serie1, Serie serie2) {
                // Ordenamos en orden descendente (mayor a menor)
                return Integer.compare(serie2.getVistas(), serie1.getVistas());
            }
        }
        Collections.sort(lista, new SerieVistasComparator());
        int numseries=Math.min(lista.size(), mostrar);

        for (int w = 0; w < numseries; w++) {
            Serie serie=lista.get(w);
            // Inflated without a parent; its grid layout params are set just before it is added.
            View view = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            ImageView image = view.findViewById(R.id.item_miniposter);
            // Each listener captures the serie of its own iteration, so each tile opens its own
            // series.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbrirSerie(serie);
                }
            });
            // Same two-step loading as the main poster, at 166x249 for the thumbnail.
            Picasso.with(this.getContext()).load(serie.getMiniPoster())
                    .resize(166, 249)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(VerSerieFragment.this.getContext()).load(serie.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(image, new Callback() {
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


            TextView txt = view.findViewById(R.id.item_title);
            txt.setText(serie.getNombre());

            ImageView addlist=view.findViewById(R.id.item_addlist);

            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to an empty client id when none has been stored.
                    String idcliente=sharedPreferences.getString("idcliente","");
                    UserRequest u=new UserRequest(getContext());
                    // Sends the series id as text, the type "Serie", the client id and the icon
                    // view itself, and shows the server's reply as a toast when the fragment is
                    // still attached.
                    u.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String resultado) {
                            if (VerSerieFragment.this.getContext() != null) {
                                Toast.makeText(VerSerieFragment.this.getContext(),resultado, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha",error);
                        }
                    },serie.getId()+"","Serie",idcliente,addlist);
                }
            });
            // A value above zero means the series is already in the user's list, so the check icon
            // is shown; set after the listener, which would make the icon clickable again.
            if(serie.getAgregado()>0){
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }
            // Setting the column count on every pass is harmless, since the value is always 2.
            gridLayout.setColumnCount(2);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();



            // Margins are raw pixel values, not density-scaled.
            params.setMargins(24, 16, 24, 16);


            view.setLayoutParams(params);
            // Tiles are appended and the grid is never cleared here, so each call adds to what is
            // already shown.
            gridLayout.addView(view);
        }
        gridLayout.requestLayout();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Only the true branch does anything; passing false leaves the screen unchanged.
     */
    private void setFullscreen(boolean fullscreen, String capitulo, String numCap,int min,int position) {


        if (fullscreen) {

            // Forces landscape before the player fragment is added.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new FullScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("video", capitulo);
            bundle.putInt("minutos", min);
            bundle.putInt("position", position);
            // The player receives the currently selected season's list; position is the index into
            // it of the episode to start.
            bundle.putSerializable("miLista",capitulosTemporada1);
            String cap=" | Capitulo "+numCap;
            // Builds a title such as "LesusWorld | Name | Temporada 2 | Capitulo 3" from the
            // stored prefix, season suffix and episode number.
            bundle.putString("titulo", titulo_principal+temporadastr+cap);

            fragment.setArguments(bundle);
            // Added rather than replaced, so this fragment stays underneath; the back stack entry
            // lets back pop the player off it.
            transaction.add(R.id.nav_host_fragment_content_main, fragment, "fullscreen");
            transaction.addToBackStack("fullscreen");
            transaction.commit();

            // Runs the transaction at once so the player exists before the action bar is hidden.
            getFragmentManager().executePendingTransactions();

            if(((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Removes the current "verserie" fragment (normally this one), then adds a new instance under
     * the same tag on the back stack, filled from the tapped recommendation.
     */
    void AbrirSerie(Serie serie){
        Fragment fragmentVerSerie=getActivity().getSupportFragmentManager().findFragmentByTag("verserie");
        if (fragmentVerSerie != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentVerSerie).commit();
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new VerSerieFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", serie.getId());

        // Logs the current episode count, 0 while the episodes have not arrived.
        Log.d("chuchazzza",""+(capitulos != null ? capitulos.size() : 0));

        bundle.putString("titulo", serie.getNombre());
        bundle.putString("poster", serie.getPoster());
        bundle.putString("descripcion", serie.getDescripcion());
        bundle.putDouble("rating", serie.getRating());


        // Copied into a new ArrayList because putStringArrayList takes that type.
        bundle.putStringArrayList("generos", new ArrayList<>(serie.getGeneros()));
        bundle.putSerializable("capitulos", new ArrayList<>(serie.getCapitulos()));


        // Formats the date as year-month-day digits, the text the new screen shows after "Fecha:
        // ".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        String fecha1= formatter.format(serie.getFecha());

        bundle.putString("fecha", fecha1+"");
        bundle.putInt("duracion", serie.getDuracion());
        bundle.putInt("vistas", serie.getVistas());
        fragment.setArguments(bundle);
        transaction.add(R.id.nav_host_fragment_content_main, fragment,"verserie");
        transaction.addToBackStack("verserie");
        transaction.commit();

        // Forces the add to run immediately on the fragment manager.
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void MandarContenido() {

    }

    @Override
    public void EnviarCap(boolean maximized, String linkCapitulo, String numCap, int minutos, int position) {
        setFullscreen(maximized,linkCapitulo, numCap,minutos,position);
    }
}
