package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Profile: the session's data, the client's lists from the API, "Quitar" and a tap. */
public class PerfilTest extends PruebaBase {

    static List<String> titulos(MainActivity main, int lista) {
        List<String> titulos = new ArrayList<>();
        ViewGroup grilla = main.findViewById(lista);
        for (int i = 0; grilla != null && i < grilla.getChildCount(); i++) {
            titulos.add(((TextView) grilla.getChildAt(i).findViewById(R.id.titulolista)).getText().toString());
        }
        return titulos;
    }

    static MainActivity abrirPerfil() throws InterruptedException {
        MainActivity main = PrincipalTest.abrirPrincipal("2");
        PrincipalTest.elegir(main, R.id.nav_perfil);
        esperar(() -> titulos(main, R.id.milistas).size() == 1);
        return main;
    }

    @Test
    public void datosDeLaSesionYListasDelCliente() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MiSharedPreferences", 0).edit()
                .putString("photo", "https://localhost/img/ana.jpg").commit();
        MainActivity main = abrirPerfil();
        assertEquals("Ana Torres", ((TextView) main.findViewById(R.id.nombreperfil)).getText().toString());
        assertEquals("ana@correo.com", ((TextView) main.findViewById(R.id.emailperfil)).getText().toString());
        assertEquals(List.of("Galaxia Perdida"), titulos(main, R.id.milista));
        assertEquals(List.of("Frontera Estelar"), titulos(main, R.id.milistas));
        assertEquals(View.GONE, main.findViewById(R.id.mensake1).getVisibility());
        ImageView foto = main.findViewById(R.id.imgperfil);
        esperar(() -> foto.getDrawable() != null && shadowOf(foto.getDrawable()).getCreatedFromResId() == R.drawable.userimg);

        ((ViewGroup) main.findViewById(R.id.milistas)).getChildAt(0).findViewById(R.id.listafoto).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment detalle = main.getSupportFragmentManager().findFragmentByTag("verserie");
        assertEquals("Frontera Estelar", DetalleTest.texto(detalle, R.id.pelicula_titulo));
    }

    @Test
    public void quitarSacaElTituloDeLaPantallaYDeLaApi() throws Exception {
        MainActivity main = abrirPerfil();
        ((ViewGroup) main.findViewById(R.id.milista)).getChildAt(0).findViewById(R.id.quitarbtn).performClick();
        esperar(() -> titulos(main, R.id.milista).isEmpty());
        ((ViewGroup) main.findViewById(R.id.milistas)).getChildAt(0).findViewById(R.id.quitarbtn).performClick();
        esperar(() -> titulos(main, R.id.milistas).isEmpty());

        MainActivity otra = PrincipalTest.abrirPrincipal("2");
        PrincipalTest.elegir(otra, R.id.nav_perfil);
        esperar(() -> otra.findViewById(R.id.milista) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(titulos(otra, R.id.milista).isEmpty());
        assertTrue(titulos(otra, R.id.milistas).isEmpty());
        assertEquals(View.VISIBLE, otra.findViewById(R.id.mensake1).getVisibility());
    }

    @Test
    public void quitarYSalirAntesDeLaRespuesta() throws Exception {
        MainActivity main = abrirPerfil();
        ViewGroup series = main.findViewById(R.id.milistas);
        series.getChildAt(0).findViewById(R.id.quitarbtn).performClick();
        Fragment perfil = PrincipalTest.actual(main);
        main.getOnBackPressedDispatcher().onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNull(perfil.getContext());
        esperar(() -> series.getChildCount() == 0);
    }
}
