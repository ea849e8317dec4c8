/*
 * Tests the home screen. It checks the titles and order of the four rows, the carousel's page
 * count, the ad view, the carousel's "ver ahora" button opening the movie detail, the carousel
 * stopping once home is left, and the "+" button adding a movie to the list shown on the profile.
 * Titles are read from each row's children in order, and icons are compared by the resource id
 * their drawable was created from.
 */
package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.rendafen.lesusworld.ui.verpelicula.VerPeliculaFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home: the carousel and the four rows, "+" and a tap on a title (the rows' tap: DetalleTest). */
public class InicioFilasTest extends PruebaBase {

    /**
     * The view must be a GridLayout, and the titles come out in child order.
     */
    static List<String> titulos(View fila) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < ((GridLayout) fila).getChildCount(); i++) {
            titulos.add(((TextView) ((GridLayout) fila).getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titulos;
    }

    static int imagen(ImageView vista) {
        // Robolectric's shadow records the resource each drawable was loaded from, so icons are
        // compared by resource id.
        return shadowOf(vista.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void filasOrdenadasCarruselYAnuncio() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        assertEquals(List.of("Carrera Final", "Noche Eterna", "Galaxia Perdida", "El Último Guardián", "Amor en Otoño", "Risas en la Oficina"),
                titulos(main.findViewById(R.id.lomasreciente)));
        assertEquals(List.of("Frontera Estelar", "Los Vecinos", "Ciudad Sombría"), titulos(main.findViewById(R.id.lomasrecienteseries)));
        assertEquals(List.of("Bosque Encantado", "Carrera Final", "Amor en Otoño", "Galaxia Perdida", "Noche Eterna", "Risas en la Oficina"),
                titulos(main.findViewById(R.id.lomasultimo)));
        assertEquals(List.of("Frontera Estelar", "Los Vecinos", "Ciudad Sombría"), titulos(main.findViewById(R.id.lomasultimoseries)));
        ViewPager2 carrusel = main.findViewById(R.id.horizontalScrollView);
        // Seven pages, as many as the catalog holds in ConexionTest.
        assertEquals(7, carrusel.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);

        // ViewPager2's first child is its internal RecyclerView, whose first child is the page
        // currently laid out.
        View pagina = ((RecyclerView) carrusel.getChildAt(0)).getChildAt(0);
        assertEquals("Carrera Final", ((TextView) pagina.findViewById(R.id.banner_title)).getText().toString());
        pagina.findViewById(R.id.btnverahora).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verpelicula");
        assertTrue(detalle instanceof VerPeliculaFragment);
        assertEquals("Carrera Final", ((TextView) detalle.requireView().findViewById(R.id.pelicula_titulo)).getText().toString());
    }

    @Test
    public void elCarruselSeDetieneAlSalirDeInicio() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        ViewPager2 carrusel = main.findViewById(R.id.horizontalScrollView);
        DetalleTest.abrirDesdeInicio(main, R.id.lomasreciente, 0, "verpelicula");
        int pagina = carrusel.getCurrentItem();
        // Ten seconds of looper time pass on the detail screen without the page changing, so the
        // carousel's automatic advance stops once home is left.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(pagina, carrusel.getCurrentItem());
    }

    @Test
    public void agregarALaListaLlegaAlPerfil() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        GridLayout ultimas = main.findViewById(R.id.lomasultimo);
        // Child 3 of this row is "Galaxia Perdida", which is already in the list and so shows the
        // check icon.
        ImageView yaAgregada = ultimas.getChildAt(3).findViewById(R.id.item_addlist);
        assertEquals(R.drawable.ic_check, imagen(yaAgregada));

        // Child 0 is "Bosque Encantado", which is not in the list yet.
        ImageView mas = ultimas.getChildAt(0).findViewById(R.id.item_addlist);
        assertEquals(R.drawable.ic_add_list, imagen(mas));
        mas.performClick();
        esperar(() -> imagen(mas) == R.drawable.ic_check);
        // Once added, the icon turns into a check and the view is no longer clickable, so the
        // movie cannot be added twice from here.
        assertFalse(mas.isClickable());

        PrincipalTest.elegir(main, R.id.nav_perfil);
        // The profile list now has the movie that was already in it and the one just added, in
        // that order.
        esperar(() -> PerfilTest.titulos(main, R.id.milista).size() == 2);
        assertEquals(List.of("Galaxia Perdida", "Bosque Encantado"), PerfilTest.titulos(main, R.id.milista));
    }
}
