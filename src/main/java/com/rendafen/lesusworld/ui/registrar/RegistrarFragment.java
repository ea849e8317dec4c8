/*
 * Shows a sign-up form and sends it to the server once local checks pass. Tapping the register
 * button runs, in order, a connectivity check, a non-empty check on all four fields, an equality
 * check on the two passwords and a minimum length of 8, showing a toast for the first one that
 * fails. Only then is UserRequest.Registrarme called with email, user and the first password. Both
 * the on-screen back button and the system back action go through Cerrar, which removes the
 * fragment registered under the tag "registrar".
 */
package com.rendafen.lesusworld.ui.registrar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.UserRequest;

public class RegistrarFragment extends Fragment {
    /**
     * Bound in onCreateView and read only inside the register click listener, so they are valid
     * while the inflated view exists.
     */
    EditText email,user,password, password2;
    Button btnregistrar,btnvolver;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_registrar,container,false);

        email = rootview.findViewById(R.id.txt_email);
        user = rootview.findViewById(R.id.txt_user);
        password = rootview.findViewById(R.id.txt_pass);
        password2 = rootview.findViewById(R.id.txt_pass2);

        btnregistrar = rootview.findViewById(R.id.btnregistrar);
        btnvolver = rootview.findViewById(R.id.btnvolver);

        btnvolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cerrar();
            }
        });
        btnregistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: with no network the form fields are not
                // inspected at all.
                if (isNetworkAvailable()) {
                    if (email.getText().length() > 0 && user.getText().length() > 0 && password.getText().length() > 0 && password2.getText().length() > 0) {
                        if (password2.getText().toString().equals(password.getText().toString())) {
                            // Both fields are equal at this point, so the two length tests check
                            // one value; "abc12345" (8 characters) passes, while "abc1234" gets
                            // the length toast.
                            if (password2.getText().length() >= 8 && password.getText().length() >= 8) {
                                new UserRequest(getContext()).Registrarme(new UserRequest.VolleyCallback() {
                                    @Override
                                    public void onSuccess(String codigo) {
                                        // The button's context stays, also once the form has gone.
                                        Toast.makeText(v.getContext(),codigo,Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // Failures are only logged, so the user sees no message
                                        // for a rejected registration.
                                        Log.d("chucha", message);
                                    }
                                }, email.getText().toString(), user.getText().toString(), password.getText().toString());
                            } else
                                Toast.makeText(getContext(), "La contraseña debe tener como mínimo 8 dígitos.", Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(getContext(), "Las contraseñas deben ser iguales.", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getContext(), "Complete todos los campos.", Toast.LENGTH_SHORT).show();
                } else
                Toast.makeText(getContext(), "No hay conexión a Internet", Toast.LENGTH_SHORT).show();
            }
        });

        // Created enabled and tied to the view's lifecycle owner, so it intercepts back only while
        // this form's view exists.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Cerrar();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return rootview;
    }

    public void Cerrar()
    {
        // Nothing happens when no fragment carries the tag "registrar", so closing works only if
        // this fragment was added under that tag.
        Fragment fragmentRegistrar = getActivity().getSupportFragmentManager().findFragmentByTag("registrar");
        if (fragmentRegistrar != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentRegistrar).commit();
        }
    }

    /**
     * True only when a connectivity service exists and reports an active network that is
     * connected; no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean conectado = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
                conectado = true;
        }
        return conectado;
    }
}
