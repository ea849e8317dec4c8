/*
 * Binds a list of Serie objects to rows, one per series, showing each name and a poster and
 * handling two taps. The list given to the constructor is kept by reference, so the sort run on
 * each bind and the clear-and-refill in actualizarLista both change the caller's list as well. A
 * poster tap hands the series to the listener. An add-button tap sends an Agregarlista request
 * with the client id from shared preferences; when that request succeeds, the series is marked as
 * added and every row is bound again.
 */
package com.rendafen.lesusworld.adaptadores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.Serie;
import com.rendafen.lesusworld.clases.UserRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Binds Serie items to the item_peliculas layout and shows an add-to-list button whose state comes
 * from getAgregado, which the Agregarlista request result sets.
 */
public class SerieAdapter extends RecyclerView.Adapter<SerieAdapter.SerieViewHolder> {
    /**
     * Shared with the caller: onBindViewHolder sorts it in place and actualizarLista empties and
     * refills it in place.
     */
    private List<Serie> listaSerie;
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(Serie serie);
    }

    Context context;

    public SerieAdapter(List<Serie> listaSerie, Context context, OnItemClickListener listener ) {
        this.listaSerie = listaSerie;
        this.context = context;
        this.listener = listener;
    }
    @Override
    public SerieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peliculas, parent, false);
        return new SerieViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(SerieViewHolder holder, int position) {
        // Orders by String.compareTo on the names, which is case-sensitive: "Zoo" sorts before
        // "alf" because uppercase code units are smaller, and a null name throws
        // NullPointerException.
        class SerieNombreComparator implements Comparator<Serie> {
            @Override
            public int compare(Serie o1, Serie o2) {
                return o1.getNombre().compareTo(o2.getNombre());
            }
        }
        // The sort runs on every bind, before get(position), so each position refers to name order
        // rather than to the order in which the series were inserted.
        Collections.sort(listaSerie,new SerieNombreComparator());

        // Final so the click and image callbacks below capture this row's series; by the time they
        // run, the holder may be showing another series.
        final Serie serie = listaSerie.get(position);
        holder.textViewNombre.setText(serie.getNombre());


        holder.miniposter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // With no listener, poster taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(serie);
                    }
            }
        });
        // First attempt: the image is resized to 166x249, and NO_STORE keeps the response out of
        // the disk cache.
        Picasso.with(context).load(serie.getMiniPoster())
                .resize(166,249)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .into(holder.miniposter, new Callback() {
                    @Override
                    public void onSuccess() {
                        //se ejecuta cuando se realizo la carga de la imagen
                    }

                    @Override
                    public void onError() {
                        // On failure the image is loaded again without NO_STORE. If this second
                        // load also fails, Picasso shows imgnotfound and the failure is logged.
                        Picasso.with(context).load(serie.getMiniPoster())
                                .error(R.drawable.imgnotfound)
                                .into(holder.miniposter, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Log.d("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });

        holder.addlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no client id is stored, the empty string is sent as is.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
                String idCliente=sharedPreferences.getString("idcliente", "");
                UserRequest solicitudadd=new UserRequest(context);

                UserRequest.VolleyCallback callback = new UserRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        // The holder may show another series by now, so the series is marked and
                        // every row is bound again from its own series.
                        serie.setAgregado(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.d("chucha", errorMessage);
                    }
                };
                // The numeric id is turned into text by concatenation, for example id 42 becomes
                // "42", and the type is fixed to "Serie".
                solicitudadd.Agregarlista(callback, serie.getId()+"", "Serie", idCliente,holder.addlist);

            }
        });
        // A value above zero marks the series as already added: the check icon is shown and clicks
        // are disabled, after the listener that would make the icon clickable again. Otherwise a
        // recycled holder gets the "+" icon back.
        if (serie.getAgregado()>0){
            holder.addlist.setImageResource(R.drawable.ic_check);
            holder.addlist.setClickable(false);
        } else {
            holder.addlist.setImageResource(R.drawable.ic_add_list);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every series in the shared list, so it matches actualizarLista after each refill.
        return listaSerie.size();
    }

    /**
     * Clears first and then copies, so nuevaLista must be a different list object; passing
     * listaSerie itself would leave the list empty.
     */
    public void actualizarLista(List<Serie> nuevaLista) {
        this.listaSerie.clear();
        this.listaSerie.addAll(nuevaLista);
        notifyDataSetChanged();
    }

    /**
     * Holds the row views looked up from item_peliculas, so binding does not search the view tree
     * again.
     */
    public class SerieViewHolder extends RecyclerView.ViewHolder {
        Button btnTitulo;
        ImageView miniposter;
        ImageView addlist;
        TextView textViewNombre;


        /**
         * The ids must exist in item_peliculas; otherwise findViewById returns null and the first
         * bind that uses that view throws.
         */
        public SerieViewHolder(View v) {
            super(v);
            btnTitulo = v.findViewById(R.id.btntitulo);
            miniposter = v.findViewById(R.id.item_miniposter);
            textViewNombre = v.findViewById(R.id.item_title);
            addlist = v.findViewById(R.id.item_addlist);
        }
    }
}
