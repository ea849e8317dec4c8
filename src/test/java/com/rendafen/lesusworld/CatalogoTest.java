/*
 * Drives MainActivity against the local API through the helpers of PrincipalTest and PruebaBase,
 * and tests the two adapters directly on made-up titles. abrirGrilla is the usual entry point: it
 * picks a drawer item, waits until the grid's adapter holds the expected number of titles, then
 * idles the main looper so rows exist before visibles reads them. The counts and titles asserted
 * here, 7 movies and 3 series for clients 2 and 32, depend on what the server returns, so changing
 * the server's data means changing these numbers.
 */
package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.adaptadores.PeliculaAdapter;
import com.rendafen.lesusworld.adaptadores.SerieAdapter;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.Serie;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The movie and series grids: name order, the search, "+", a tap, and the demo client 32. */
public class CatalogoTest extends PruebaBase {

    static RecyclerView abrirGrilla(MainActivity main, int item, int grilla, int cantidad) throws InterruptedException {
        PrincipalTest.elegir(main, item);
        RecyclerView lista = main.findViewById(grilla);
        // cantidad must be the final count, because the wait ends only on exactly that number; a
        // wrong value makes esperar wait for a count that never comes.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == cantidad);
        // Runs pending layout work, so the grid has child views for the callers that read rows.
        shadowOf(main.getMainLooper()).idle();
        return lista;
    }

    /**
     * Reads only the rows laid out as children, not the whole adapter; that is why the movie
     * checks look only at subList(0, 2) of seven.
     */
    static List<String> visibles(RecyclerView lista) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titulos;
    }

    /**
     * submit is false, so only the text changes; the grids must react to text changes alone.
     */
    static void buscar(MainActivity main, String texto) {
        ((SearchView) main.findViewById(R.id.buscador)).setQuery(texto, false);
    }

    @Test
    public void peliculasPorNombreBusquedaDesdeTresLetrasYDetalle() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        RecyclerView lista = abrirGrilla(main, R.id.nav_peliculas, R.id.rvpelis, 7);
        // Name order: the titles beginning with A and B come first.
        assertEquals(List.of("Amor en Otoño", "Bosque Encantado"), visibles(lista).subList(0, 2));

        // Three letters start a search, and uppercase "NOC" still narrows seven titles to one.
        buscar(main, "NOC");
        assertEquals(1, lista.getAdapter().getItemCount());
        // Two letters don't start a new search, so the grid keeps the single result from "NOC".
        buscar(main, "no");
        assertEquals(1, lista.getAdapter().getItemCount());
        buscar(main, "");
        // Emptying the box reloads the full list from the server, so the test waits for 7 instead
        // of asserting at once.
        esperar(() -> lista.getAdapter().getItemCount() == 7);
        shadowOf(main.getMainLooper()).idle();

        ImageView mas = lista.getChildAt(0).findViewById(R.id.item_addlist);
        mas.performClick();
        // The check appears only after the server's answer, so the test waits for that drawable.
        esperar(() -> shadowOf(mas.getDrawable()).getCreatedFromResId() == R.drawable.ic_check);
        // A second tap can't send the same title again.
        assertFalse(mas.isClickable());

        // The poster opens the detail under the tag verpelicula; idling lets that fragment
        // transaction run.
        lista.getChildAt(0).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verpelicula");
        assertEquals("Amor en Otoño", ((TextView) detalle.requireView().findViewById(R.id.pelicula_titulo)).getText().toString());
    }

    @Test
    public void seriesPorNombreBusquedaYDetalle() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        RecyclerView lista = abrirGrilla(main, R.id.nav_series, R.id.rvseries, 3);
        assertEquals(List.of("Ciudad Sombría", "Frontera Estelar", "Los Vecinos"), visibles(lista));

        buscar(main, "vecin");
        // The search goes to the server, so the result is awaited before the rows are read.
        esperar(() -> lista.getAdapter().getItemCount() == 1);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(List.of("Los Vecinos"), visibles(lista));
        buscar(main, "");
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        shadowOf(main.getMainLooper()).idle();

        ImageView mas = lista.getChildAt(0).findViewById(R.id.item_addlist);
        mas.performClick();
        esperar(() -> shadowOf(mas.getDrawable()).getCreatedFromResId() == R.drawable.ic_check);

        // Index 2 is "Los Vecinos", the last of the three in name order.
        lista.getChildAt(2).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verserie");
        assertEquals("Los Vecinos", ((TextView) detalle.requireView().findViewById(R.id.pelicula_titulo)).getText().toString());
    }

    @Test
    public void elClienteDemostracionVeTitulosFijosYSinBuscador() throws Exception {
        // Client 32 still gets 7 movies and 3 series, but with numbered titles and no search box.
        MainActivity main = PrincipalTest.abrirPrincipal("32");
        RecyclerView peliculas = abrirGrilla(main, R.id.nav_peliculas, R.id.rvpelis, 7);
        assertEquals(List.of("Nueva Pelicula 0", "Nueva Pelicula 1"), visibles(peliculas).subList(0, 2));
        assertEquals(View.GONE, main.findViewById(R.id.buscador).getVisibility());
        peliculas.getChildAt(0).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verpelicula");
        // The detail receives the video's address in its "video" argument.
        assertTrue(detalle.requireArguments().getString("video").startsWith("https://archive.org/download/"));

        // A second MainActivity is opened for the series, rather than switching the drawer item on
        // the first one.
        MainActivity otra = PrincipalTest.abrirPrincipal("32");
        RecyclerView series = abrirGrilla(otra, R.id.nav_series, R.id.rvseries, 3);
        assertEquals(List.of("Nueva Serie 0", "Nueva Serie 1", "Nueva Serie 2"), visibles(series));
        assertEquals(View.GONE, otra.findViewById(R.id.buscador).getVisibility());
    }

    /** A row that showed a title of the list, bound again to one that is not, offers "+" again. */
    @Test
    public void unaFilaReusadaMuestraElEstadoDeSuTitulo() {
        Pelicula enLista = new Pelicula();
        enLista.setNombre("A");
        enLista.setAgregado(1);
        Pelicula fuera = new Pelicula();
        fuera.setNombre("B");
        RecyclerView.Adapter<?> peliculas = new PeliculaAdapter(new ArrayList<>(List.of(enLista, fuera)), RuntimeEnvironment.getApplication(), null);
        Serie serieEnLista = new Serie();
        serieEnLista.setNombre("A");
        serieEnLista.setAgregado(1);
        Serie serieFuera = new Serie();
        serieFuera.setNombre("B");
        RecyclerView.Adapter<?> series = new SerieAdapter(new ArrayList<>(List.of(serieEnLista, serieFuera)), RuntimeEnvironment.getApplication(), null);

        // The same check runs on both adapters: each bind has to set the icon and clickability
        // from its own title, not only when agregado is above zero.
        for (RecyclerView.Adapter<?> adaptador : List.of(peliculas, series)) {
            ImageView mas = reusarFila(adaptador);
            assertEquals(R.drawable.ic_add_list, InicioFilasTest.imagen(mas));
            assertTrue(mas.isClickable());
        }
    }

    /** Binds one row to the first title, then to the second; gives its "+". */
    static <H extends RecyclerView.ViewHolder> ImageView reusarFila(RecyclerView.Adapter<H> adaptador) {
        // The FrameLayout only serves as a parent for inflating the row; view type 0.
        H fila = adaptador.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adaptador.onBindViewHolder(fila, 0);
        // Precondition: the first title has agregado 1, so the row starts out showing the check.
        assertEquals(R.drawable.ic_check, InicioFilasTest.imagen(fila.itemView.findViewById(R.id.item_addlist)));
        adaptador.onBindViewHolder(fila, 1);
        return fila.itemView.findViewById(R.id.item_addlist);
    }

    @Test
    public void laMismaPeticionPideLaListaCompletaDespuesDeBuscar() throws Exception {
        // The request runs with client 2 stored as the session.
        guardarSesion("2", "Ana Torres", "ana@correo.com");
        PeliculaRequest peticion = new PeliculaRequest(RuntimeEnvironment.getApplication());
        List<List<Pelicula>> respuestas = new ArrayList<>();
        PeliculaRequest.VolleyCallback guardar = new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> result) {
                respuestas.add(result);
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        };
        // Search first, then the full list on the same object: the second answer must hold all 7,
        // not the single title found for "noche".
        peticion.BuscarListaPeliculas("noche", guardar);
        esperar(() -> respuestas.size() == 1);
        peticion.obtenerListaPeliculas(guardar);
        esperar(() -> respuestas.size() == 2);
        assertEquals(1, respuestas.get(0).size());
        assertEquals(7, respuestas.get(1).size());
    }

    /** A list that the server does not answer closes the loading dialog all the same. */
    @Test
    public void sinRespuestaDelServidorLaCargaSeCierra() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        // The server is stopped after the home screen has loaded, so the grid requests that follow
        // get no answer.
        servidor.detener();
        PrincipalTest.elegir(main, R.id.nav_peliculas);
        // Each grid is opened in turn, and each must get past its loading wait even though the
        // server never answers.
        PrincipalTest.esperarCarga();
        PrincipalTest.elegir(main, R.id.nav_series);
        PrincipalTest.esperarCarga();
    }
}
