package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The movie and series grids: name order, the search, "+", a tap, and the demo client 32. */
public class CatalogoTest extends PruebaBase {

    static RecyclerView abrirGrilla(MainActivity main, int item, int grilla, int cantidad) throws InterruptedException {
        PrincipalTest.elegir(main, item);
        RecyclerView lista = main.findViewById(grilla);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == cantidad);
        shadowOf(main.getMainLooper()).idle();
        return lista;
    }

    static List<String> visibles(RecyclerView lista) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titulos;
    }

    static void buscar(MainActivity main, String texto) {
        ((SearchView) main.findViewById(R.id.buscador)).setQuery(texto, false);
    }

    @Test
    public void peliculasPorNombreBusquedaDesdeTresLetrasYDetalle() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        RecyclerView lista = abrirGrilla(main, R.id.nav_peliculas, R.id.rvpelis, 7);
        assertEquals(List.of("Amor en Otoño", "Bosque Encantado"), visibles(lista).subList(0, 2));

        buscar(main, "NOC");
        assertEquals(1, lista.getAdapter().getItemCount());
        buscar(main, "no");
        assertEquals(1, lista.getAdapter().getItemCount());
        buscar(main, "");
        esperar(() -> lista.getAdapter().getItemCount() == 7);
        shadowOf(main.getMainLooper()).idle();

        ImageView mas = lista.getChildAt(0).findViewById(R.id.item_addlist);
        mas.performClick();
        esperar(() -> shadowOf(mas.getDrawable()).getCreatedFromResId() == R.drawable.ic_check);
        assertFalse(mas.isClickable());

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
        esperar(() -> lista.getAdapter().getItemCount() == 1);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(List.of("Los Vecinos"), visibles(lista));
        buscar(main, "");
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        shadowOf(main.getMainLooper()).idle();

        ImageView mas = lista.getChildAt(0).findViewById(R.id.item_addlist);
        mas.performClick();
        esperar(() -> shadowOf(mas.getDrawable()).getCreatedFromResId() == R.drawable.ic_check);

        lista.getChildAt(2).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verserie");
        assertEquals("Los Vecinos", ((TextView) detalle.requireView().findViewById(R.id.pelicula_titulo)).getText().toString());
    }

    @Test
    public void elClienteDemostracionVeTitulosFijosYSinBuscador() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("32");
        RecyclerView peliculas = abrirGrilla(main, R.id.nav_peliculas, R.id.rvpelis, 7);
        assertEquals(List.of("Nueva Pelicula 0", "Nueva Pelicula 1"), visibles(peliculas).subList(0, 2));
        assertEquals(View.GONE, main.findViewById(R.id.buscador).getVisibility());
        peliculas.getChildAt(0).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verpelicula");
        assertTrue(detalle.requireArguments().getString("video").startsWith("https://archive.org/download/"));

        MainActivity otra = PrincipalTest.abrirPrincipal("32");
        RecyclerView series = abrirGrilla(otra, R.id.nav_series, R.id.rvseries, 3);
        assertEquals(List.of("Nueva Serie 0", "Nueva Serie 1", "Nueva Serie 2"), visibles(series));
        assertEquals(View.GONE, otra.findViewById(R.id.buscador).getVisibility());
    }
}
