/*
 * Shows the movie catalogue loaded by PeliculaRequest in a two-column RecyclerView, sorted by
 * name. A search field filters an in-memory copy of that catalogue into the same adapter. Choosing
 * a movie hides the keyboard and swaps in VerPeliculaFragment with the movie's details in a Bundle
 * under the tag "verpelicula". The back-press callback removes that fragment, navigates up and
 * puts a new HomeFragment in the main container. AgregarContenido is a second builder that fills
 * the GridLayout with inflated item views, and it adds a poster-loading retry and an add-to-list
 * button for each one.
 */
package com.rendafen.lesusworld.ui.peliculas;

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
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.adaptadores.PeliculaAdapter;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.rendafen.lesusworld.ui.verpelicula.VerPeliculaFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PeliculasFragment extends Fragment {
    PeliculaAdapter peliculaAdapter;
    GridLayout gridLayout;
    RecyclerView rvpeliculas;
    SearchView searchView;
    /**
     * Filled on each successful load in the order the server sent. Search results keep that order,
     * while the full list is sorted by name.
     */
    List<Pelicula> peliculasTotal;
    ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_peliculas, container, false);
        gridLayout=view.findViewById(R.id.peliculasencontradas);
        searchView=view.findViewById(R.id.buscador);
        rvpeliculas=view.findViewById(R.id.rvpelis);
        // search_src_text is the EditText inside the AppCompat SearchView. Tapping it expands the
        // search view.
        EditText editText =  searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setView(getLayoutInflater().inflate(R.layout.progress_dialogcustom, null));
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Html.fromHtml("<font color='#000000'>Cargando datos...</font>"));
        // The dialog cannot be cancelled, so it only goes away when the load ends, whether it
        // succeeds or fails, or when the device is offline.
        progressDialog.show();

        searchView.setQueryHint("Buscar por nombre");
        editText.setOnClickListener(view1 -> {
            searchView.setIconified(false);
        });
        // Passing false for submit means the query listener is not notified, so no load or filter
        // runs here.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting is consumed and does nothing, because filtering already happens as
                // the text changes.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing "ab" changes nothing, "abc" filters, and clearing to "" reloads from the
                // server. Deleting from "abc" back to "ab" keeps the "abc" results on screen.
                if (newText.length() >= 3) {
                    CargarRecomendados(newText);
                } else if (newText.length() == 0) {
                    CargarPeliculas();
                }

                return true;  // Indica que se ha manejado el texto de búsqueda
            }
        });
        // Offline, no adapter is ever created. Typing in the search field then has no effect,
        // because CargarRecomendados skips a null adapter.
        if (isNetworkAvailable()) {
            CargarPeliculas();
        } else {
            progressDialog.dismiss();
            Toast.makeText(getContext(), "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
        }


        // Registered with the view's lifecycle owner, so the callback is removed when this
        // fragment's view is destroyed. It removes any open "verpelicula" fragment, steps the
        // NavController up, and then replaces the main container with a new HomeFragment.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* habilitado por defecto */) {
            @Override
            public void handleOnBackPressed() {
                Fragment videofragment = getActivity().getSupportFragmentManager().findFragmentByTag("verpelicula");
                if (videofragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(videofragment).commit();
                }
                NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_main);
                navController.navigateUp();
                HomeFragment homeFragment = new HomeFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.nav_host_fragment_content_main, homeFragment);
                fragmentTransaction.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        // When the stored idcliente is exactly "32", the search field is hidden. A missing id
        // defaults to "" and leaves it visible.
        SharedPreferences prefs = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        String id = prefs.getString("idcliente","");
        if(id.equals("32")){
            searchView.setVisibility(View.GONE);
        }

        return view;
    }


     void CargarRecomendados(String newText) {
        List<Pelicula> resultados=filterResults(newText);
        // Before the first successful load the adapter is null, so there is nothing to update.
        if (peliculaAdapter != null) {
            peliculaAdapter.actualizarLista(resultados);
        }
    }
    /**
     * Matches case-insensitively on any substring of the name, so "atr" matches "Matrix". Returns
     * an empty list while peliculasTotal is still null.
     */
    private List<Pelicula> filterResults(String newText) {
        List<Pelicula> filteredList = new ArrayList<>();

            if (peliculasTotal != null) {
                for (Pelicula s : peliculasTotal) {
                    if (s.getNombre().toLowerCase().contains(newText.toLowerCase())) {
                        filteredList.add(s);
                    }
                }
            }

        return filteredList;
    }
    /**
     * Runs when the view is created and whenever the query is cleared. Each success builds a new
     * adapter and layout manager, replacing the ones set before.
     */
    void CargarPeliculas(){
        PeliculaRequest peliculaRequest= new PeliculaRequest(getActivity());
        peliculaRequest.obtenerListaPeliculas(new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> lista) {
                // The copy is taken before sorting, so peliculasTotal keeps the received order
                // while the adapter gets lista sorted in place by name.
                peliculasTotal = new ArrayList<>(lista);
                Collections.sort(lista,new PeliculaNombreComparator());
                peliculaAdapter = new PeliculaAdapter(lista, getContext(), new PeliculaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick( Pelicula item) {
                        AbrirPelicula(item);
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                rvpeliculas.setLayoutManager(gridLayoutManager);
                rvpeliculas.setAdapter(peliculaAdapter);
                progressDialog.dismiss();
            }
            @Override
            public void onError(String error) {
                Log.d("chucha", error);
                // On failure the dialog is closed, and the previous list, or an empty one, stays
                // shown.
                progressDialog.dismiss();
            }});
    }









    /**
     * Clears the grid and sorts lisVideos in place, so the caller's list is reordered. It then
     * adds at most i items: with 10 movies and i = 6, the first six by name; with i = 20, all ten.
     */
    public void AgregarContenido(List<Pelicula> lisVideos, int i) {
        gridLayout.removeAllViews();
        Collections.sort(lisVideos, new PeliculaNombreComparator());
        int contador = Math.min(lisVideos.size(), i);
        for (int j = 0; j < contador; j++) {

            Pelicula pelicula = lisVideos.get(j);

            View itemvideo=getLayoutInflater().inflate(R.layout.item_peliculas,null);
            ImageView miniposter=itemvideo.findViewById(R.id.item_miniposter);
            miniposter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AbrirPelicula(pelicula);
                }
            });

            // The first load is resized to 166x249 and is not written to the disk cache. If it
            // fails, a second load without resizing runs, and that one falls back to imgnotfound.
            Picasso.with(getContext())
                    .load(pelicula.getMiniPoster())
                    .resize(166,249)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(miniposter, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Imagen cargada correctamente
                        }
                        @Override
                        public void onError() {
                            // Reintentar la carga de la imagen
                            Picasso.with(getContext())
                                    .load(pelicula.getMiniPoster())
                                    .error(R.drawable.imgnotfound) // Establecer una imagen de respaldo en caso de no encontrarla
                                    .into(miniposter, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // Imagen cargada en el segundo intento
                                        }
                                        @Override
                                        public void onError() {
                                            // No se pudo cargar la imagen; se muestra la imagen de respaldo
                                            Log.d("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });

            TextView title=itemvideo.findViewById(R.id.item_title);
            title.setText(pelicula.getNombre());

            ImageView addlist=itemvideo.findViewById(R.id.item_addlist);
            addlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The client id is read when the button is tapped, not when the grid is built.
                    SharedPreferences prefs = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
                    String idcliente = prefs.getString("idcliente","");
                    UserRequest userRequest = new UserRequest(getContext());

                    userRequest.Agregarlista(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                            // After a successful add, the check icon is shown and taps are
                            // disabled, so the same movie is not sent twice from this view.
                            addlist.setImageResource(R.drawable.ic_check);
                            addlist.setClickable(false);
                        }

                        @Override
                        public void onError(String error) {
                            Log.d("chucha", error);
                        }
                    }, pelicula.getId()+"", "Pelicula", idcliente, addlist);
                }
            });
            // Items already added show a check mark and take no tap. This comes after
            // setOnClickListener, which makes the view clickable again.
            if(pelicula.getAgregado()>0){
                addlist.setImageResource(R.drawable.ic_check);
                addlist.setClickable(false);
            }

            // Every pass sets the same value of two columns.
            gridLayout.setColumnCount(2);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // GridLayout margins are in pixels, not dp.
            params.setMargins(24, 16, 24, 16);
            itemvideo.setLayoutParams(params);

            gridLayout.addView(itemvideo);

        }
        gridLayout.requestLayout();
    }
    public void AbrirPelicula(Pelicula pelicula){
        // Hides the soft keyboard, which may still be open from the search field, before the
        // screen changes.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        View navView = getView();
        if (navView != null) {
            // The NavController first moves to nav_home. The transaction below then replaces the
            // nav host's container with the movie screen.
            Navigation.findNavController(navView).navigate(R.id.nav_home);

        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new VerPeliculaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", pelicula.getId());
        bundle.putString("video", pelicula.getEnlacePelicula());
        bundle.putString("titulo", pelicula.getNombre());
        bundle.putString("poster", pelicula.getPoster());
        bundle.putString("descripcion", pelicula.getDescripcion());
        bundle.putDouble("rating", pelicula.getRating());
        // putStringArrayList needs an ArrayList, so the genres are copied into one.
        bundle.putStringArrayList("generos", new ArrayList<>(pelicula.getGeneros()));
        // Formats the date as year-month-day with two-digit month and day. getFecha must not be
        // null, because format throws on a null Date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        String formattedDate = format.format(pelicula.getFecha());
        bundle.putString("fecha", formattedDate+"");
        bundle.putInt("duracion", pelicula.getDuracion());
        bundle.putInt("vistas", pelicula.getVistas());
        fragment.setArguments(bundle);
        // The tag "verpelicula" is what the back-press callback searches for to remove this
        // screen.
        fragmentTransaction.replace(R.id.nav_host_fragment_content_main,fragment,"verpelicula");
        fragmentTransaction.addToBackStack("verpelicula");
        fragmentTransaction.commit();
        // Runs the committed transaction at once instead of waiting for the next main-thread pass.
        getFragmentManager().executePendingTransactions();
    }
    class PeliculaNombreComparator implements Comparator<Pelicula> {
        @Override
        public int compare(Pelicula p1, Pelicula p2) {
            // String.compareTo is case-sensitive, so uppercase initials sort before lowercase:
            // "Zorro" comes before "avatar". A null name throws.
            return p1.getNombre().compareTo(p2.getNombre());
        }
    }
    /**
     * Same check as in LoginActivity: no active network, or no ConnectivityManager, counts as
     * offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
