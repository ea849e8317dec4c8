package com.rendafen.lesusworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendafen.lesusworld.ui.intro.IntroActivity;
import com.rendafen.lesusworld.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher routes by the stored session. */
public class InicioTest extends PruebaBase {

    @Test
    public void sinSesionMuestraElFormulario() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.btnlogin));
        assertTrue(login.findViewById(R.id.txt_email).isShown());
    }

    @Test
    public void conSesionAbreLaPantallaPrincipal() {
        guardarSesion("2", "Ana Torres", "ana@correo.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void usuarioDePruebaAbreLaIntroduccion() {
        guardarSesion("1", "testuser", "testuser@correo.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), siguiente.getComponent().getClassName());
    }
}
