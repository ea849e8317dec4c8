/*
 * Every public method fills a form map and hands it to Enviar, together with an AlExito action.
 * Enviar runs that action only when the answer's exito is true, and always before the callback.
 * The actions work directly on what the caller passed: the preferences file, an icon, a row, or
 * the Context itself. The login methods cast the Context to ActivityFinishListener and Registrarme
 * casts it to RegistroFinishListener. A Context that does not implement the needed interface
 * throws ClassCastException once the server accepts the request.
 */
package com.rendafen.lesusworld.clases;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rendafen.lesusworld.MainActivity;
import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.interfases.ActivityFinishListener;
import com.rendafen.lesusworld.interfases.RegistroFinishListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Account and list requests. Each one posts its form to a PHP endpoint under Utils.url over the
 * same pinned TLS as PeliculaRequest; the server answers {"exito": ..., "mensaje": ...} and the
 * message goes to onSuccess, whether the server accepted the request or refused it.
 */
public class UserRequest {
    /**
     * Each UserRequest builds its own queue, so creating many instances creates many queues.
     */
    private RequestQueue requestQueue;
    private Context context;

    public UserRequest(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast needs an https address, which Utils.url is; an http address would give
                // a connection of another class and a ClassCastException.
                HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // If the factory can't be built, the exception is only printed, and the
                    // connection goes on without a custom factory.
                    connection.setSSLSocketFactory(PeliculaRequest.getSSLSocketFactory(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return connection;
            }
        });
    }

    /**
     * onSuccess receives mensaje even when exito is false. onError receives a Volley error or a
     * JSON parsing error as text.
     */
    public interface VolleyCallback {
        void onSuccess(String message);
        void onError(String error);
    }

    /**
     * Lets an action throw JSONException, which Enviar turns into onError.
     */
    private interface AlExito {
        void accept(JSONObject respuesta) throws JSONException;
    }

    public void IniciarSesion(final VolleyCallback callback, String email, String password) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("email", email);
        parametros.put("password", password);
        // Order on success: store the three values, open the main screen, then ask the Context to
        // finish. If any of the three keys is missing, getString throws, apply is never reached,
        // nothing is stored and onError follows.
        Enviar("LoginLesus.php", parametros, callback, respuesta -> {
            SharedPreferences.Editor editor = context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE).edit();
            editor.putString("idcliente", respuesta.getString("idcliente"));
            editor.putString("displayname", respuesta.getString("nombre"));
            editor.putString("email", respuesta.getString("email"));
            editor.apply();
            context.startActivity(new Intent(context, MainActivity.class));
            ((ActivityFinishListener) context).onActivityFinishRequest();
        });
    }

    public void Registrarme(final VolleyCallback callback, String email, String usuario, String password) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("email", email);
        parametros.put("usuario", usuario);
        parametros.put("password", password);
        Enviar("RegistroLesus.php", parametros, callback,
                respuesta -> ((RegistroFinishListener) context).onFragmentFinishRequest());
    }

    /**
     * Sends the Google profile; the server finds or creates its client, whose id is stored before
     * the main screen opens.
     */
    public void EnviarDatos(final VolleyCallback callback, String id, String email, String foto, String nombre) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("idgoogle", id);
        parametros.put("email", email);
        parametros.put("foto", foto);
        parametros.put("nombre", nombre);
        Enviar("GoogleLesus.php", parametros, callback, respuesta -> {
            // Only idcliente is stored here, while IniciarSesion also stores the name and the
            // email.
            context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE).edit()
                    .putString("idcliente", respuesta.getString("idcliente")).apply();
            context.startActivity(new Intent(context, MainActivity.class));
            ((ActivityFinishListener) context).onActivityFinishRequest();
        });
    }

    public void Agregarlista(final VolleyCallback callback, String id, String tipo, String idcliente, ImageView icono) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("id", id);
        parametros.put("tipo", tipo);
        parametros.put("idcliente", idcliente);
        Enviar("AgregarListaLesus.php", parametros, callback, respuesta -> {
            // Only after the server has accepted the request: the icon becomes a check and stops
            // taking taps, so this row can't send the same title twice.
            icono.setImageResource(R.drawable.ic_check);
            icono.setClickable(false);
        });
    }

    public void Quitarlista(final VolleyCallback callback, String id, String tipo, String idcliente, View fila) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("id", id);
        parametros.put("tipo", tipo);
        parametros.put("idcliente", idcliente);
        // fila must still be attached when the answer arrives; otherwise getParent() is null and
        // removeView throws NullPointerException.
        Enviar("QuitarListaLesus.php", parametros, callback,
                respuesta -> ((ViewGroup) fila.getParent()).removeView(fila));
    }

    public void AgregarHistorial(final VolleyCallback callback, String idserie, String temporada, String idcapitulo, String idcliente) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("idserie", idserie);
        parametros.put("temporada", temporada);
        parametros.put("idcapitulo", idcapitulo);
        parametros.put("idcliente", idcliente);
        // No local action: the answer only reaches the callback.
        Enviar("AgregarHistorialLesus.php", parametros, callback, respuesta -> {
        });
    }

    /**
     * The address is the base from Utils.url followed by "APIS/" and the endpoint name; for
     * example, IniciarSesion posts to the base plus APIS/LoginLesus.php.
     */
    private void Enviar(String endpoint, Map<String, String> parametros, final VolleyCallback callback, AlExito alExito) {
        StringRequest request = new StringRequest(Request.Method.POST, Utils.url + "APIS/" + endpoint,
                response -> {
                    try {
                        JSONObject respuesta = new JSONObject(response);
                        // getBoolean throws if exito is missing or not a boolean, so such an
                        // answer reaches onError and the action does not run.
                        if (respuesta.getBoolean("exito")) {
                            alExito.accept(respuesta);
                        }
                        // Runs after the action, so the caller gets the message once preferences
                        // or views are already updated. If mensaje is missing, the action has
                        // already run and onError is still called.
                        callback.onSuccess(respuesta.getString("mensaje"));
                    } catch (JSONException e) {
                        callback.onError(e.toString());
                    }
                },
                error -> {
                    error.printStackTrace();
                    callback.onError(error.toString());
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body of the POST.
                return parametros;
            }
        };
        requestQueue.add(request);
    }
}
