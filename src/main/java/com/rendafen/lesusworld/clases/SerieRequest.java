/*
 * Fetches series catalogs from a remote PHP API over HTTPS and turns each JSON array answer into
 * Serie objects, each carrying its ListaCapitulo episode list. The constructor builds one Volley
 * queue whose HTTP stack trusts only a CA certificate bundled as a raw resource, and it reads the
 * saved client id. Four of the five fetch methods append that saved id to their URL, while
 * obtenerSeriesListas takes the id as a parameter. Each method queues a GET and maps the answer
 * with the same field-by-field parsing. Results reach the caller only through VolleyCallback, and
 * when the saved id equals "32" names, posters and episode links are replaced with fixed values
 * after parsing.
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
import java.util.Date;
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

/**
 * Create it with a Context whose resources contain R.raw.certcn, since every connection loads that
 * certificate. Reuse one instance so that all requests share its queue and the client id read at
 * construction.
 */
public class SerieRequest {
   /**
    * Kept for resource access, although the HurlStack subclass built in the constructor captures
    * the constructor parameter rather than this field.
    */
   private Context context;
    /**
     * Built once in the constructor. Every fetch method adds its request here, so requests from
     * one instance share the same Volley worker threads and the same TLS setup.
     */
    private RequestQueue requestQueue;
    /**
     * Reassigned by each fetch method just before it builds its request. A request is given the
     * String reference at construction, so a later call that reassigns the field does not change a
     * request that is already queued.
     */
    private String url;

    /**
     * The "0" initializer never survives construction, because the constructor overwrites it with
     * the saved preference or an empty string. The value is then sent as the idcliente query
     * parameter and compared with "32" during parsing.
     */
    String idcliente="0";
    //Clase para conectarse a internet y al api


    //Constructor para la clase
    public SerieRequest(Context context) {



        // Stored before the queue is built, although the anonymous HurlStack below reads the
        // constructor parameter directly.
        this.context = context;

        //Conexión ssl con el certificado propio
        this.requestQueue=Volley.newRequestQueue(context, new HurlStack() {
            // Volley calls this once per request. The base HurlStack opens the connection, and
            // this override swaps in the socket factory before Volley configures and connects it.
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast requires Utils.url to be an https address. A plain http URL yields a
                // connection that is not an HttpsURLConnection, and createConnection then throws
                // ClassCastException.
                HttpsURLConnection conn = (HttpsURLConnection) super.createConnection(url);
                try {
                    // A new SSLSocketFactory is built for every connection, so the raw certificate
                    // is read again each time. If building it throws, the stack trace is printed
                    // and the connection keeps whatever default factory it already had.
                    conn.setSSLSocketFactory(getSSLSocketFactory(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returned unconnected, so that Volley can still set the method, headers and
                // timeouts before opening it.
                return conn;
            }
        });

        // Only the "idcliente" key is read from this preferences file. Other code must write that
        // key before this constructor runs, or the empty default applies.
        SharedPreferences prefsHistorial = context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        // With no saved value the id becomes "". For example, obtenerListaSeries would then
        // request "SeriesLesus2.0.php?idcliente=" with no value, and every "32" check stays false.
        this.idcliente = prefsHistorial.getString("idcliente", "");
        // Only a starting value, because each fetch method rebuilds url with its own path and
        // query before use.
        this.url = Utils.url + "APIS/SeriesLesus2.0.php";
    }

    //Clase callback para sincronizar los datos con lo ejecutado en el hilo principal
    public interface VolleyCallback {
        /**
         * Called once per successful HTTP response, on Volley's delivery thread, which is the main
         * thread by default. It receives the series parsed before any JSON error, so an empty list
         * can mean either an empty array or a failure on the first element.
         */
        void onSuccess(List<Serie> result);

        /**
         * Receives VolleyError.toString(), which is the error class name plus its message. This
         * covers network failures, timeouts, error HTTP statuses and bodies that are not a JSON
         * array; onSuccess is not called in those cases.
         */
        void onError(String error);
    }


    //Mètodo para obtener las SeriesLesus
    public void obtenerListaSeries(final VolleyCallback callback) {
        // Built from the id read at construction, so a preference changed later is only used once
        // a new SerieRequest is created.
        url = Utils.url + "APIS/SeriesLesus2.0.php" + "?idcliente=" + idcliente;
        // Crear la solicitud JsonArrayRequest
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    // Runs after Volley has already parsed the body into a JSONArray. A body that
                    // is not a JSON array goes to the error listener instead of reaching this
                    // method.
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        //Procesar los datos
                        List<Serie> seriesLista = new ArrayList<>();
                        // One try block wraps the whole loop, so a JSONException on any element
                        // stops all further parsing. For example, if element 2 of 5 lacks "tag",
                        // elements 0 and 1 are kept and the callback gets 2 series.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an array element is not an object, which
                                // ends the loop as described above.
                                JSONObject objeto = jsonArray.getJSONObject(i);
                                Serie serie = new Serie();
                                //Recibir todos los datos de la lista de series
                                serie.setNombre(objeto.getString("nombre"));
                                serie.setDescripcion(objeto.getString("descripcion")); // en tu JSON la clave parece ser 'descripcion', no 'descripción'
                                // getString also turns a non-string value into text, but a missing
                                // key throws and ends the loop.
                                String fechaString = objeto.getString("fecha");

                                // Creando un SimpleDateFormat que coincide con el formato de la fecha
                                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // A bad date only skips setFecha, and the series is still
                                    // filled in and added. DateFormat.parse may stop before the
                                    // end of the text, so trailing content such as a time part is
                                    // ignored. The default lenient mode rolls an out-of-range day
                                    // into the next month instead of failing.
                                    Date fecha = formato.parse(fechaString);
                                    serie.setFecha(fecha);
                                    // Ahora fecha es un objeto Date
                                } catch (ParseException e) {
                                    // Manejar la excepción si la fecha no tiene el formato esperado
                                    e.printStackTrace();
                                }

                                // The org.json getters coerce numeric strings, so "7" reads as 7
                                // and a rating of "4.5" as 4.5. A fractional value read through
                                // getInt is truncated, so 4.7 would give 4, and a non-numeric
                                // value throws.
                                serie.setId(objeto.getInt("id"));
                                serie.setRating(objeto.getDouble("rating"));
                                serie.setAudio(objeto.getString("audio"));
                                serie.setDuracion(objeto.getInt("duracion"));
                                serie.setVistas(objeto.getInt("vistas"));
                                // The JSON key "repeticiones" feeds setAgregado. When matching
                                // server fields, search for the key rather than the setter name.
                                serie.setAgregado(objeto.getInt("repeticiones"));
                                serie.setEnlaceTrailer(objeto.getString("enlace_trailer"));
                                serie.setPoster(objeto.getString("poster"));
                                // Both poster fields are stored as sent, but they may be
                                // overwritten below when the saved id is "32".
                                serie.setMiniPoster(objeto.getString("miniposter"));

                                //Generos
                                JSONArray generosArray = objeto.getJSONArray("generos");
                                // Genres are copied in array order, and getString turns a
                                // non-string entry, such as a number, into its text form.
                                List<String> generosLista = new ArrayList<>();
                                for (int j = 0; j < generosArray.length(); j++) {
                                    generosLista.add(generosArray.getString(j));
                                }
                                // An empty "generos" array gives an empty list, not null, but a
                                // missing key throws before this point.
                                serie.setGeneros(generosLista);

                                // Datos de demostración para el cliente 32
                                if (idcliente.equals("32")) {
                                    // For the saved id "32" the poster, mini-poster, name and
                                    // description are replaced after the real values were read.
                                    // The server keys must therefore still be present, or the
                                    // element fails before this point.
                                    serie.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                    serie.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                    // The name uses the loop index, so the first series becomes
                                    // "Nueva Serie 0" and the third "Nueva Serie 2". The
                                    // description is the same fixed text for every series.
                                    serie.setNombre("Nueva Serie " + i);
                                    serie.setDescripcion("Estos es la descripcion de la nueva serie 1");
                                }


                                // Parsear y establecer listacapitulos
                                JSONArray capitulosArray = objeto.getJSONArray("listacapitulos");

                                // Aquí, convierte el JSONArray en un List<ListaCapitulo>
                                List<ListaCapitulo> listaCapitulos = new ArrayList<>();
                                // Episodes keep the server's order, because no sorting by season
                                // or episode number happens here.
                                for (int j = 0; j < capitulosArray.length(); j++) {
                                    JSONObject capituloObj = capitulosArray.getJSONObject(j);

                                    // Every episode key read in this loop is required: one missing
                                    // or mistyped value throws and ends parsing of the whole
                                    // response.
                                    int temporada = capituloObj.getInt("temporada");
                                    int capitulo = capituloObj.getInt("capitulo");
                                    int id = capituloObj.getInt("id");
                                    String audio = capituloObj.getString("audio");
                                    String linkCapitulo = capituloObj.getString("link_capitulo");
                                    String tag = capituloObj.getString("tag");

                                    // Read as an int, so the server must send a number or a
                                    // numeric string. A JSON boolean here throws a JSONException.
                                    int existeEnHistorial = capituloObj.getInt("existe_en_historial");


                                    int idserie = capituloObj.getInt("idserie");

                                    // A missing or non-numeric "minutos" throws at this getInt,
                                    // which ends parsing like any other required key.
                                    Integer minutos = capituloObj.getInt("minutos");
                                    if (minutos == null) {
                                        minutos = 0;
                                    }

                                    // For the saved id "32" every episode gets the same fixed
                                    // video link, while its season, number and ids stay as sent.
                                    if (idcliente.equals("32")) {
                                        linkCapitulo = "https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4";
                                    }

                                    // The constructor takes its arguments in this order: season,
                                    // episode number, audio, link, tag, history flag, series id,
                                    // episode id, minutes. Swapping two of the int arguments still
                                    // compiles but stores the values in the wrong fields.
                                    ListaCapitulo listaCapitulo = new ListaCapitulo(temporada, capitulo, audio, linkCapitulo, tag, existeEnHistorial, idserie, id, minutos);

                                    listaCapitulos.add(listaCapitulo);
                                }

                                // Y luego, configuras esta lista en una serie
                                serie.setCapitulos(listaCapitulos);

                                // A series is added only after all of its fields and episodes have
                                // parsed, so a series that fails midway never appears in the
                                // result.
                                seriesLista.add(serie);
                            }

                        } catch (JSONException e) {
                            // The parse error is only printed, and the callback below still
                            // reports onSuccess with the partial list.
                            e.printStackTrace();
                        }

                        //Devuelve los datos procesados en el callback
                        callback.onSuccess(seriesLista);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The stack trace goes to the log, and callers get only the string form of the
                // error, not the VolleyError object.
                error.printStackTrace();
                //Devuelve el error en el callback
                callback.onError(error.toString());
            }
        });
        // Añadir la solicitud a la cola de Volley
        requestQueue.add(request);
    }

    //--------------------------------------------------------------------------------------------------------------

    //Buscar series
    public void BuscarListaSeries(String nombre, final VolleyCallback callback) {
        // Uri.encode percent-escapes the search text, so "la casa" is sent as "la%20casa", and
        // characters such as & or = cannot split the query string. The saved id is appended as it
        // is stored.
        url = Utils.url + "APIS/BuscarSerieLesus.php?nombre=" + Uri.encode(nombre) + "&idcliente=" + idcliente;
        // Crear la solicitud JsonArrayRequest
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    // This parsing matches obtenerListaSeries field for field. A change to the
                    // Serie or ListaCapitulo JSON format has to be made in all five fetch methods.
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        //Procesar los datos
                        List<Serie> seriesLista = new ArrayList<>();
                        // As in obtenerListaSeries, the first JSONException ends the loop, and the
                        // series completed before it are still delivered.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objeto = jsonArray.getJSONObject(i);
                                Serie serie = new Serie();
                                //Recibir todos los datos de la lista de series
                                serie.setNombre(objeto.getString("nombre"));
                                serie.setDescripcion(objeto.getString("descripcion")); // en tu JSON la clave parece ser 'descripcion', no 'descripción'
                                String fechaString = objeto.getString("fecha");

                                // Creando un SimpleDateFormat que coincide con el formato de la fecha
                                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // An unparseable date leaves fecha unset on that series, and
                                    // parsing continues with the remaining fields.
                                    Date fecha = formato.parse(fechaString);
                                    serie.setFecha(fecha);
                                    // Ahora fecha es un objeto Date
                                } catch (ParseException e) {
                                    // Manejar la excepción si la fecha no tiene el formato esperado
                                    e.printStackTrace();
                                }

                                serie.setId(objeto.getInt("id"));
                                serie.setRating(objeto.getDouble("rating"));
                                serie.setAudio(objeto.getString("audio"));
                                serie.setDuracion(objeto.getInt("duracion"));
                                serie.setVistas(objeto.getInt("vistas"));
                                // "repeticiones" again feeds setAgregado.
                                serie.setAgregado(objeto.getInt("repeticiones"));
                                serie.setEnlaceTrailer(objeto.getString("enlace_trailer"));
                                serie.setPoster(objeto.getString("poster"));
                                serie.setMiniPoster(objeto.getString("miniposter"));

                                //Generos
                                JSONArray generosArray = objeto.getJSONArray("generos");
                                List<String> generosLista = new ArrayList<>();
                                for (int j = 0; j < generosArray.length(); j++) {
                                    generosLista.add(generosArray.getString(j));
                                }
                                // Genre order follows the server's array.
                                serie.setGeneros(generosLista);

                                // Datos de demostración para el cliente 32
                                if (idcliente.equals("32")) {
                                    serie.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                    serie.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                    // The index-based name means search results for id "32" are
                                    // labeled by position, for example "Nueva Serie 0" for the
                                    // first hit, regardless of what was searched.
                                    serie.setNombre("Nueva Serie " + i);
                                    serie.setDescripcion("Estos es la descripcion de la nueva serie 1");
                                }


                                // Parsear y establecer listacapitulos
                                JSONArray capitulosArray = objeto.getJSONArray("listacapitulos");

                                // Aquí, convierte el JSONArray en un List<ListaCapitulo>
                                List<ListaCapitulo> listaCapitulos = new ArrayList<>();
                                // Reading the keys in a different order than obtenerListaSeries
                                // does not change the result, because each key is looked up by
                                // name.
                                for (int j = 0; j < capitulosArray.length(); j++) {
                                    JSONObject capituloObj = capitulosArray.getJSONObject(j);

                                    int temporada = capituloObj.getInt("temporada");
                                    int id = capituloObj.getInt("id");
                                    int capitulo = capituloObj.getInt("capitulo");
                                    String audio = capituloObj.getString("audio");
                                    String linkCapitulo = capituloObj.getString("link_capitulo");
                                    String tag = capituloObj.getString("tag");
                                    int idserie = capituloObj.getInt("idserie");

                                    // A missing "minutos" throws here and stops parsing of the
                                    // whole response.
                                    Integer minutos = capituloObj.getInt("minutos");
                                    if (minutos == null) {
                                        minutos = 0;
                                    }

                                    // A non-numeric history flag throws, ending the loop.
                                    int existeEnHistorial = capituloObj.getInt("existe_en_historial");
                                    if (idcliente.equals("32")) {
                                        linkCapitulo = "https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4";
                                    }

                                    // The argument order is the same as in obtenerListaSeries, and
                                    // the id read as "id" goes in the eighth position.
                                    ListaCapitulo listaCapitulo = new ListaCapitulo(temporada, capitulo, audio, linkCapitulo, tag, existeEnHistorial, idserie, id, minutos);

                                    listaCapitulos.add(listaCapitulo);
                                }

                                // Y luego, configuras esta lista en una serie
                                serie.setCapitulos(listaCapitulos);

                                seriesLista.add(serie);
                            }

                        } catch (JSONException e) {
                            // The error is only printed, and onSuccess below still runs with the
                            // series parsed so far.
                            e.printStackTrace();
                        }

                        //Devuelve los datos procesados en el callback
                        callback.onSuccess(seriesLista);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach the caller only through onError with the error's
                // string form.
                error.printStackTrace();
                //Devuelve el error en el callback
                callback.onError(error.toString());
            }
        });
        // Añadir la solicitud a la cola de Volley
        requestQueue.add(request);
    }
//--------------------------------------------------------------------------------------------------------------

    //Devuelve la lista de capitulos
    public void ObtenerCapitulos(String idserie, final VolleyCallback callback) {
        // The series id arrives as a String and is percent-encoded, unlike
        // obtenerSeriesRecomentadas, which takes an int. The saved client id is appended
        // unencoded.
        url = Utils.url + "APIS/Obtenercapitulos.php?idserie=" + Uri.encode(idserie) + "&idcliente=" + idcliente;
        // Crear la solicitud JsonArrayRequest
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    // The answer is parsed as whole series objects, each with its "listacapitulos"
                    // array, so callers read the episodes from the Serie entries in the returned
                    // list.
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        //Procesar los datos
                        List<Serie> seriesLista = new ArrayList<>();
                        // A JSONException on any series ends the loop, and the callback gets the
                        // series finished before it.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objeto = jsonArray.getJSONObject(i);
                                Serie serie = new Serie();
                                //Recibir todos los datos de la lista de series
                                serie.setNombre(objeto.getString("nombre"));
                                serie.setDescripcion(objeto.getString("descripcion")); // en tu JSON la clave parece ser 'descripcion', no 'descripción'
                                String fechaString = objeto.getString("fecha");

                                // Creando un SimpleDateFormat que coincide con el formato de la fecha
                                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // A date that fails to parse only leaves fecha unset for that
                                    // series.
                                    Date fecha = formato.parse(fechaString);
                                    serie.setFecha(fecha);
                                    // Ahora fecha es un objeto Date
                                } catch (ParseException e) {
                                    // Manejar la excepción si la fecha no tiene el formato esperado
                                    e.printStackTrace();
                                }

                                serie.setId(objeto.getInt("id"));
                                serie.setRating(objeto.getDouble("rating"));
                                serie.setAudio(objeto.getString("audio"));
                                serie.setDuracion(objeto.getInt("duracion"));
                                serie.setVistas(objeto.getInt("vistas"));
                                // As in the other methods, "repeticiones" feeds setAgregado.
                                serie.setAgregado(objeto.getInt("repeticiones"));
                                serie.setEnlaceTrailer(objeto.getString("enlace_trailer"));
                                serie.setPoster(objeto.getString("poster"));
                                serie.setMiniPoster(objeto.getString("miniposter"));

                                //Generos
                                JSONArray generosArray = objeto.getJSONArray("generos");
                                List<String> generosLista = new ArrayList<>();
                                for (int j = 0; j < generosArray.length(); j++) {
                                    generosLista.add(generosArray.getString(j));
                                }
                                serie.setGeneros(generosLista);

                                // Datos de demostración para el cliente 32
                                if (idcliente.equals("32")) {
                                    serie.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                    serie.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                    // With the saved id "32" the name follows the loop index, as
                                    // in obtenerListaSeries.
                                    serie.setNombre("Nueva Serie " + i);
                                    serie.setDescripcion("Estos es la descripcion de la nueva serie 1");
                                }


                                // Parsear y establecer listacapitulos
                                JSONArray capitulosArray = objeto.getJSONArray("listacapitulos");

                                // Aquí, convierte el JSONArray en un List<ListaCapitulo>
                                List<ListaCapitulo> listaCapitulos = new ArrayList<>();
                                // Each episode object must carry all nine keys read below, or
                                // parsing stops.
                                for (int j = 0; j < capitulosArray.length(); j++) {
                                    JSONObject capituloObj = capitulosArray.getJSONObject(j);

                                    int temporada = capituloObj.getInt("temporada");
                                    int id = capituloObj.getInt("id");
                                    int capitulo = capituloObj.getInt("capitulo");
                                    String audio = capituloObj.getString("audio");
                                    String linkCapitulo = capituloObj.getString("link_capitulo");
                                    String tag = capituloObj.getString("tag");
                                    // The separate name keeps the String parameter idserie, which
                                    // is used in the URL, apart from the int series id that each
                                    // episode carries.
                                    int idserie2 = capituloObj.getInt("idserie");

                                    // A missing "minutos" throws here rather than defaulting.
                                    Integer minutos = capituloObj.getInt("minutos");
                                    if (minutos == null) {
                                        minutos = 0;
                                    }


                                    int existeEnHistorial = capituloObj.getInt("existe_en_historial");
                                    if (idcliente.equals("32")) {
                                        linkCapitulo = "https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4";
                                    }

                                    // idserie2 goes in the seventh position and the episode id in
                                    // the eighth.
                                    ListaCapitulo listaCapitulo = new ListaCapitulo(temporada, capitulo, audio, linkCapitulo, tag, existeEnHistorial, idserie2, id, minutos);

                                    listaCapitulos.add(listaCapitulo);
                                }

                                // Y luego, configuras esta lista en una serie
                                serie.setCapitulos(listaCapitulos);

                                seriesLista.add(serie);
                            }

                        } catch (JSONException e) {
                            // Only printed, so onSuccess below still receives the partial list.
                            e.printStackTrace();
                        }

                        //Devuelve los datos procesados en el callback
                        callback.onSuccess(seriesLista);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller receives just the string form of the Volley error.
                error.printStackTrace();
                //Devuelve el error en el callback
                callback.onError(error.toString());
            }
        });
        // Añadir la solicitud a la cola de Volley
        requestQueue.add(request);
    }
//--------------------------------------------------------------------------------------------------------------

    //Devuelve las lista de series recomendadas
    public void obtenerSeriesRecomentadas(int id, final VolleyCallback callback) {

        // The int id is appended as decimal text, so 12 gives "?id=12&idcliente=" followed by the
        // saved id. Digits and a leading minus sign need no URL encoding.
        url = Utils.url + "APIS/SeriesRecLesus2.php?id=" + id + "&idcliente=" + idcliente;

        // Crear la solicitud JsonArrayRequest
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    // The parsing matches the other fetch methods, so the server must send the
                    // same keys for recommended series.
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        //Procesar los datos
                        List<Serie> seriesLista = new ArrayList<>();
                        // One JSON failure ends the loop, and the series parsed before it are
                        // still returned.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objeto = jsonArray.getJSONObject(i);
                                Serie serie = new Serie();
                                //Recibir todos los datos de la lista de series
                                serie.setNombre(objeto.getString("nombre"));
                                serie.setDescripcion(objeto.getString("descripcion")); // en tu JSON la clave parece ser 'descripcion', no 'descripción'
                                String fechaString = objeto.getString("fecha");

                                // Creando un SimpleDateFormat que coincide con el formato de la fecha
                                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // An unparseable date skips setFecha only.
                                    Date fecha = formato.parse(fechaString);
                                    serie.setFecha(fecha);
                                    // Ahora fecha es un objeto Date
                                } catch (ParseException e) {
                                    // Manejar la excepción si la fecha no tiene el formato esperado
                                    e.printStackTrace();
                                }

                                serie.setId(objeto.getInt("id"));
                                serie.setRating(objeto.getDouble("rating"));
                                serie.setAudio(objeto.getString("audio"));
                                serie.setDuracion(objeto.getInt("duracion"));
                                serie.setVistas(objeto.getInt("vistas"));
                                // "repeticiones" maps to setAgregado here too.
                                serie.setAgregado(objeto.getInt("repeticiones"));
                                serie.setEnlaceTrailer(objeto.getString("enlace_trailer"));
                                serie.setPoster(objeto.getString("poster"));
                                serie.setMiniPoster(objeto.getString("miniposter"));

                                //Generos
                                JSONArray generosArray = objeto.getJSONArray("generos");
                                List<String> generosLista = new ArrayList<>();
                                for (int j = 0; j < generosArray.length(); j++) {
                                    generosLista.add(generosArray.getString(j));
                                }
                                serie.setGeneros(generosLista);

                                // Datos de demostración para el cliente 32
                                if (idcliente.equals("32")) {
                                    serie.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                    serie.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                    // With the saved id "32" the names follow the position in this
                                    // recommendation list.
                                    serie.setNombre("Nueva Serie " + i);
                                    serie.setDescripcion("Estos es la descripcion de la nueva serie 1");
                                }

                                // Parsear y establecer listacapitulos
                                JSONArray capitulosArray = objeto.getJSONArray("listacapitulos");

                                // Aquí, convierte el JSONArray en un List<ListaCapitulo>
                                List<ListaCapitulo> listaCapitulos = new ArrayList<>();
                                for (int j = 0; j < capitulosArray.length(); j++) {
                                    JSONObject capituloObj = capitulosArray.getJSONObject(j);

                                    int temporada = capituloObj.getInt("temporada");
                                    int capitulo = capituloObj.getInt("capitulo");
                                    // Named idd because the method parameter id is in scope here,
                                    // which keeps the episode id separate from the requested
                                    // series id used in the URL.
                                    int idd = capituloObj.getInt("id");
                                    String audio = capituloObj.getString("audio");
                                    String linkCapitulo = capituloObj.getString("link_capitulo");
                                    String tag = capituloObj.getString("tag");
                                    int idserie = capituloObj.getInt("idserie");

                                    // A missing "minutos" key throws and ends parsing.
                                    Integer minutos = capituloObj.getInt("minutos");
                                    if (minutos == null) {
                                        minutos = 0;
                                    }

                                    int existeEnHistorial = capituloObj.getInt("existe_en_historial");

                                    if (idcliente.equals("32")) {
                                        linkCapitulo = "https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4";
                                    }

                                    // The series id goes in the seventh position and the episode
                                    // id idd in the eighth.
                                    ListaCapitulo listaCapitulo = new ListaCapitulo(temporada, capitulo, audio, linkCapitulo, tag, existeEnHistorial, idserie, idd, minutos);

                                    listaCapitulos.add(listaCapitulo);
                                }

                                // Y luego, configuras esta lista en una serie
                                serie.setCapitulos(listaCapitulos);

                                seriesLista.add(serie);
                            }

                        } catch (JSONException e) {
                            // The error is printed, and onSuccess still follows with the partial
                            // list.
                            e.printStackTrace();
                        }

                        //Devuelve los datos procesados en el callback
                        callback.onSuccess(seriesLista);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures reach callers only as the error's string form through onError.
                error.printStackTrace();
                //Devuelve el error en el callback
                callback.onError(error.toString());
            }
        });
        // Añadir la solicitud a la cola de Volley
        requestQueue.add(request);
    }
//--------------------------------------------------------------------------------------------------------------

    //Devuelve las lista de series listas
    public void obtenerSeriesListas(int idcliente, final VolleyCallback callback) {

        // The int parameter is used here, not the saved field. Calling with 7 requests
        // "listaseries.php?idcliente=7" even if the saved id differs, while the "32" checks below
        // still read the saved String.
        url = Utils.url + "APIS/listaseries.php?idcliente=" + idcliente;

        // Crear la solicitud JsonArrayRequest
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        //Procesar los datos
                        List<Serie> seriesLista = new ArrayList<>();
                        // One JSONException ends the loop, and the completed series are still
                        // delivered.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objeto = jsonArray.getJSONObject(i);
                                Serie serie = new Serie();
                                //Recibir todos los datos de la lista de series
                                serie.setNombre(objeto.getString("nombre"));
                                serie.setDescripcion(objeto.getString("descripcion")); // en tu JSON la clave parece ser 'descripcion', no 'descripción'
                                String fechaString = objeto.getString("fecha");


                                // Creando un SimpleDateFormat que coincide con el formato de la fecha
                                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // A bad date skips only setFecha for this series.
                                    Date fecha = formato.parse(fechaString);
                                    serie.setFecha(fecha);
                                    // Ahora fecha es un objeto Date
                                } catch (ParseException e) {
                                    // Manejar la excepción si la fecha no tiene el formato esperado
                                    e.printStackTrace();
                                }

                                serie.setId(objeto.getInt("id"));
                                serie.setRating(objeto.getDouble("rating"));
                                serie.setAudio(objeto.getString("audio"));
                                serie.setDuracion(objeto.getInt("duracion"));
                                serie.setVistas(objeto.getInt("vistas"));

                                // Unlike the other four fetch methods, this one does not read
                                // "repeticiones", so setAgregado is not called on these series.
                                serie.setEnlaceTrailer(objeto.getString("enlace_trailer"));
                                serie.setPoster(objeto.getString("poster"));
                                serie.setMiniPoster(objeto.getString("miniposter"));

                                //Generos
                                JSONArray generosArray = objeto.getJSONArray("generos");
                                List<String> generosLista = new ArrayList<>();
                                for (int j = 0; j < generosArray.length(); j++) {
                                    generosLista.add(generosArray.getString(j));
                                }
                                // Genre order follows the server's array.
                                serie.setGeneros(generosLista);

                                // Datos de demostración para el cliente 32
                                if (SerieRequest.this.idcliente.equals("32")) {
                                    // The replacement depends on the saved id, so a call with the
                                    // parameter 32 and a different saved id keeps the server's
                                    // values.
                                    serie.setPoster("https://images.ecestaticos.com/leU_vr7vwdksdq_fkLknTvqTmlw=/0x90:1696x1041/1600x900/filters:fill(white):format(jpg)/f.elconfidencial.com%2Foriginal%2F4eb%2Fa77%2F5f9%2F4eba775f9bbe9f2f8c602b8731e81a46.jpg");
                                    serie.setMiniPoster("https://d1csarkz8obe9u.cloudfront.net/posterpreviews/free-customisable-movie-film-theatre-flyer-template-6af98575c3a57ee2510756fe7740666b_screen.jpg");
                                    serie.setNombre("Nueva Serie " + i);
                                    serie.setDescripcion("Estos es la descripcion de la nueva serie 1");
                                }


                                // Parsear y establecer listacapitulos
                                JSONArray capitulosArray = objeto.getJSONArray("listacapitulos");

                                // Aquí, convierte el JSONArray en un List<ListaCapitulo>
                                List<ListaCapitulo> listaCapitulos = new ArrayList<>();
                                for (int j = 0; j < capitulosArray.length(); j++) {
                                    JSONObject capituloObj = capitulosArray.getJSONObject(j);

                                    // All nine episode keys are required, as in the other methods.
                                    int temporada = capituloObj.getInt("temporada");
                                    int capitulo = capituloObj.getInt("capitulo");
                                    int idd = capituloObj.getInt("id");
                                    String audio = capituloObj.getString("audio");
                                    int idserie = capituloObj.getInt("idserie");
                                    String linkCapitulo = capituloObj.getString("link_capitulo");
                                    String tag = capituloObj.getString("tag");

                                    // A missing "minutos" key throws and ends parsing.
                                    Integer minutos = capituloObj.getInt("minutos");
                                    if (minutos == null) {
                                        minutos = 0;
                                    }


                                    int existeEnHistorial = capituloObj.getInt("existe_en_historial");

                                    // The int parameter idcliente shadows the field inside this
                                    // method. SerieRequest.this is needed to reach the saved
                                    // String, because equals cannot be called on a primitive int.
                                    if (SerieRequest.this.idcliente.equals("32")) {
                                        linkCapitulo = "https://archive.org/download/starwarsbattlefront2capitalsupremacygameplaynocommentary/Star%20Wars%20Battlefront%202%20Capital%20Supremacy%20Gameplay%20%28No%20Commentary%29.mp4";
                                    }
                                    // The argument order is the same as in the other methods, with
                                    // idd as the episode id.
                                    ListaCapitulo listaCapitulo = new ListaCapitulo(temporada, capitulo, audio, linkCapitulo, tag, existeEnHistorial, idserie, idd, minutos);

                                    listaCapitulos.add(listaCapitulo);
                                }

                                // Y luego, configuras esta lista en una serie
                                serie.setCapitulos(listaCapitulos);

                                seriesLista.add(serie);
                            }

                        } catch (JSONException e) {
                            // Only printed, and onSuccess below still runs.
                            e.printStackTrace();
                        }

                        //Devuelve los datos procesados en el callback
                        callback.onSuccess(seriesLista);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller gets only the string form of the error.
                error.printStackTrace();
                //Devuelve el error en el callback
                callback.onError(error.toString());
            }
        });
        // Añadir la solicitud a la cola de Volley
        requestQueue.add(request);
    }

//-----------------------------------------------------------------------------------------------------

    private SSLSocketFactory getSSLSocketFactory(Context context) throws CertificateException,
            KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        // Cargar el certificado CA desde la carpeta raw
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // R.raw.certcn must hold an X.509 certificate in PEM or DER form, and generateCertificate
        // reads the first one in the stream.
        InputStream caInput = context.getResources().openRawResource(R.raw.certcn);
        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();

        // Crear un KeyStore que contiene el certificado CA
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // load(null, null) initializes an empty store. Without it, setCertificateEntry throws
        // KeyStoreException because the store is not initialized.
        keyStore.load(null, null);
        // The store holds only this certificate, so the trust managers built from it accept only
        // chains that lead to it and not the system CAs.
        keyStore.setCertificateEntry("ca", ca);

        // Crear un TrustManager que confíe en el CA anterior
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // The factory's managers take their trust anchors from the one-entry keystore built above.
        tmf.init(keyStore);

        // Envolver el TrustManager que confía en el CA anterior
        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());

        // Crear un SSLSocketFactory que utilice el TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers means no client certificate is offered, and a null
        // SecureRandom selects the default source.
        sslContext.init(null, wrappedTrustManagers, null);

        // createConnection gives this factory to each HttpsURLConnection. Hostname checking still
        // uses the connection's own HostnameVerifier, which this code does not change.
        return sslContext.getSocketFactory();
    }

    /**
     * Wraps the first manager produced by the factory. Its result goes to SSLContext.init, which
     * uses the first X509TrustManager in the array.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // For the default algorithm on Android the first manager is an X509TrustManager; any other
        // type would make this cast throw ClassCastException.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];

        // A one-element array holding the wrapper, so every trust decision for these sockets goes
        // through the methods below.
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        // Reports the issuers of the underlying manager, which here is only the
                        // bundled CA.
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        try {
                            if (certs != null && certs.length > 0) {
                                certs[0].checkValidity();
                            } else {
                                originalTrustManager.checkClientTrusted(certs, authType);
                            }
                        } catch (CertificateException e) {
                            Log.w("checkClientTrusted", e.toString());
                        }
                    }

                    // Throws CertificateException when the server chain does not lead to the
                    // bundled CA or fails validation. That aborts the handshake, and the caller
                    // then receives onError with the resulting Volley error.
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        // La cadena del servidor debe estar firmada por el CA cargado
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }
}
