/*
 * Plays an MP4 episode full screen with ExoPlayer, either a single video URL or an episode from a
 * list passed in the arguments. In list mode the list is sorted by season, then episode, and
 * posicionDeseada indexes the sorted list. Siguiente and Anterior move that index, swap the media
 * item, rebuild the title and send a history request with the new episode's ids. The next and
 * previous buttons and the end of playback act only in list mode. SalirPant is the exit path for
 * the full-screen button, back press, leaving landscape and running past the last episode: it
 * releases the player, removes the fragment tagged fullscreen and restores portrait with the
 * action bar.
 */
package com.rendafen.lesusworld.ui.fullscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.ListaCapitulo;
import com.rendafen.lesusworld.clases.UserRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FullScreenFragment extends Fragment {
    ExoPlayer player;
    PlayerView playerView;
    TextView titulom;
    ImageButton next, prev, full;
    String titulo;
    /**
     * Becomes true in SalirPant and is never reset here.
     */
    public boolean salio=false;
    /**
     * Index of the playing episode in the sorted listaDeObjetos; it starts from the position
     * argument, which must be a valid index after sorting.
     */
    int posicionDeseada = 0;

    /**
     * Filled with the sorted episode links only in list mode, and read once to pick the starting
     * URL.
     */
    List<String> listaurl = new ArrayList<>();

    List<ListaCapitulo> listaDeObjetos;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen, container, false);
        playerView = view.findViewById(R.id.player_view_full);
        titulom = view.findViewById(R.id.titulo_player);

        player = new ExoPlayer.Builder(getActivity()).build();
        playerView.setPlayer(player);
        next = view.findViewById(R.id.exoss_next);
        prev = view.findViewById(R.id.exoss_prev);
        full = view.findViewById(R.id.exoss_fullscreen);
        // The client id that Siguiente and Anterior send is read from this private preferences
        // file under the key idcliente, and is an empty string when absent.
        sharedPreferences = getActivity().getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);



        // With no arguments nothing is loaded; the buttons are still wired, but the player stays
        // empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String video = arguments.getString("video");

            titulo = arguments.getString("titulo");
            titulom.setText(titulo);
            int minutos = arguments.getInt("minutos");

            posicionDeseada=arguments.getInt("position");
            // Unchecked cast: the serializable value must be a List of ListaCapitulo, or null for
            // single-video mode.
            listaDeObjetos = (List<ListaCapitulo>) arguments.getSerializable("miLista");


            CapitulosComparator capComp = new CapitulosComparator();
            if (listaDeObjetos!=null) {
                // Sorting happens before the position is used, so the position argument refers to
                // the sorted order, not the order that was sent.
                Collections.sort(listaDeObjetos, capComp);
                for (ListaCapitulo cap : listaDeObjetos) {
                    listaurl.add(cap.getLinkCapitulo());
                    Log.d("chucah",cap.getLinkCapitulo());
                }

                // listaurl.get throws if the position is outside the list; in list mode Reproducir
                // takes its item from listaDeObjetos at the same index.
                Reproducir(listaurl.get(posicionDeseada),minutos);
            }else
            {
                Reproducir(video,minutos);
            }



        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listaDeObjetos!=null) {
                Siguiente();
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listaDeObjetos!=null) {
                    Anterior();
                }
            }
        });

        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalirPant();
            }
        });

        // Registered with the view's lifecycle owner, so the callback is dropped when this view is
        // destroyed; while it is active, back goes through SalirPant instead of the default
        // handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SalirPant();
            }
        });


        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Reaching the end of an episode advances automatically, and after the last
                // episode this ends full screen through SalirPant.
                if (state == Player.STATE_ENDED && listaDeObjetos != null) {
                    // Acción cuando el video ha terminado
                    Siguiente();
                }
            }
        });


        return view;
    }

    /**
     * Orders episodes by season, then by episode number within a season; equal pairs return 0 and,
     * because Collections.sort is stable, keep their incoming order. Example: season 2 episode 1
     * sorts after season 1 episode 9.
     */
    public class CapitulosComparator implements Comparator<ListaCapitulo> {
        @Override
        public int compare(ListaCapitulo capitulo1, ListaCapitulo capitulo2) {
            // Comparar por temporada
            int comparacionTemporada = Integer.compare(capitulo1.getTemporada(), capitulo2.getTemporada());
            if (comparacionTemporada != 0) {
                return comparacionTemporada;
            }

            // Si la temporada es igual, comparar por capítulo
            int comparacionCapitulo = Integer.compare(capitulo1.getCapitulo(), capitulo2.getCapitulo());
            if (comparacionCapitulo != 0) {
                return comparacionCapitulo;
            }

            // Si temporada y capítulo son iguales, retornar 0
            return 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any change to a non-landscape orientation closes the player.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // La orientación ya no es horizontal, salir del fragmento
            SalirPant();
        }
    }

    /**
     * Runs in this order: stop and release the player, remove the fragment found under the tag
     * fullscreen if it exists, lock the activity to portrait, and show the action bar if there is
     * one. Needs an attached activity, since every step after the release goes through
     * getActivity.
     */
    void SalirPant() {
        player.stop();player.release();
        Fragment fullscreenFragment = getActivity().getSupportFragmentManager().findFragmentByTag("fullscreen");
        salio=true;
        if (fullscreenFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fullscreenFragment).commit();
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (((AppCompatActivity)getActivity()).getSupportActionBar()!=null) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();}
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Libera los recursos del reproductor al destruir el fragmento
        if (player != null) {
            player.stop();
            player.release();
        }
    }
    /**
     * When a list is present, the video argument is ignored and the item comes from listaDeObjetos
     * at posicionDeseada; otherwise video is played. The media is always declared as MP4.
     */
    void Reproducir(String video, int minutos){
        Log.d("chuchaza","0segundos");
        if (listaDeObjetos!=null)
        {
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(listaDeObjetos.get(posicionDeseada).getLinkCapitulo())
                .setMimeType(MimeTypes.APPLICATION_MP4)

                .build();
            player.setMediaItem(mediaItem);
    }
        else
        {
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(video)
                    .setMimeType(MimeTypes.APPLICATION_MP4)

                    .build();

            player.setMediaItem(mediaItem);
        }
        // Starts at the minute received; without one, at the beginning.
        player.seekTo(minutos * 60000L);
        // The seek of minutos times 60000 ms is set before prepare, and the long literal keeps the
        // product from overflowing int; minutos 3 gives 180000 ms.
        player.prepare();
        player.setPlayWhenReady(true); // Iniciar la reproducción automáticamente
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing keeps the player and its position; nothing in this fragment resumes playback
        // afterwards.
        if (player != null) {
           player.pause();
        }
    }

    /**
     * Moves one episode forward; once the index passes the end, for example 5 with a list of 5,
     * SalirPant closes the player instead. The title is rebuilt from the first two |-separated
     * parts of the original titulo argument, which must contain at least one |. For titulo "A | B
     * | x" and season 1 episode 4, it becomes "A | B | Temporada 1 | Capitulo 4".
     */
    void Siguiente(){
        String idCliente = sharedPreferences.getString("idcliente", "");
        posicionDeseada++;
        if (posicionDeseada >= listaDeObjetos.size()) {
            SalirPant();
        }else {
            Log.d("chucha", posicionDeseada + "---" + listaDeObjetos.size());
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(listaDeObjetos.get(posicionDeseada).getLinkCapitulo())
                    .setMimeType(MimeTypes.APPLICATION_MP4)
                    .build();
            player.setMediaItem(mediaItem);
            String[] partes = titulo.split("\\|");
            titulom.setText(partes[0].trim() + " | " + partes[1].trim() + " | Temporada "
                    + listaDeObjetos.get(posicionDeseada).getTemporada() + " | Capitulo " + listaDeObjetos.get(posicionDeseada).getCapitulo());
            player.prepare();
            // Seeking to 0 makes each new episode start at the beginning, whatever minute the
            // first one started at.
            player.seekTo(0);
            player.setPlayWhenReady(true);

            // Sends the new episode's series id, season and episode id, plus the stored client id,
            // to AgregarHistorial, each turned into a string by concatenating with an empty
            // string; failures are only logged.
            UserRequest userRequest= new UserRequest(getContext());
            userRequest.AgregarHistorial(new UserRequest.VolleyCallback() {
                @Override
                public void onSuccess(String mensaje) {
                    // The player may have been left and detached before the answer.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), mensaje, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.d("chucha",error);

                }
            }, ""+ listaDeObjetos.get(posicionDeseada).getIdSerie(), ""+ listaDeObjetos.get(posicionDeseada).getTemporada(), ""+ listaDeObjetos.get(posicionDeseada).getId_capitulo(), ""+idCliente);

            // Shows at once, without waiting for any reply to the history request.
            Toast.makeText(getContext(), "Siguiente capitulo.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Moves one episode back and clamps at index 0, so on the first episode it restarts that
     * episode from the beginning and still sends the history request. The title, playback and
     * history steps follow Siguiente.
     */
    void Anterior(){
        String idCliente = sharedPreferences.getString("idcliente", "");
        posicionDeseada--;
        if(posicionDeseada<0){
            posicionDeseada=0;
        }

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(listaDeObjetos.get(posicionDeseada).getLinkCapitulo())
                    .setMimeType(MimeTypes.APPLICATION_MP4)
                    .build();
            player.setMediaItem(mediaItem);
            String[] partes = titulo.split("\\|");
            titulom.setText(partes[0].trim() + " | " + partes[1].trim() + " | Temporada "
                    + listaDeObjetos.get(posicionDeseada).getTemporada() + " | Capitulo " + listaDeObjetos.get(posicionDeseada).getCapitulo());
        player.prepare();
        player.seekTo(0);
        player.setPlayWhenReady(true);

            UserRequest userRequest= new UserRequest(getContext());
            userRequest.AgregarHistorial(new UserRequest.VolleyCallback() {
                @Override
                public void onSuccess(String mensaje) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), mensaje, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.d("chucha",error);

                }
            }, ""+ listaDeObjetos.get(posicionDeseada).getIdSerie(), ""+ listaDeObjetos.get(posicionDeseada).getTemporada(), ""+ listaDeObjetos.get(posicionDeseada).getId_capitulo(), ""+idCliente);

            Toast.makeText(getContext(), "Anterior Capitulo.", Toast.LENGTH_SHORT).show();
    }
}
