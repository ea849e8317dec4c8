/*
 * Fetches film lists from the server over HTTPS and turns each JSON array into a list of Pelicula
 * objects that it hands to a VolleyCallback. The constructor builds one Volley queue whose
 * connections use a socket factory built from a certificate in the app's raw resources. It also
 * reads the client id from shared preferences. Each request method puts that id in its query
 * string, except obtenerLista, which takes its own. All four methods repeat the same row parsing,
 * so a change to the JSON fields must be made in each of them. Results arrive asynchronously
 * through the callback, never as return values.
 */
package com.rendafen.lesusworld.clases;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.rendafen.lesusworld.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeliculaRequest {
    /**
     * Single queue shared by every request from this instance; its transport is set up once in the
     * constructor.
     */
    private RequestQueue requestQueue;
    /**
     * Holds only the address of the latest request; each method overwrites it and then hands the
     * string to its own request object.
     */
    private String url;
    private Context context;
    /**
     * Client id sent with the queries. The "0" default is replaced in the constructor by the
     * stored value, or by an empty string when none is stored, in which case idcliente= goes out
     * empty.
     */
    String idcliente="0";

    public PeliculaRequest(Context context) {
        this.context = context;
        // HurlStack is subclassed so that every connection Volley opens gets the custom socket
        // factory before it connects.
        requestQueue = Volley.newRequestQueue(context, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast requires Utils.url to be an https address; for a plain http address it
                // throws ClassCastException.
                HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // The factory is rebuilt for every connection, so the certificate resource is
                    // read again each time.
                    SSLSocketFactory sslSocketFactory = getSSLSocketFactory(context);
                    connection.setSSLSocketFactory(sslSocketFactory);
                } catch (Exception e) {
                    // If building the factory fails, the connection keeps its default socket
                    // factory and the request still goes out.
                    e.printStackTrace();
                }
                return connection;
            }
        });
        // The id is read only once, here, so an id saved later does not reach this instance;
        // create a new PeliculaRequest after it changes.
        SharedPreferences sharedPref = context.getSharedPreferences(
                "MiSharedPreferences", Context.MODE_PRIVATE);
        idcliente = sharedPref.getString("idcliente", "");

    }

    /**
     * Each request calls exactly one of these, on the thread Volley delivers responses on, which
     * is the main thread by default.
     */
    public interface VolleyCallback {
        void onSuccess(List<Pelicula> result);
        void onError(String error);
    }

    /**
     * The address is built anew, as in the other methods, so it is the same whichever request this
     * instance sent before.
     */
    public void obtenerListaPeliculas(final VolleyCallback callback) {
        // Example: with idcliente "7" the address ends in APIS/PelisLesus.php?idcliente=7.
        url = Utils.url + "APIS/PelisLesus.php?idcliente=" + idcliente;
        // The request is a GET with no body. Volley parses the reply as a JSONArray, so a reply
        // that is a JSON object or not JSON goes to the error listener instead.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    // An empty JSON array gives an empty list, which is still passed to onSuccess.
                    List<Pelicula> peliculaList = new ArrayList<>();
                    // One try covers the whole loop. A missing or mistyped field in any row stops
                    // parsing there, and the rows already built are still delivered as a success.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Pelicula pelicula = new Pelicula();
                            pelicula.setNombre(jsonObject.getString("nombre"));
                            pelicula.setDescripcion(jsonObject.getString("descripcion"));
                            String fechaStr = jsonObject.getString("fecha");
                            // A new formatter is made for each row. A date not in yyyy-MM-dd form
                            // leaves fecha unset, but the row is kept.
                            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                pelicula.setFecha(formato.parse(fechaStr));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            pelicula.setId(jsonObject.getInt("id"));
                            pelicula.setRating(jsonObject.getDouble("rating"));
                            pelicula.setAudio(jsonObject.getString("audio"));
                            pelicula.setDuracion(jsonObject.getInt("duracion"));
                            pelicula.setVistas(jsonObject.getInt("vistas"));
                            pelicula.setEnlacePelicula(jsonObject.getString("enlace_pelicula"));
                            pelicula.setEnlaceTrailer(jsonObject.getString("enlace_trailer"));
                            pelicula.setPoster(jsonObject.getString("poster"));
                            pelicula.setMiniPoster(jsonObject.getString("miniposter"));
                            // The repeticiones count is stored as agregado.
                            pelicula.setAgregado(jsonObject.getInt("repeticiones"));
                            // For client id "32" the fetched poster, mini poster, name,
                            // description and film link are replaced with fixed values. The name
                            // uses the row index, so the third row becomes "Nueva Pelicula 2".
                            if(idcliente.equals("32")){
                                pelicula.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                pelicula.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                pelicula.setNombre("Nueva Pelicula "+i);
                                pelicula.setDescripcion("Estos es la descripcion de la nueva pelicula 1");
                                pelicula.setEnlacePelicula("https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4");
                            }
                            // Agregar géneros al objeto Pelicula
                            JSONArray generosArray = jsonObject.getJSONArray("generos");
                            // Genres are copied as strings in server order; an empty generos array
                            // gives an empty list.
                            List<String> generosList = new ArrayList<>();
                            for (int j = 0; j < generosArray.length(); j++) {
                                generosList.add(generosArray.getString(j));
                            }

                            pelicula.setGeneros(generosList);
                            peliculaList.add(pelicula);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the try even when parsing stopped early, so onSuccess may
                    // get a partial list.
                    callback.onSuccess(peliculaList); // Llamar al método de éxito
                },
                error -> {
                    error.printStackTrace();
                    // The caller gets only the error's string form, not the VolleyError itself.
                    callback.onError(error.toString()); // Llamar al método de error
                });
        // Adding the request to the queue starts it; the method returns before any callback runs.
        requestQueue.add(jsonArrayRequest);
    }


    public void BuscarListaPeliculas(String nombrepeli,final VolleyCallback callback) {
        // The search text is percent-encoded so that spaces and symbols cannot break the query;
        // for example "La casa" is sent as nombre=La%20casa.
        url =  Utils.url+"APIS/BuscarPelisLesus.php?nombre="+Uri.encode(nombrepeli)+"&idcliente="+idcliente;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    // Rows are parsed exactly as in obtenerListaPeliculas, including the partial
                    // list delivered on a JSON error.
                    List<Pelicula> peliculaList = new ArrayList<>();
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Pelicula pelicula = new Pelicula();
                            pelicula.setNombre(jsonObject.getString("nombre"));
                            pelicula.setDescripcion(jsonObject.getString("descripcion"));
                            String fechaStr = jsonObject.getString("fecha");
                            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                pelicula.setFecha(formato.parse(fechaStr));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            pelicula.setId(jsonObject.getInt("id"));
                            pelicula.setRating(jsonObject.getDouble("rating"));
                            pelicula.setAudio(jsonObject.getString("audio"));
                            pelicula.setDuracion(jsonObject.getInt("duracion"));
                            pelicula.setVistas(jsonObject.getInt("vistas"));
                            pelicula.setEnlacePelicula(jsonObject.getString("enlace_pelicula"));
                            pelicula.setEnlaceTrailer(jsonObject.getString("enlace_trailer"));
                            pelicula.setPoster(jsonObject.getString("poster"));
                            pelicula.setMiniPoster(jsonObject.getString("miniposter"));
                            pelicula.setAgregado(jsonObject.getInt("repeticiones"));
                            // The same fixed-value substitution for client id "32" as in
                            // obtenerListaPeliculas.
                            if(idcliente.equals("32")){
                                pelicula.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                pelicula.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                pelicula.setNombre("Nueva Pelicula "+i);
                                pelicula.setDescripcion("Estos es la descripcion de la nueva pelicula 1");
                                pelicula.setEnlacePelicula("https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4");
                            }
                            // Agregar géneros al objeto Pelicula
                            JSONArray generosArray = jsonObject.getJSONArray("generos");
                            List<String> generosList = new ArrayList<>();
                            for (int j = 0; j < generosArray.length(); j++) {
                                generosList.add(generosArray.getString(j));
                            }

                            pelicula.setGeneros(generosList);
                            peliculaList.add(pelicula);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(peliculaList); // Llamar al método de éxito
                },
                error -> {
                    error.printStackTrace();
                    callback.onError(error.toString()); // Llamar al método de error
                });
        requestQueue.add(jsonArrayRequest);
    }


    public void obtenerPeliculasRecomentadas(int idplayer ,final VolleyCallback callback) {
        // idplayer goes in the id parameter next to the stored client id; for example, idplayer 15
        // with client 7 gives PelisRecLesus.php?id=15&idcliente=7.
        url =  Utils.url+"APIS/PelisRecLesus.php?id="+idplayer+"&idcliente="+idcliente;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    List<Pelicula> peliculaList = new ArrayList<>();
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Pelicula pelicula = new Pelicula();
                            pelicula.setNombre(jsonObject.getString("nombre"));
                            pelicula.setDescripcion(jsonObject.getString("descripcion"));
                            String fechaStr = jsonObject.getString("fecha");
                            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                pelicula.setFecha(formato.parse(fechaStr));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            pelicula.setId(jsonObject.getInt("id"));
                            pelicula.setRating(jsonObject.getDouble("rating"));
                            pelicula.setAudio(jsonObject.getString("audio"));
                            pelicula.setDuracion(jsonObject.getInt("duracion"));
                            pelicula.setVistas(jsonObject.getInt("vistas"));
                            pelicula.setEnlacePelicula(jsonObject.getString("enlace_pelicula"));
                            pelicula.setEnlaceTrailer(jsonObject.getString("enlace_trailer"));
                            pelicula.setPoster(jsonObject.getString("poster"));
                            pelicula.setMiniPoster(jsonObject.getString("miniposter"));
                            pelicula.setAgregado(jsonObject.getInt("repeticiones"));
                            // Genres are read before the client "32" substitution here. That block
                            // touches no genres, so the result is the same as in the other
                            // methods.
                            JSONArray generosArray = jsonObject.getJSONArray("generos");
                            if(idcliente.equals("32")){
                                pelicula.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                pelicula.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                pelicula.setNombre("Nueva Pelicula "+i);
                                pelicula.setDescripcion("Estos es la descripcion de la nueva pelicula 1");
                                pelicula.setEnlacePelicula("https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4");
                            }
                            // Agregar géneros al objeto Pelicula

                            List<String> generosList = new ArrayList<>();
                            for (int j = 0; j < generosArray.length(); j++) {
                                generosList.add(generosArray.getString(j));
                            }

                            pelicula.setGeneros(generosList);
                            peliculaList.add(pelicula);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(peliculaList); // Llamar al método de éxito
                },
                error -> {
                    error.printStackTrace();
                    callback.onError(error.toString()); // Llamar al método de error
                });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * The idcliente parameter hides the field: only the parameter goes into the address, while the
     * client "32" check below still uses the stored field.
     */
    public void obtenerLista(int idcliente,final VolleyCallback callback) {
        url =  Utils.url+"APIS/Milistalesus.php?idcliente="+idcliente;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    List<Pelicula> peliculaList = new ArrayList<>();
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Pelicula pelicula = new Pelicula();
                            pelicula.setNombre(jsonObject.getString("nombre"));
                            pelicula.setDescripcion(jsonObject.getString("descripcion"));
                            String fechaStr = jsonObject.getString("fecha");
                            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                pelicula.setFecha(formato.parse(fechaStr));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            pelicula.setId(jsonObject.getInt("id"));
                            pelicula.setRating(jsonObject.getDouble("rating"));
                            pelicula.setAudio(jsonObject.getString("audio"));
                            pelicula.setDuracion(jsonObject.getInt("duracion"));
                            pelicula.setVistas(jsonObject.getInt("vistas"));
                            pelicula.setEnlacePelicula(jsonObject.getString("enlace_pelicula"));
                            pelicula.setEnlaceTrailer(jsonObject.getString("enlace_trailer"));
                            pelicula.setPoster(jsonObject.getString("poster"));
                            // Unlike the other three methods, this one does not read repeticiones,
                            // so agregado keeps whatever value Pelicula starts with.
                            pelicula.setMiniPoster(jsonObject.getString("miniposter"));
                            // Qualified with PeliculaRequest.this because the method's int
                            // parameter hides the String field of the same name.
                            if(PeliculaRequest.this.idcliente.equals("32")){
                                pelicula.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                pelicula.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                pelicula.setNombre("Nueva Pelicula "+i);
                                pelicula.setDescripcion("Estos es la descripcion de la nueva pelicula 1");
                                pelicula.setEnlacePelicula("https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4");
                            }
                            // Agregar géneros al objeto Pelicula
                            JSONArray generosArray = jsonObject.getJSONArray("generos");
                            List<String> generosList = new ArrayList<>();
                            for (int j = 0; j < generosArray.length(); j++) {
                                generosList.add(generosArray.getString(j));
                            }

                            pelicula.setGeneros(generosList);
                            peliculaList.add(pelicula);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(peliculaList); // Llamar al método de éxito
                },
                error -> {
                    error.printStackTrace();
                    callback.onError(error.toString()); // Llamar al método de error
                });
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Builds a TLS socket factory whose trust comes from the one certificate in R.raw.certcn, not
     * from the system store.
     */
    static SSLSocketFactory getSSLSocketFactory(Context context) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // The resource must hold an X.509 certificate in a form CertificateFactory can read, PEM
        // or DER.
        InputStream caInput = context.getResources().openRawResource(R.raw.certcn);
        Certificate certificate = certificateFactory.generateCertificate(caInput);
        caInput.close();
        // An empty BKS keystore is created in memory (loaded with null) and the certificate is
        // added under the alias ca; the keystore is never written out.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        // The platform's default trust algorithm then builds trust managers that accept only
        // chains ending at that certificate.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // The managers are wrapped before use, and the SSL context sees only the wrapper.
        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(trustManagers);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are given (null), so no client certificate is offered, and the default
        // source of randomness is used.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }
    private static TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // Only the first manager is used. The cast throws ClassCastException if that manager is
        // not an X509TrustManager.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];

        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // Issuers come from the wrapped manager, so they are the bundled
                        // certificate.
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        try {
                            if (certs != null && certs.length > 0){
                                certs[0].checkValidity();
                            } else {
                                originalTrustManager.checkClientTrusted(certs, authType);
                            }
                        } catch (CertificateException e) {
                            Log.w("checkClientTrusted", e.toString());
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        // Validate the server chain against the bundled CA
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }
}
