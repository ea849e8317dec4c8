/*
 * Shows movies as items with a mini poster, a title and an add-to-list icon. Before each item is
 * bound, the whole list is sorted by name, so positions index into name order. Tapping the poster
 * passes the movie to the OnItemClickListener. Tapping the icon posts the movie to the viewer's
 * list through UserRequest; once the server confirms, the movie is marked as added and every item
 * is redrawn. actualizarLista replaces the content in place.
 */
package com.rendafen.lesusworld.adaptadores;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.clases.UserRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PeliculaAdapter extends RecyclerView.Adapter<PeliculaAdapter.PeliculaViewHolder> {
    private List<Pelicula> listaPelicula;
    private OnItemClickListener listener;
    Context context;
    /**
     * The list is kept by reference, and this adapter both sorts it in place and refills it, so
     * the caller's list changes along with it.
     */
    public PeliculaAdapter(List<Pelicula> listaPelicula, Context context,OnItemClickListener listener) {
        this.listaPelicula = listaPelicula;
        this.context = context;
        this.listener =  listener;
    }

    @NonNull
    @Override
    public PeliculaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peliculas, parent, false);
        PeliculaViewHolder viewHolder = new PeliculaViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PeliculaViewHolder holder, int position) {
        // Ordena las películas por nombre
        class PeliculaNombreComparator implements Comparator<Pelicula> {
            @Override
            public int compare(Pelicula pelicula1, Pelicula pelicula2) {
                // String.compareTo orders by character code, so "Zeta" sorts before "alfa". A
                // movie whose name is null makes the sort throw.
                return pelicula1.getNombre().compareTo(pelicula2.getNombre());
            }
        }

        // Sorting on every bind keeps positions in name order even after actualizarLista or after
        // changes made outside the adapter. On a list that is already sorted, the sort leaves the
        // order as it is.
        Collections.sort(listaPelicula, new PeliculaNombreComparator());

        Pelicula pelicula = listaPelicula.get(position);
        holder.textViewNombre.setText(pelicula.getNombre());
        holder.miniposter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the poster do nothing.
                if (listener != null) {
                    listener.onItemClick(pelicula);
                }
            }
        });
        // The mini poster is scaled to 166 by 249 pixels. On failure the same URL is retried with
        // imgnotfound as the error image, and a second failure is only logged.
        Picasso.with(context)
                .load(pelicula.getMiniPoster()) // Ruta de la imagen
                .resize(166, 249) // Cambiar tamaño a 166x249 píxeles
                .networkPolicy(NetworkPolicy.NO_STORE) // No almacenar en caché
                .into(holder.miniposter, new Callback() {
                    @Override
                    public void onSuccess() {
                        // La imagen se cargó correctamente
                    }

                    @Override
                    public void onError() {
                        // Error al cargar la imagen, mostrar imagen de error o icono predeterminado
                        Picasso.with(context)
                                .load(pelicula.getMiniPoster())
                                .error(R.drawable.imgnotfound) // Icono predeterminado para imágenes de error
                                .into(holder.miniposter, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Imagen cargada correctamente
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
            public void onClick(View v) {
                // The client id is read when the icon is tapped; if no id is stored, the empty
                // string is sent.
                SharedPreferences preferences2 = context.getSharedPreferences("MiSharedPreferences", Context.MODE_PRIVATE);
                // Obtener datos de SharedPreferences
                String idcliente = preferences2.getString("idcliente", "");
                // The arguments are the movie id as a string, the literal type "Pelicula", the
                // client id and the icon view itself. Errors are only logged, and the icon is left
                // unchanged.
                new UserRequest(context).Agregarlista(new UserRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // The check mark is applied only after the server confirms, through the
                        // movie's getAgregado, as the holder may show another movie by now.
                        pelicula.setAgregado(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {
                        Log.d("chucha",message);
                    }
                },""+pelicula.getId(),"Pelicula",idcliente,holder.addlist);
            }
        });
        // Both states are set on every bind, after the listener that makes the icon clickable, so
        // a recycled holder shows the state of its new movie.
        if(pelicula.getAgregado()>0){
            // Once a movie is marked as added, its icon no longer responds to taps, which stops
            // repeated add requests for it.
            holder.addlist.setImageResource(R.drawable.ic_check);
            holder.addlist.setClickable(false);
        } else {
            holder.addlist.setImageResource(R.drawable.ic_add_list);
        }
    }


    @Override
    public int getItemCount() {
        return listaPelicula.size();
    }

    /**
     * Clears the held list and refills it rather than replacing it. Because of this, nuevaLista
     * must be a different list object: passing the held list would empty it before the copy.
     */
    public void actualizarLista(List<Pelicula> nuevaLista) {
        listaPelicula.clear();
        listaPelicula.addAll(nuevaLista);
        // Rebinds every item, and each bind sorts the new content by name again.
        notifyDataSetChanged(); // Notifica al adaptador que ha habido cambios
    }
    public interface OnItemClickListener {
        void onItemClick(Pelicula pelicula);
    }
    /**
     * Looks up the item's views once per holder, so each bind only sets their content.
     */
    public class PeliculaViewHolder extends RecyclerView.ViewHolder {

        Button btnTitulo;
        ImageView miniposter,addlist;
        TextView textViewNombre;

        public PeliculaViewHolder(View view) {
            super(view);
            btnTitulo = view.findViewById(R.id.btntitulo);
            miniposter = view.findViewById(R.id.item_miniposter);
            textViewNombre = view.findViewById(R.id.item_title);
            addlist = view.findViewById(R.id.item_addlist);
        }
    }
}
