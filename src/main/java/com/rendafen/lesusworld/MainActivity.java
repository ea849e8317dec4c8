/*
 * Sets up the drawer, the toolbar and the navigation host, then loads the catalogue before any
 * screen is shown. onCreate ends by calling CargarPeliculas. On success or error it calls
 * CargarSeries, which on success or error calls setGraph, so the two requests run one after the
 * other. navController is shared state: RestaurarNavegacion may swap it for the controller of a
 * new host, and the drawer listener and onSupportNavigateUp read the field each time, so they use
 * whichever controller is current.
 */
package com.rendafen.lesusworld;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.PeliculaRequest;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.SerieRequest;
import com.rendafen.lesusworld.clases.Utils;
import com.rendafen.lesusworld.ui.login.LoginActivity;

import java.util.List;

/**
 * Main screen: a toolbar and a drawer over the navigation host. The catalogue is loaded into
 * Utils first, and only then does the graph start on the home screen, which builds its rows from
 * it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field so that RestaurarNavegacion and onSupportNavigateUp reuse the same four
     * top-level destinations. On those four the toolbar shows the drawer icon, not an up arrow.
     */
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * May be replaced by RestaurarNavegacion, so code must read this field when it needs the
     * controller rather than keep an earlier copy.
     */
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_peliculas, R.id.nav_series, R.id.nav_perfil)
                .setOpenableLayout(drawer)
                .build();
        // The cast expects the layout's container to hold a NavHostFragment when the activity is
        // created; any other fragment there throws ClassCastException.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        navController = navHostFragment.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // setupWithNavController installs an item listener of its own, which the listener set next
        // replaces, so the last branch below has to call onNavDestinationSelected itself.
        NavigationUI.setupWithNavController(navigationView, navController);
        // Facebook, Cerrar sesión and Salir are actions, not destinations of the graph.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_facebook) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook))));
            } else if (id == R.id.nav_logout) {
                // Clearing the whole file removes idcliente, displayname and email, which
                // UserRequest stores at login, so no stored session is left.
                getSharedPreferences("MiSharedPreferences", MODE_PRIVATE).edit().clear().apply();
                // finish comes first, so pressing back from the login screen does not lead back
                // here.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (id == R.id.nav_quit) {
                // Closes this activity and every activity below it in the same task.
                finishAffinity();
            } else {
                // Must run before onNavDestinationSelected: it may replace navController, and the
                // navigation has to go through the new one.
                RestaurarNavegacion();
                NavigationUI.onNavDestinationSelected(item, navController);
            }
            // true marks the item as handled in every branch, including the three that leave this
            // screen.
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });
        CargarPeliculas();
    }

    /**
     * Both movie lists get the same answer, one for the rows and one for the banner. clear()
     * before addAll keeps a second load from doubling the entries. On error the lists keep
     * whatever they held, and the chain still goes on to the series.
     */
    void CargarPeliculas() {
        new PeliculaRequest(this).obtenerListaPeliculas(new PeliculaRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Pelicula> peliculas) {
                Utils.arrayPeliculas.clear();
                Utils.arrayPeliculas.addAll(peliculas);
                Utils.arrayPeliculasBanner.clear();
                Utils.arrayPeliculasBanner.addAll(peliculas);
                CargarSeries();
            }

            @Override
            public void onError(String error) {
                Log.d("chucha", error);
                CargarSeries();
            }
        });
    }

    /**
     * Whatever the answer, the home screen starts afterwards; without the catalogue its rows stay
     * empty.
     */
    void CargarSeries() {
        new SerieRequest(this).obtenerListaSeries(new SerieRequest.VolleyCallback() {
            @Override
            public void onSuccess(List<Serie> series) {
                Utils.arraySeries.clear();
                Utils.arraySeries.addAll(series);
                // setGraph shows the graph's start destination, so it waits until the series list
                // is filled as well.
                navController.setGraph(R.navigation.mobile_navigation);
            }

            @Override
            public void onError(String error) {
                Log.d("chucha", error);
                navController.setGraph(R.navigation.mobile_navigation);
            }
        });
    }

    /**
     * The screens' back buttons and details take the navigation host's place in its container; a
     * new host takes it back before the drawer navigates.
     */
    void RestaurarNavegacion() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The container still holds a navigation host, either the first one or one restored
        // earlier, so there is nothing to do.
        if (fragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) instanceof NavHostFragment) {
            return;
        }
        // Pops every back-stack entry, which removes the fragments that replaced the host before
        // the new host goes in.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavHostFragment host = NavHostFragment.create(R.navigation.mobile_navigation);
        fragmentManager.beginTransaction().replace(R.id.nav_host_fragment_content_main, host)
                .setPrimaryNavigationFragment(host).commitNow();
        navController = host.getNavController();
        // Only the action bar is rebound to the new controller. The drawer keeps the listener set
        // in onCreate, which reads the field.
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // On a top-level destination navigateUp opens the drawer, because the configuration names
        // it as the openable layout; anywhere else it pops the current controller's stack.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }
}
