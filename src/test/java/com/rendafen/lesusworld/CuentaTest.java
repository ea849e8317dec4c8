/*
 * Drives LoginActivity, its registration fragment and IntroActivity under Robolectric against the
 * API replacement. The tests cover login, registration, Google sign-in and log-out. The helpers
 * fill fields and click views by id, read the stored session from the "MiSharedPreferences"
 * preferences, and read which activity was started from the shadow's queue of intents. Steps that
 * call the server are followed by esperar on an effect the user would see: a toast text, a
 * finishing activity, a removed fragment or a stored preference. Checks that fail before any
 * request is made are asserted at once.
 */
package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.rendafen.lesusworld.ui.intro.IntroActivity;
import com.rendafen.lesusworld.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, Google sign-in and the intro screen's log-out, against the API replacement. */
public class CuentaTest extends PruebaBase {

    /**
     * The session is read from the same preferences file the app writes. The tests check the keys
     * idcliente, displayname, email and photo.
     */
    static SharedPreferences sesion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
    }

    static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are attached before any click.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void escribirYEntrar(LoginActivity login, String email, String clave) {
        ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        ((EditText) login.findViewById(R.id.txt_pass)).setText(clave);
        login.findViewById(R.id.btnlogin).performClick();
    }

    static String abierta(Activity actividad) {
        // The shadow takes the intent off its queue, so a second call gives the next started
        // activity or null.
        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        // Null means no activity was started, which the rejected-login test relies on.
        return siguiente == null ? null : siguiente.getComponent().getClassName();
    }

    @Test
    public void iniciarSesionGuardaLaSesionYAbreLaPantallaPrincipal() throws Exception {
        LoginActivity login = login();
        escribirYEntrar(login, "ana@correo.com", "anatorres1");
        esperar(login::isFinishing);
        // The client id is stored as a string.
        assertEquals("2", sesion().getString("idcliente", null));
        assertEquals("Ana Torres", sesion().getString("displayname", null));
        assertEquals("ana@correo.com", sesion().getString("email", null));
        assertEquals(MainActivity.class.getName(), abierta(login));
        assertEquals("Bienvenido, Ana Torres", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iniciarSesionRechazadoVacioOSinConexion() throws Exception {
        LoginActivity login = login();
        // An empty password is rejected before any request, so the toast is checked without
        // waiting.
        escribirYEntrar(login, "ana@correo.com", "");
        assertEquals("Complete todos los campos.", ShadowToast.getTextOfLatestToast());

        escribirYEntrar(login, "ana@correo.com", "otraclave");
        // A wrong password is only rejected after the server answers, so the test waits for the
        // toast text.
        esperar(() -> "Correo o contraseña incorrectos.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(sesion().getString("idcliente", null));
        assertNull(abierta(login));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login is refused with a toast shown at once, without a
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        escribirYEntrar(login, "ana@correo.com", "anatorres1");
        assertEquals("No hay conexión a Internet", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The form is a fragment tagged "registrar". Idling the main looper runs the pending
     * transaction, so the lookup by tag finds it.
     */
    static Fragment abrirRegistro(LoginActivity login) {
        login.findViewById(R.id.btnregistrar).performClick();
        shadowOf(login.getMainLooper()).idle();
        return login.getSupportFragmentManager().findFragmentByTag("registrar");
    }

    /**
     * The form reuses ids such as txt_email and txt_pass. Looking them up in the fragment's own
     * view keeps them apart from the login fields.
     */
    static void registrar(Fragment registro, String email, String usuario, String clave, String clave2) {
        ((EditText) registro.requireView().findViewById(R.id.txt_email)).setText(email);
        ((EditText) registro.requireView().findViewById(R.id.txt_user)).setText(usuario);
        ((EditText) registro.requireView().findViewById(R.id.txt_pass)).setText(clave);
        ((EditText) registro.requireView().findViewById(R.id.txt_pass2)).setText(clave2);
        registro.requireView().findViewById(R.id.btnregistrar).performClick();
    }

    @Test
    public void registrarseCierraElFormularioYLaCuentaPuedeEntrar() throws Exception {
        LoginActivity login = login();
        Fragment registro = abrirRegistro(login);
        registrar(registro, "luis@correo.com", "Luis", "luisclave1", "luisclave1");
        // A successful registration removes the form, so the test waits for the fragment to be
        // detached.
        esperar(() -> !registro.isAdded());
        assertEquals("Registro exitoso, ya puede iniciar sesión.", ShadowToast.getTextOfLatestToast());

        // The new account can log in at once with the same credentials.
        escribirYEntrar(login, "luis@correo.com", "luisclave1");
        esperar(login::isFinishing);
        assertEquals("Luis", sesion().getString("displayname", null));
    }

    @Test
    public void registroRevisaElFormularioYElCorreoRepetido() throws Exception {
        LoginActivity login = login();
        Fragment registro = abrirRegistro(login);
        // The form checks empty fields, then matching passwords, then length, each before any
        // request. "luis123" has seven characters, one below the minimum of eight.
        registrar(registro, "luis@correo.com", "", "luisclave1", "luisclave1");
        assertEquals("Complete todos los campos.", ShadowToast.getTextOfLatestToast());
        registrar(registro, "luis@correo.com", "Luis", "luisclave1", "luisclave2");
        assertEquals("Las contraseñas deben ser iguales.", ShadowToast.getTextOfLatestToast());
        registrar(registro, "luis@correo.com", "Luis", "luis123", "luis123");
        assertEquals("La contraseña debe tener como mínimo 8 dígitos.", ShadowToast.getTextOfLatestToast());

        // A repeated email is only caught by the server. The form stays open, as the check on
        // isAdded shows.
        registrar(registro, "ana@correo.com", "Ana", "anaclave99", "anaclave99");
        esperar(() -> "El correo ya está registrado.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(registro.isAdded());
    }

    @Test
    public void volverYAtrasCierranElRegistro() {
        LoginActivity login = login();
        Fragment registro = abrirRegistro(login);
        registro.requireView().findViewById(R.id.btnvolver).performClick();
        shadowOf(login.getMainLooper()).idle();
        assertFalse(registro.isAdded());

        registro = abrirRegistro(login);
        // Back pops the form instead of closing the activity, as the check on isFinishing shows.
        login.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(login.getMainLooper()).idle();
        assertFalse(registro.isAdded());
        assertFalse(login.isFinishing());
    }

    /** Also a second back, which takes the form off the back stack, before the server's answer. */
    @Test
    public void volverAntesDeLaRespuestaDelRegistro() throws Exception {
        LoginActivity login = login();
        Fragment registro = abrirRegistro(login);
        registrar(registro, "luis@correo.com", "Luis", "luisclave1", "luisclave1");
        registro.requireView().findViewById(R.id.btnvolver).performClick();
        // Only the fragment transaction is run here, not the rest of the main looper's queue, so
        // the form is gone before the reply is handled.
        login.getSupportFragmentManager().executePendingTransactions();
        login.getOnBackPressedDispatcher().onBackPressed();
        login.getSupportFragmentManager().executePendingTransactions();
        // A null context shows the fragment is fully detached. The toast awaited next must still
        // appear, so the reply's handling cannot rely on the fragment being attached.
        assertNull(registro.getContext());
        esperar(() -> "Registro exitoso, ya puede iniciar sesión.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void googleGuardaElPerfilYElClienteQueDevuelveLaApi() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.buttongoogle).performClick();
        // The Google button starts an activity for result. The test captures that intent so it can
        // answer it.
        Intent pedido = shadowOf(login).getNextStartedActivityForResult().intent;
        // These extras stand in for the Google account the activity receives in the result.
        Intent cuenta = new Intent().putExtra("id", "g-77").putExtra("email", "marta@gmail.com")
                .putExtra("displayName", "Marta Ruiz").putExtra("photoUrl", "https://localhost/img/marta.jpg");
        shadowOf(login).receiveResult(pedido, Activity.RESULT_OK, cuenta);
        // The client id is saved only after the API answers with the client for this account, here
        // "33".
        esperar(() -> sesion().getString("idcliente", null) != null);
        assertEquals("33", sesion().getString("idcliente", null));
        assertEquals("Marta Ruiz", sesion().getString("displayname", null));
        assertEquals("marta@gmail.com", sesion().getString("email", null));
        assertEquals("https://localhost/img/marta.jpg", sesion().getString("photo", null));
        // The main screen is started through the application and not through the login activity,
        // so the Application overload of abierta is used.
        assertEquals(MainActivity.class.getName(), abierta(RuntimeEnvironment.getApplication()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleCanceladoSigueEnElLogin() {
        LoginActivity login = login();
        login.findViewById(R.id.buttongoogle).performClick();
        Intent pedido = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data, and no session field is written.
        shadowOf(login).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        assertNull(sesion().getString("displayname", null));
    }

    /**
     * Unlike the Activity overload, this one has no null check, so it throws when no activity was
     * started.
     */
    static String abierta(android.app.Application aplicacion) {
        return shadowOf(aplicacion).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void introSaludaYCierraLaSesionSoloConSi() {
        guardarSesion("1", "testuser", "testuser@correo.com");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The greeting is "Hola " followed by the stored display name and " !!".
        assertEquals("Hola testuser !!", ((android.widget.TextView) intro.findViewById(R.id.txtnombreperfil)).getText().toString());

        intro.findViewById(R.id.btncerrarintro).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs what the dialog's button posted. After "no" the session is untouched and the
        // screen stays open.
        shadowOf(intro.getMainLooper()).idle();
        assertEquals("testuser", sesion().getString("displayname", null));
        assertFalse(intro.isFinishing());

        intro.findViewById(R.id.btncerrarintro).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(intro.getMainLooper()).idle();
        // Confirming clears every stored preference, finishes the intro and opens the login
        // screen.
        assertTrue(sesion().getAll().isEmpty());
        assertTrue(intro.isFinishing());
        assertEquals(LoginActivity.class.getName(), abierta(intro));
    }
}
