/*
 * Serves as the entry screen, with three ways in: email and password sent through
 * UserRequest.IniciarSesion, Google sign-in through Play services, and a RegistrarFragment placed
 * over the form. A non-empty displayname in "MiSharedPreferences" counts as already signed in. In
 * that case onCreate empties the Utils lists, finishes this activity and opens MainActivity, or
 * IntroActivity for "testuser". A Google account is first saved to those preferences and then sent
 * with EnviarDatos. Other code closes this activity or the registration fragment through the two
 * listener interfaces, and both remote routes check connectivity first.
 */
package com.rendafen.lesusworld.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.rendafen.lesusworld.MainActivity;
import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.clases.Utils;
import com.rendafen.lesusworld.interfases.ActivityFinishListener;
import com.rendafen.lesusworld.interfases.RegistroFinishListener;
import com.rendafen.lesusworld.ui.intro.IntroActivity;
import com.rendafen.lesusworld.ui.registrar.RegistrarFragment;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ActivityFinishListener, RegistroFinishListener {
    Button btnregistrarse, buttonlogin;
    GoogleSignInClient gsc;
    GoogleSignInOptions gso;
    private static final String TAG = "MainActivity";
    SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;
    TextView txtuser, txtpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Oculta la barra de título y la barra de acción
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login2);
        // The action bar is null when the theme has none, and the check avoids a
        // NullPointerException in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        buttonlogin = findViewById(R.id.btnlogin);
        btnregistrarse = findViewById(R.id.btnregistrar);
        txtpass = findViewById(R.id.txt_pass);
        txtuser = findViewById(R.id.txt_email);
        btnregistrarse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                RegistrarFragment fragmentRegistro = new RegistrarFragment();
                // The tag "registrar" is what onFragmentFinishRequest looks up, and the back-stack
                // entry lets the back button undo this replace.
                fragmentTransaction.replace(R.id.container_fragmento, fragmentRegistro, "registrar");
                fragmentTransaction.addToBackStack("registrar");
                fragmentTransaction.commit();
            }
        });
        buttonlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked. A single space counts as content, so " " in both
                // fields passes and is sent.
                if (txtpass.getText().length() > 0 && txtuser.getText().length() > 0) {
                    if (isNetworkAvailable()) {
                        UserRequest userRequest = new UserRequest(LoginActivity.this);
                        userRequest.IniciarSesion(new UserRequest.VolleyCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // On success this callback only shows the server's response text
                                // as a toast.
                                Toast.makeText(LoginActivity.this, response, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String error) {
                                Log.d("chucha", error);
                            }
                        }, txtuser.getText().toString(), txtpass.getText().toString());
                    } else {
                        Toast.makeText(LoginActivity.this, "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Complete todos los campos.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // DEFAULT_SIGN_IN supplies the account id and basic profile. requestEmail() adds the
        // email, so getEmail() in navigateToSecondActivity has a value.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        gsc = GoogleSignIn.getClient(this, gso);
        sharedPreferences = getSharedPreferences("MiSharedPreferences", MODE_PRIVATE);
        String displayname = sharedPreferences.getString("displayname", "");
        ImageView imageView = findViewById(R.id.buttongoogle);
        // Any non-empty name counts as a session. finish() does not stop onCreate, so the Google
        // button listener below is still attached.
        if (!displayname.equals("")) {
            finish();
            Utils.arraySeries.clear();
            Utils.arrayPeliculas.clear();
            Intent intent = new Intent(this, MainActivity.class);

            // Verificar si es el usuario test
            if (displayname.equals("testuser")) {
                Intent introIntent = new Intent(this, IntroActivity.class);
                startActivity(introIntent);
            } else {
                startActivity(intent);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    /**
     * The request code 1000 must match the check in onActivityResult, or the Google result is
     * ignored.
     */
    void signIn() {
        if (isNetworkAvailable()) {
            Intent i = gsc.getSignInIntent();
            startActivityForResult(i, 1000);
        } else {
            Toast.makeText(this, "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Error de conexión", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1000 are handled. Any other code goes only to the
        // superclass.
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                navigateToSecondActivity(task);
            } catch (ApiException e) {
                // A failed or cancelled Google sign-in leaves the login screen as it is.
                Log.d(TAG, "signIn: " + e.getMessage());
            }
        }
    }

    void navigateToSecondActivity(Task<GoogleSignInAccount> completeTask) throws ApiException {
        // getResult(ApiException.class) rethrows the task's ApiException when sign-in failed or
        // was cancelled. onActivityResult catches it.
        GoogleSignInAccount account = completeTask.getResult(ApiException.class);
        if (account != null) {
            String displayName = account.getDisplayName();
            String email = account.getEmail();
            String id = account.getId();
            Uri photoUrl = account.getPhotoUrl();
            // The preferences are written before the network call. If EnviarDatos then fails,
            // displayname is still stored, and the next onCreate skips the login form.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("displayname", displayName);
            editor.putString("email", email);
            // String.valueOf on a null Uri gives the text "null". An account without a photo
            // therefore stores and sends "null".
            editor.putString("photo", String.valueOf(photoUrl));
            editor.apply();
            // The request opens the main screen and then finishes this activity, as the log in does.
            UserRequest userRequest = new UserRequest(LoginActivity.this);
            userRequest.EnviarDatos(new UserRequest.VolleyCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onError(String error) {
                    Log.e("chuccasasa", error);
                }
            }, id, email, String.valueOf(photoUrl), displayName);
        }
    }

    /**
     * Reached through ActivityFinishListener, so other code can close the login screen.
     */
    public void onActivityFinishRequest() {
        finish();
    }

    /**
     * Reached through RegistroFinishListener. It finds the registration fragment by the tag given
     * when it was added, and does nothing when that fragment is not present.
     */
    public void onFragmentFinishRequest() {
        Fragment registrarFragment = getSupportFragmentManager().findFragmentByTag("registrar");
        if (registrarFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(registrarFragment).commit();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and isConnected is true only
     * once a connection is established. A missing ConnectivityManager also counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
