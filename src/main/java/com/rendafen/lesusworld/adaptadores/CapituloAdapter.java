/*
 * Shows a season's episodes as a list of buttons labelled by season and episode number. Each
 * button is tinted dark gray when the episode is already in the viewer's history and golden
 * otherwise. Tapping a button hands the episode's link, number, minutes and list position to the
 * HometoMain callback and turns the button gray. For an episode not yet in history, the tap also
 * posts a history entry through UserRequest, using the client id stored in the
 * "MiSharedPreferences" preferences.
 */
package com.rendafen.lesusworld.adaptadores;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.ListaCapitulo;
import com.rendafen.lesusworld.clases.UserRequest;
import com.rendafen.lesusworld.interfases.HometoMain;

import java.util.ArrayList;

public class CapituloAdapter extends RecyclerView.Adapter<CapituloAdapter.CapituloViewHolder> {

    /**
     * The list is held by reference and read by position on every bind, so changes the caller
     * makes to it show up after a notify call.
     */
    private ArrayList<ListaCapitulo> listaCapitulos;
    Context context;
    HometoMain hometoMain;

    public CapituloAdapter(ArrayList<ListaCapitulo> listaCapitulos, Context context, HometoMain hometoMain) {
        this.listaCapitulos = listaCapitulos;
        this.context = context;
        this.hometoMain = hometoMain;
    }

    @Override
    public CapituloViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capitulo, parent, false);
        CapituloViewHolder viewHolder = new CapituloViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CapituloViewHolder holder, int position) {
        ListaCapitulo capitulo = listaCapitulos.get(position);
        Button btnTitulo = holder.btnTitulo;
        // The client id is read again on each bind. When nothing is stored it is the empty string,
        // and that empty value is still sent with the history request.
        SharedPreferences preferences = context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
        // Obtener datos de SharedPreferences
        String idcliente = preferences.getString("idcliente", "");

        // Formatear el texto como "Temporada x - Capitulo y"
        String texto = "Temporada " + capitulo.getTemporada() + " - " +  "Capitulo " + capitulo.getCapitulo();
        // Any value of one or more counts as watched. The tint is set in both branches, so a
        // recycled button never keeps the previous episode's colour.
        if(capitulo.getExiste_en_historial()>=1){
            btnTitulo.setBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY)); // Cambiar el color de fondo a gris oscuro
        }else{
            btnTitulo.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.golden)));
        }
        // Establecer el texto en el botón
        btnTitulo.setText(texto);

        holder.btnTitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The episode number is turned into a string by joining it with "". The position
                // passed is the one captured when this item was bound.
                hometoMain.EnviarCap(true,capitulo.getLinkCapitulo(),""+capitulo.getCapitulo(),capitulo.getMinutos(),position);
                btnTitulo.setBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY)); // Cambiar el color de fondo a gris oscuro
                //AGREGAR AL HISTORIAL
                if(capitulo.getExiste_en_historial()==0){
                    // The history request goes out only when the flag read at bind time is exactly
                    // zero. A success shows the message passed to onSuccess as a toast, while an
                    // error is only logged.
                    new UserRequest(context).AgregarHistorial(new UserRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String message) {
                            Log.d("chucha",message);
                        }
                    },""+capitulo.getIdSerie(),""+capitulo.getTemporada(),""+capitulo.getId_capitulo(),""+idcliente);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // One button per episode in the held list; an empty list shows nothing.
        return listaCapitulos.size();
    }

    public class CapituloViewHolder extends RecyclerView.ViewHolder {

        Button btnTitulo;

        public CapituloViewHolder(View view) {
            super(view);

            btnTitulo = view.findViewById(R.id.btntitulo);
        }
    }
}
