/*
 * Runs the real start-up path inside Robolectric. ServidorApi serves the API locally,
 * LoginActivity goes through its full lifecycle, and any activity it starts is built from that
 * same intent. The picture therefore shows the screen a user would land on. Screen size and
 * density come from the Config qualifiers, and native graphics mode lets draw produce real pixels.
 */
package com.rendafen.lesusworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.rendafen.lesusworld.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import servidor.ServidorApi;

/**
 * The app's start (mvn test -Dtest=Arranque), not a test: the API replacement on port 8443 (unless
 * it already runs there), then LoginActivity launched as Android would, the screen it routes to,
 * and a picture of that screen in target/pantalla.png. With -Dsesion=<name> that name is stored
 * as the session first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        try {
            // A BindException means the port is already in use, which is taken to mean the API is
            // running; any other failure ends the run.
            ServidorApi.iniciar(8443);
        } catch (BindException e) {
            System.out.println("La API ya escucha en el puerto 8443");
        }
        // Runs the androidx startup initializers that a real process start would run through this
        // provider.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.rendafen.lesusworld.androidx-startup");
        if (System.getProperty("sesion") != null) {
            // Only the name comes from the property; the id and the email are stored as empty
            // strings.
            PruebaBase.guardarSesion("", System.getProperty("sesion"), "");
        }
        Activity actividad = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Null when LoginActivity started nothing; in that case LoginActivity itself is pictured.
        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        if (siguiente != null) {
            // Built with the very intent LoginActivity sent, so its extras arrive as well.
            actividad = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName())
                    .asSubclass(Activity.class), siguiente).setup().get();
        }
        long fin = System.currentTimeMillis() + 6000;
        // Waits through esperar until six seconds have passed, leaving time for the catalogue
        // requests before the picture is taken.
        PruebaBase.esperar(() -> System.currentTimeMillis() > fin);
        View pantalla = actividad.getWindow().getDecorView();
        // w360dp-h640dp at xhdpi is two pixels per dp, so the screen is 720 by 1280 pixels; the
        // bitmap takes the decor view's own size.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        File archivo = new File("target/pantalla.png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println(actividad.getClass().getSimpleName() + " en pantalla: " + archivo.getAbsolutePath());
    }
}
