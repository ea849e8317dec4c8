package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.startup.InitializationProvider;

import com.google.android.material.navigation.NavigationView;
import com.rendafen.lesusworld.clases.Utils;
import com.rendafen.lesusworld.ui.gallery.GalleryFragment;
import com.rendafen.lesusworld.ui.home.HomeFragment;
import com.rendafen.lesusworld.ui.login.LoginActivity;
import com.rendafen.lesusworld.ui.peliculas.PeliculasFragment;
import com.rendafen.lesusworld.ui.perfil.PerfilFragment;
import com.rendafen.lesusworld.ui.series.SeriesFragment;
import com.rendafen.lesusworld.ui.slideshow.SlideshowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: the catalogue before the home rows, the drawer; and the return to the foreground. */
public class PrincipalTest extends PruebaBase {

    /** MainActivity with a stored session, once its home screen is built. */
    public static MainActivity abrirPrincipal(String idcliente) throws InterruptedException {
        guardarSesion(idcliente, "Ana Torres", "ana@correo.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(() -> actual(main) instanceof HomeFragment && actual(main).getView() != null);
        return main;
    }

    /** The fragment the navigation host shows. */
    public static Fragment actual(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void elegir(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(main.getMainLooper()).idle();
    }

    /** Until the screen's loading dialog closes: its answers are not to reach it once it has gone. */
    static void esperarCarga() throws InterruptedException {
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void elCatalogoLlegaAntesDeLasFilasDeInicio() throws Exception {
        MainActivity main = abrirPrincipal("2");
        assertEquals(7, Utils.arrayPeliculas.size());
        assertEquals(7, Utils.arrayPeliculasBanner.size());
        assertEquals(3, Utils.arraySeries.size());
        assertEquals(6, ((GridLayout) main.findViewById(R.id.lomasreciente)).getChildCount());
        assertEquals(3, ((GridLayout) main.findViewById(R.id.lomasrecienteseries)).getChildCount());
    }

    /** Also after a screen's back button has put a HomeFragment in the host's place. */
    @Test
    public void elMenuAbreCadaPantallaConSuTitulo() throws Exception {
        MainActivity main = abrirPrincipal("2");
        elegir(main, R.id.nav_peliculas);
        esperarCarga();
        assertTrue(actual(main) instanceof PeliculasFragment);
        assertEquals("Películas", main.getSupportActionBar().getTitle().toString());
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main) instanceof HomeFragment);
        elegir(main, R.id.nav_series);
        esperarCarga();
        assertTrue(actual(main) instanceof SeriesFragment);
        assertEquals("Series", main.getSupportActionBar().getTitle().toString());
        elegir(main, R.id.nav_perfil);
        esperarCarga();
        assertTrue(actual(main) instanceof PerfilFragment);
        assertEquals("Perfil", main.getSupportActionBar().getTitle().toString());
        elegir(main, R.id.nav_home);
        assertTrue(actual(main) instanceof HomeFragment);
        assertEquals("Inicio", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void facebookCerrarSesionYSalir() throws Exception {
        MainActivity main = abrirPrincipal("2");
        elegir(main, R.id.nav_facebook);
        Intent navegador = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals(Uri.parse(main.getString(R.string.facebook)), navegador.getData());

        elegir(main, R.id.nav_logout);
        assertTrue(main.isFinishing());
        assertTrue(main.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity otra = abrirPrincipal("2");
        elegir(otra, R.id.nav_quit);
        assertTrue(otra.isFinishing());
    }

    @Test
    public void galeriaYPresentacionMuestranElTextoDeSuModelo() throws Exception {
        MainActivity main = abrirPrincipal("2");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_content_main, new GalleryFragment()).commitNow();
        assertEquals("This is gallery fragment", ((TextView) main.findViewById(R.id.text_gallery)).getText().toString());
        main.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_content_main, new SlideshowFragment()).commitNow();
        assertEquals("This is slideshow fragment", ((TextView) main.findViewById(R.id.text_slideshow)).getText().toString());
    }

    @Test
    public void alVolverAlFrenteSinConexionAvisa() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.rendafen.lesusworld.androidx-startup");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());

        login.pause().stop();
        shadowOf(login.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login.start().resume();
        assertEquals("No hay conexión a Internet", ShadowToast.getTextOfLatestToast());
    }
}
