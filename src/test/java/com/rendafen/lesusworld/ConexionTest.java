/*
 * Tests the catalog request made through PeliculaRequest over TLS. One test fetches the catalog
 * from the configured API and checks its size and first movie. The other starts a local HTTPS
 * server that presents a certificate from a different key store, points Utils.url at it, and
 * expects the handshake to fail and be reported through onError. Both tests share pedirCatalogo,
 * which fills two caller-owned lists, and then wait until either list has an entry.
 */
package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.Utils;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The API is reached only over TLS pinned to res/raw/certcn. */
public class ConexionTest extends PruebaBase {

    /**
     * The callbacks only append to the caller's lists, and the call can return before either one
     * fires, so callers must wait on the lists before asserting.
     */
    static void pedirCatalogo(List<Pelicula> recibidas, List<String> errores) {
        new PeliculaRequest(RuntimeEnvironment.getApplication()).obtenerListaPeliculas(new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> result) {
                recibidas.addAll(result);
            }

            @Override
            public void onError(String error) {
                errores.add(error);
            }
        });
    }

    @Test
    public void elCatalogoLlegaPorLaConexionFijada() throws Exception {
        List<Pelicula> recibidas = new ArrayList<>();
        List<String> errores = new ArrayList<>();
        pedirCatalogo(recibidas, errores);
        // The condition holds once either callback has run, whether with a result or with an
        // error.
        esperar(() -> !recibidas.isEmpty() || !errores.isEmpty());
        // The errors are checked first, so a failed request shows its messages in the assertion
        // output and not only as a size mismatch.
        assertEquals(new ArrayList<>(), errores);
        assertEquals(7, recibidas.size());
        assertEquals("El Último Guardián", recibidas.get(0).getNombre());
        assertEquals(List.of("Acción", "Ciencia ficción"), recibidas.get(0).getGeneros());
    }

    @Test
    public void unServidorConOtroCertificadoSeRechaza() throws Exception {
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/otro.p12")) {
            almacen.load(in, "otroclave".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(almacen, "otroclave".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server presents the key store's certificate through the key managers. Passing null
        // for the trust managers and the random source leaves both at the provider's defaults.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which the test reads back when it builds the
        // URL.
        HttpsServer otro = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        otro.setHttpsConfigurator(new HttpsConfigurator(tls));
        otro.createContext("/", intercambio -> {
            // The length 2 matches the two bytes of "[]". A handshake that succeeded would yield
            // an empty list and leave recibidas empty, so the assertion on errores is what
            // separates the two outcomes.
            intercambio.sendResponseHeaders(200, 2);
            intercambio.getResponseBody().write("[]".getBytes());
            intercambio.close();
        });
        otro.start();
        try {
            // Redirects the client to the local server by overwriting the static Utils.url.
            Utils.url = "https://localhost:" + otro.getAddress().getPort() + "/";
            List<Pelicula> recibidas = new ArrayList<>();
            List<String> errores = new ArrayList<>();
            pedirCatalogo(recibidas, errores);
            esperar(() -> !recibidas.isEmpty() || !errores.isEmpty());
            assertTrue(recibidas.isEmpty());
            // The first error is also the failure message, so a different error shows its own
            // text.
            assertTrue(errores.get(0), errores.get(0).contains("SSLHandshakeException"));
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            otro.stop(0);
        }
    }
}
