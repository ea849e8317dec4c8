/*
 * Lists series from the server in a two-column RecyclerView and lets the user search and open one.
 * onCreateView shows a blocking progress dialog, then loads the full list with CargarSeries when
 * online; that load fills seriesTotal and builds serieAdapter. Typing in the search box filters
 * seriesTotal locally through CargarRecomendados and filterResults, and clearing it reloads from
 * the server. AbrirSerie opens VerSerieFragment with the series data in its arguments, and system
 * back removes that fragment and returns to HomeFragment. AgregarContenido fills a GridLayout with
 * sorted poster items, each with a button that adds the series to the user's list.
 */
package com.rendafen.lesusworld.ui.series;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.adaptadores.SerieAdapter;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.SerieRequest;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.rendafen.lesusworld.ui.verserie.VerSerieFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SeriesFragment extends Fragment {
    ProgressDialog progressDialog;
    GridLayout gridLayout;
    SearchView searchView;
    RecyclerView rvseries;
    /**
     * Source list for searches; null until the first successful CargarSeries, and filtering then
     * yields an empty list.
     */
    List<Serie> seriesTotal;
    /**
     * Created only when CargarSeries succeeds, so searches that finish before that change nothing
     * on screen.
     */
    SerieAdapter serieAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series, container, false);
        gridLayout = rootView.findViewById(R.id.seriesencontradas);
        searchView = rootView.findViewById(R.id.buscador);
        searchView.setQueryHint("Buscar por nombre");
        rvseries = rootView.findViewById(R.id.rvseries);
        // The SearchView's inner text field, found by its AppCompat id, so a tap on the text
        // expands the search view.
        EditText searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        progressDialog = new ProgressDialog(getContext());
        View view = getLayoutInflater().inflate(R.layout.progress_dialogcustom, null);
        progressDialog.setView(view);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Html.fromHtml("<font color='#000000'>Cargando datos...</font>"));
        // The dialog cannot be cancelled, so it stays up until CargarSeries ends or the offline
        // branch below closes it.
        progressDialog.show();
        searchText.setOnClickListener((v -> searchView.setIconified(false)));
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Queries of one or two characters do nothing; "ark" filters the shown list, and
                // clearing the box reloads the whole list from the server.
                if (newText.length() >= 3) CargarRecomendados(newText);
                else if (newText.length() == 0) {
                    CargarSeries();
                }
                return true;
            }
        });
        // When starting offline, rvseries gets no adapter; a later load triggered by clearing the
        // search box can still fill it.
        if (isNetworkAvailable()) CargarSeries();
        else {
            progressDialog.dismiss();
            Toast.makeText(getContext(), "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Removes the open series view first, then steps the navigation controller up and
                // swaps the host content for a fresh HomeFragment.
                Fragment fragmentVerSerie = getActivity().getSupportFragmentManager().findFragmentByTag("verserie");
                if (fragmentVerSerie != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentVerSerie).commit();
                }
                NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_main);
                navController.navigateUp();
                HomeFragment homeFragment = new HomeFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_content_main, homeFragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        String idcliente = preferences.getString("idcliente", "");
        // The default "" covers a missing stored id, which keeps the search box visible.
        if (idcliente.equals("32")) searchView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * The request's success acts as the trigger: the list handed to the adapter comes from
     * filterResults over seriesTotal, matched against the same name.
     */
    void CargarRecomendados(String nombre) {
        SerieRequest request = new SerieRequest(getActivity());
        request.BuscarListaSeries(nombre, new SerieRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Serie> coincidencias) {
                // Runs on each successful response, so quick typing can refresh the adapter
                // several times, once per reply.
                List<Serie> filteredList = filterResults(nombre);
                if (serieAdapter != null) {
                    serieAdapter.actualizarLista(filteredList);
                }
            }

            @Override
            public void onError(String message) {
                Log.d("chucha", message);
            }
        });
    }

    /**
     * Case-insensitive substring match that keeps seriesTotal order: query "ark" keeps "Dark" and
     * "Arkane". Results are not sorted again.
     */
    private List<Serie> filterResults(String query) {
        List<Serie> filteredList = new ArrayList<>();
        if (seriesTotal != null) {
            for (Serie serie : seriesTotal) {
                if (serie.getNombre().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(serie);
                }
            }
        }
        return filteredList;
    }

    void CargarSeries() {
        SerieRequest request = new SerieRequest(getActivity());
        request.obtenerListaSeries(new SerieRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Serie> lista) {
                // Copied before the sort, so seriesTotal keeps server order while the adapter
                // shows the name-sorted list.
                seriesTotal = new ArrayList<>(lista);
                Collections.sort(lista, new SerieNombreComparator());
                // Each successful load builds a new adapter and layout manager, replacing whatever
                // list was shown before.
                serieAdapter = new SerieAdapter(lista, getContext(), new SerieAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Serie serie) {
                        AbrirSerie(serie);
                    }
                });
                // Two columns, the same count used for the poster grid in AgregarContenido.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                rvseries.setLayoutManager(layoutManager);
                rvseries.setAdapter(serieAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                Log.d("chucha", message);
                // The dialog is dismissed on failure too, so a failed load does not leave the
                // screen blocked.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the grid from scratch and sorts the caller's list in place by name. It shows
     * min(size, cantidad) items: 10 series with cantidad 6 give 6, and cantidad 0 or below gives
     * none.
     */
    public void AgregarContenido(List<Serie> series, int cantidad) {
        gridLayout.removeAllViews();
        Collections.sort(series, new SerieNombreComparator());
        int length = Math.min(series.size(), cantidad);
        for (int i = 0; i < length; i++) {
            // Declared final so the click and image callbacks keep this item's series after the
            // loop moves on.
            final Serie serie = series.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_peliculas, null);
            ImageView miniposter = view.findViewById(R.id.item_miniposter);
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirSerie(serie);
                }
            });
            // The first load resizes to 166x249 and skips storing in the disk cache; on failure a
            // second plain load is tried with the not-found image as fallback.
            Picasso.with(getContext())
                    .load(serie.getMiniPoster())
                    .resize(166, 249)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(getContext()).load(serie.getMiniPoster())
                                    .error(R.drawable.imgnotfound)
                                    .into(miniposter, new Callback() {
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
            TextView title = view.findViewById(R.id.item_title);
            ImageView addlist = view.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read at tap time, so it reflects whatever is stored when the
                    // button is pressed.
                    SharedPreferences preferences = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
                    String idUsuario = preferences.getString("idcliente", "");
                    UserRequest request = new UserRequest(getContext());
                    request.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String mensaje) {
                            Toast.makeText(getContext(), mensaje, Toast.LENGTH_SHORT).show();
                            // After a successful add, the button shows a check and stops taking
                            // taps, the same state set below for series already added.
                            addlist.setImageResource(R.drawable.ic_check);
                            addlist.setClickable(false);
                        }

                        @Override
                        public void onError(String message) {
                            Log.d("chucha", message);
                        }
                    }, serie.getId() + "", "Serie", idUsuario, addlist);
                }
            });
            // Sets the already-added state shown when the items are built, after the click
            // listener, which would make the view clickable again.
            if (serie.getAgregado() > 0) {
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }
            title.setText(serie.getNombre());
            // Margins are raw pixels, since LayoutParams.setMargins takes pixel values.
            gridLayout.setColumnCount(2);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            int margenHorizontal = 24;
            int margenVertical = 16;
            layoutParams.setMargins(margenHorizontal, margenVertical, margenHorizontal, margenVertical);
            view.setLayoutParams(layoutParams);
            gridLayout.addView(view);
        }
        gridLayout.requestLayout();
    }

    void AbrirSerie(Serie serie) {
        // Hides the keyboard left open by the search box before leaving this screen.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        View rootView = getView();
        if (rootView != null)
            Navigation.findNavController(rootView).navigate(R.id.nav_home);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new VerSerieFragment();
        Bundle args = new Bundle();
        args.putInt("id", serie.getId());
        args.putString("titulo", serie.getNombre());
        args.putString("poster", serie.getPoster());
        args.putString("descripcion", serie.getDescripcion());
        args.putDouble("rating", serie.getRating());
        // Bundle methods need ArrayList types, so genres and chapters are copied into ArrayLists,
        // and the chapters go in as a Serializable.
        args.putStringArrayList("generos", new ArrayList<>(serie.getGeneros()));
        args.putSerializable("capitulos", new ArrayList<>(serie.getCapitulos()));
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        // Turns the date into text: a four-digit year, then a two-digit month and day, joined by
        // dashes.
        String fecha = "" + formato.format(serie.getFecha());
        args.putString("fecha", fecha);
        args.putInt("duracion", serie.getDuracion());
        args.putInt("vistas", serie.getVistas());
        fragment.setArguments(args);
        transaction.replace(R.id.nav_host_fragment_content_main, fragment, "verserie");
        transaction.addToBackStack("verserie");
        transaction.commit();
        // Runs the committed transaction right away instead of waiting for the next main-thread
        // pass.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Same rule as the register form: true only with a connectivity service and a connected active
     * network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean conectado = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
                conectado = true;
        }
        return conectado;
    }

    class SerieNombreComparator implements Comparator<Serie> {
        @Override
        public int compare(Serie o1, Serie o2) {
            // Case-sensitive comparison on the name, so uppercase letters sort before lowercase:
            // "Zeta" comes before "alpha".
            return o1.getNombre().compareTo(o2.getNombre());
        }
    }
}
