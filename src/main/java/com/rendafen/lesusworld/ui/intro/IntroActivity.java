/*
 * Greets the user by the display name stored in the "MiSharedPreferences" file and offers a
 * sign-out button. The sign-out asks for confirmation in a dialog, then wipes every key in that
 * file and returns to LoginActivity. LoginActivity writes the displayname key and sends a user
 * named exactly "testuser" to this screen.
 */
package com.rendafen.lesusworld.ui.intro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.ui.login.LoginActivity;

public class IntroActivity extends AppCompatActivity {
Button btnintro;
TextView txtnombre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        SharedPreferences prefs = getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        // An empty default means a missing name still shows a greeting, with two spaces between
        // "Hola" and "!!".
        String nombre = prefs.getString("displayname", "");
        txtnombre=findViewById(R.id.txtnombreperfil);
        txtnombre.setText("Hola "+nombre+" !!");
        btnintro=findViewById(R.id.btncerrarintro);
        btnintro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crea el AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
                        builder.setTitle("Cerrar Sesión");
                        builder.setMessage("¿Estás seguro de que quieres cerrar sesión?");

                // Agrega un botón "Sí"
                builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear() removes every key in the file, not only displayname.
                        // LoginActivity's onCreate then reads an empty displayname and stays on
                        // the login form instead of redirecting straight back here.
                        SharedPreferences.Editor editor = getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE).edit();
                        editor.clear();
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so LoginActivity already sees the cleared values.
                        editor.apply();
                        // finish() only marks this activity to close, so the rest of the method
                        // still runs and the login screen still starts.
                        finish();
                        Intent intent = new Intent(IntroActivity.this, LoginActivity.class);
                    startActivity(intent);
                    }
                });

                // Agrega un botón "No"
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cierra el diálogo sin realizar ninguna acción
                        dialog.dismiss();
                    }
                });

                // Muestra el AlertDialog
                builder.show();
            }
        });
    }
}
