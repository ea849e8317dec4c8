/*
 * Tests the movie and series detail screens opened from the home rows, and the full-screen player
 * they launch. The helpers tap a poster or a button, idle the main looper so the fragment
 * transaction runs, and then find the fragment by its tag: "verpelicula", "verserie" or
 * "fullscreen". The player is read from the PlayerView of the "fullscreen" fragment, and the
 * current video is compared by its URI. Further tests cover episode navigation across a season,
 * history updates, leaving the screen before a reply arrives, a ListaCapitulo round trip through a
 * Parcel, the player's start position, and a series with no episodes.
 */
package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.clases.ListaCapitulo;
import com.rendafen.lesusworld.ui.fullscreen.FullScreenFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import servidor.ServidorApi;

/** Movie and series detail, and the player's walk through a season. */
public class DetalleTest extends PruebaBase {

    static String texto(Fragment fragmento, int id) {
        return ((TextView) fragmento.requireView().findViewById(id)).getText().toString();
    }

    /**
     * fila is the id of a home row's GridLayout and posicion is a child index within it. The tap
     * goes to the child's miniposter view.
     */
    static Fragment abrirDesdeInicio(MainActivity main, int fila, int posicion, String etiqueta) {
        ((GridLayout) main.findViewById(fila)).getChildAt(posicion).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(etiqueta);
    }

    static Player reproductor(MainActivity main) {
        Fragment pantalla = main.getSupportFragmentManager().findFragmentByTag("fullscreen");
        return ((PlayerView) pantalla.requireView().findViewById(R.id.player_view_full)).getPlayer();
    }

    static String video(MainActivity main) {
        // The media item's local configuration holds the URI it was built from, which is the video
        // URL that was passed in.
        return reproductor(main).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void detalleDePeliculaRecomendacionesYReproducir() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        // Child 2 of this row is "Galaxia Perdida", matching the order InicioFilasTest checks.
        Fragment detalle = abrirDesdeInicio(main, R.id.lomasreciente, 2, "verpelicula");
        assertEquals("Galaxia Perdida", texto(detalle, R.id.pelicula_titulo));
        assertEquals("La tripulación de una nave busca el camino a casa.", texto(detalle, R.id.pelicula_descp));
        assertEquals("Géneros: Ciencia ficción, Aventura", texto(detalle, R.id.pelicula_generos));
        assertEquals("Rating: 8.2/10", texto(detalle, R.id.pelicula_rating));
        assertEquals("Fecha: 2022-05-20", texto(detalle, R.id.pelicula_fecha));
        assertEquals("Duración: 141 min", texto(detalle, R.id.pelicula_duracion));
        assertEquals("Vistas: 8800", texto(detalle, R.id.pelicula_vistas));
        GridLayout recomendados = detalle.requireView().findViewById(R.id.recomendados);
        // Recommendations load after the detail is shown, so the test waits until both are in the
        // grid.
        esperar(() -> recomendados.getChildCount() == 2);
        assertEquals(List.of("El Último Guardián", "Bosque Encantado"), InicioFilasTest.titulos(recomendados));

        // Tapping a recommendation opens a new detail under the same tag, which is why the
        // fragment is looked up again.
        recomendados.getChildAt(0).findViewById(R.id.item_miniposter).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment otro = main.getSupportFragmentManager().findFragmentByTag("verpelicula");
        assertEquals("El Último Guardián", texto(otro, R.id.pelicula_titulo));

        otro.requireView().findViewById(R.id.buttonimg_play).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("https://localhost/videos/guardian.mp4", video(main));
        // The player title is "LesusWorld | " followed by the movie name.
        assertEquals("LesusWorld | El Último Guardián", texto(main.getSupportFragmentManager().findFragmentByTag("fullscreen"), R.id.titulo_player));
        // Full screen hides the action bar and forces landscape. The exit tests check that both
        // are restored.
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    static RecyclerView capitulos(Fragment detalle) {
        return detalle.requireView().findViewById(R.id.rvcapitulos);
    }

    static Button capitulo(Fragment detalle, int posicion) {
        // getChildAt takes the index among laid-out rows. It equals the adapter position only
        // while the list is unscrolled and its few rows are all laid out.
        return capitulos(detalle).getChildAt(posicion).findViewById(R.id.btntitulo);
    }

    static Fragment abrirSerie(MainActivity main) throws InterruptedException {
        // The first series in the row is "Frontera Estelar". The wait ends when its first season's
        // three episodes are in the adapter, and the following idle lays out their rows.
        Fragment detalle = abrirDesdeInicio(main, R.id.lomasrecienteseries, 0, "verserie");
        esperar(() -> capitulos(detalle).getAdapter() != null && capitulos(detalle).getAdapter().getItemCount() == 3);
        shadowOf(main.getMainLooper()).idle();
        return detalle;
    }

    /** Taps the episode at that position of the series detail; gives the player's screen. */
    static Fragment reproducir(MainActivity main, Fragment detalle, int posicion) {
        capitulo(detalle, posicion).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("fullscreen");
    }

    @Test
    public void detalleDeSerieTemporadasVistosYHistorial() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        Fragment detalle = abrirSerie(main);
        assertEquals("Frontera Estelar", texto(detalle, R.id.pelicula_titulo));
        Spinner temporadas = detalle.requireView().findViewById(R.id.spintemporadas);
        assertEquals(2, temporadas.getAdapter().getCount());
        assertEquals("Temporada 2", temporadas.getAdapter().getItem(1));
        assertEquals("Temporada 1 - Capitulo 1", capitulo(detalle, 0).getText().toString());
        // The first two episodes start with different tints. After season 2, episode 1 is played,
        // a fresh screen shows it dark gray and episode 2 golden.
        assertEquals(Color.DKGRAY, capitulo(detalle, 0).getBackgroundTintList().getDefaultColor());
        assertEquals(main.getColor(R.color.golden), capitulo(detalle, 1).getBackgroundTintList().getDefaultColor());

        // Choosing the second season swaps the adapter's contents for its two episodes.
        temporadas.setSelection(1);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(2, capitulos(detalle).getAdapter().getItemCount());
        assertEquals("Temporada 2 - Capitulo 1", capitulo(detalle, 0).getText().toString());
        Fragment pantalla = reproducir(main, detalle, 0);
        assertEquals("https://localhost/videos/frontera-2-1.mp4", video(main));
        assertEquals("LesusWorld | Frontera Estelar | Temporada 2 | Capitulo 1", texto(pantalla, R.id.titulo_player));
        // Playing an episode sends a history update, whose toast arrives after the server answers.
        esperar(() -> "Capítulo agregado al historial.".equals(ShadowToast.getTextOfLatestToast()));

        // A second main screen reloads everything from the server, so the tints and the play
        // button below reflect the stored history.
        MainActivity otra = PrincipalTest.abrirPrincipal("2");
        Fragment otraVez = abrirSerie(otra);
        ((Spinner) otraVez.requireView().findViewById(R.id.spintemporadas)).setSelection(1);
        shadowOf(otra.getMainLooper()).idle();
        assertEquals(Color.DKGRAY, capitulo(otraVez, 0).getBackgroundTintList().getDefaultColor());
        assertEquals(otra.getColor(R.color.golden), capitulo(otraVez, 1).getBackgroundTintList().getDefaultColor());

        // The detail's play button now starts the episode played last, season 2, episode 1, rather
        // than the season's first episode.
        otraVez.requireView().findViewById(R.id.buttonimg_play).performClick();
        shadowOf(otra.getMainLooper()).idle();
        assertEquals("https://localhost/videos/frontera-2-1.mp4", video(otra));
    }

    @Test
    public void reproductorSiguienteAnteriorYFinDeTemporada() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        Fragment pantalla = reproducir(main, abrirSerie(main), 0);
        Player reproductor = reproductor(main);
        assertEquals("https://localhost/videos/frontera-1-1.mp4", video(main));

        // On the first episode, "previous" stays where it is.
        pantalla.requireView().findViewById(R.id.exoss_prev).performClick();
        assertEquals("https://localhost/videos/frontera-1-1.mp4", video(main));
        // "Next" changes the video and the title together, and records the new episode in the
        // history.
        pantalla.requireView().findViewById(R.id.exoss_next).performClick();
        assertEquals("https://localhost/videos/frontera-1-2.mp4", video(main));
        assertEquals("LesusWorld | Frontera Estelar | Temporada 1 | Capitulo 2", texto(pantalla, R.id.titulo_player));
        esperar(() -> "Capítulo agregado al historial.".equals(ShadowToast.getTextOfLatestToast()));
        pantalla.requireView().findViewById(R.id.exoss_prev).performClick();
        assertEquals("https://localhost/videos/frontera-1-1.mp4", video(main));
        pantalla.requireView().findViewById(R.id.exoss_next).performClick();
        pantalla.requireView().findViewById(R.id.exoss_next).performClick();
        assertEquals("https://localhost/videos/frontera-1-3.mp4", video(main));

        // After the season's third and last episode, "next" closes the player. The fragment is
        // removed, the player is idle, the action bar is back and the orientation is portrait.
        pantalla.requireView().findViewById(R.id.exoss_next).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(pantalla.isAdded());
        assertEquals(Player.STATE_IDLE, reproductor.getPlaybackState());
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void salirDelReproductorConElBotonOConAtras() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        Fragment detalle = abrirDesdeInicio(main, R.id.lomasreciente, 0, "verpelicula");
        detalle.requireView().findViewById(R.id.buttonimg_play).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment pantalla = main.getSupportFragmentManager().findFragmentByTag("fullscreen");
        // The full-screen toggle closes the player, as back does later in this test.
        pantalla.requireView().findViewById(R.id.exoss_fullscreen).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(pantalla.isAdded());
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        detalle.requireView().findViewById(R.id.buttonimg_play).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment otra = main.getSupportFragmentManager().findFragmentByTag("fullscreen");
        Player reproductor = reproductor(main);
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(otra.isAdded());
        assertEquals(Player.STATE_IDLE, reproductor.getPlaybackState());
        assertTrue(main.getSupportActionBar().isShowing());
    }

    @Test
    public void salirDelDetalleAntesDeLasRecomendaciones() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        // The test has no assertions. It passes as long as nothing throws by the time dejarLlegar
        // returns, after the detail was left while its recommendations were still loading.
        abrirDesdeInicio(main, R.id.lomasreciente, 2, "verpelicula");
        PrincipalTest.elegir(main, R.id.nav_home);
        dejarLlegar();
    }

    /** The episode, as a saved state carries it, keeps its id for the history and its minutes. */
    @Test
    public void elCapituloPasaEnteroPorUnParcel() {
        // Of these arguments, the test reads back the link, 3 as the series id, 11 as the episode
        // id and 12 as the minutes.
        ListaCapitulo capitulo = new ListaCapitulo(2, 1, "subtitulado", "https://localhost/videos/frontera-2-1.mp4", "", 0, 3, 11, 12);
        Parcel parcel = Parcel.obtain();
        capitulo.writeToParcel(parcel, 0);
        // The read position must be rewound to the start, or createFromParcel would read from the
        // end of the written data.
        parcel.setDataPosition(0);
        ListaCapitulo copia = ListaCapitulo.CREATOR.createFromParcel(parcel);
        assertEquals(3, copia.getIdSerie());
        assertEquals(11, copia.getId_capitulo());
        assertEquals(12, copia.getMinutos());
        assertEquals("https://localhost/videos/frontera-2-1.mp4", copia.getLinkCapitulo());
    }

    @Test
    public void elReproductorEmpiezaEnElMinutoQueRecibe() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        Bundle argumentos = new Bundle();
        argumentos.putString("video", "https://localhost/videos/guardian.mp4");
        argumentos.putString("titulo", "LesusWorld | El Último Guardián");
        // 12 minutes is 12 × 60000 = 720000 ms, the position the player should start at.
        argumentos.putInt("minutos", 12);
        Fragment pantalla = new FullScreenFragment();
        pantalla.setArguments(argumentos);
        // commitNow runs the transaction at once, so the fragment's view and player exist on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment_content_main, pantalla, "fullscreen").commitNow();
        assertEquals(12 * 60000, reproductor(main).getCurrentPosition());
    }

    @Test
    public void siguienteYSalirAntesDeQueResponda() throws Exception {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        // "Next" sends a history request, and the screen is left before its reply is handled.
        reproducir(main, abrirSerie(main), 0).requireView().findViewById(R.id.exoss_next).performClick();
        PrincipalTest.elegir(main, R.id.nav_home);
        dejarLlegar();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unaSerieSinCapitulosNoAbreElReproductor() throws Exception {
        Field capitulos = ServidorApi.class.getDeclaredField("capitulos");
        capitulos.setAccessible(true);
        ((List<Map<String, String>>) capitulos.get(servidor)).removeIf(capitulo -> capitulo.get("idserie").equals("3"));
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        Fragment detalle = abrirDesdeInicio(main, R.id.lomasrecienteseries, 0, "verserie");
        // Only the adapter's presence is awaited, since with no episodes there is no count to wait
        // for.
        esperar(() -> capitulos(detalle).getAdapter() != null);
        detalle.requireView().findViewById(R.id.buttonimg_play).performClick();
        // Neither the play button nor the poster opens the player for a series with no episodes.
        detalle.requireView().findViewById(R.id.poster_image).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fullscreen"));
    }
}
