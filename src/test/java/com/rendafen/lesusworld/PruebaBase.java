package com.rendafen.lesusworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.rendafen.lesusworld.clases.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import servidor.ServidorApi;

/**
 * Each test gets a fresh API replacement on a free port, with Utils.url pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    protected ServidorApi servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = ServidorApi.iniciar(0);
        Utils.url = "https://localhost:" + servidor.puerto() + "/";
        Utils.arrayPeliculas.clear();
        Utils.arrayPeliculasBanner.clear();
        Utils.arraySeries.clear();
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until the condition holds. The
     * clock goes on with it, so that delayed messages (Picasso's retries and batches) arrive too.
     */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La condición no se cumplió a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for two seconds, so that the answers still on their way arrive. */
    public static void dejarLlegar() throws InterruptedException {
        long fin = System.currentTimeMillis() + 2000;
        esperar(() -> System.currentTimeMillis() > fin);
    }

    /** Stores a session as the login screen does. */
    public static void guardarSesion(String idcliente, String nombre, String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("idcliente", idcliente).putString("displayname", nombre).putString("email", email).commit();
    }
}
