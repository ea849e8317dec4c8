/*
 * Feeds a banner of movies. Each item loads the movie's poster URL into both a foreground and a
 * background image, and shows the title and a long Spanish date. Tapping either the image or the
 * item's button opens a detail screen. Opening copies the movie's fields into a Bundle for a new
 * VerPeliculaFragment and swaps that fragment into the main navigation host container, with an
 * entry on the back stack. The context passed in must be a FragmentActivity, because the fragment
 * transaction is reached through a cast of it.
 */
package com.rendafen.lesusworld.adaptadores;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rendafen.lesusworld.R;
import com.rendafen.lesusworld.clases.Pelicula;
import com.rendafen.lesusworld.ui.verpelicula.VerPeliculaFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {

    private List<Pelicula> imageList;
    private Context context;

    public CarouselAdapter(Context context, List<Pelicula> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the adapter's stored context rather than the parent's, so that context's
        // theme applies to the items.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return new CarouselViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CarouselViewHolder holder, final int position) {
        // URL del poster de la película
        String imageResource = imageList.get(position).getPoster();
        // Both images are requested at 267 by 150 pixels, so Picasso decodes a scaled bitmap
        // instead of the full-size poster.
        int anchoDeseado = 267;
        int altoDeseado = 150;
// Utilizar Picasso para cargar la imagen en el ImageView

        Picasso.with(context)
                .load(imageResource) // Ruta de la imagen
                .resize(anchoDeseado, altoDeseado) // Cambiar tamaño a 267x150 píxeles
                .networkPolicy(NetworkPolicy.NO_STORE) // No almacenar en caché
                .into(holder.carouselImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // La imagen se cargó correctamente
                    }

                    // When the first load fails, the same URL is requested again, this time with
                    // imgnotfound as the error drawable. A second failure therefore leaves the
                    // placeholder visible and only writes a log line.
                    @Override
                    public void onError() {
                        // Error al cargar la imagen, mostrar imagen de error o icono predeterminado
                        Picasso.with(context)
                                .load(imageResource)
                                .error(R.drawable.imgnotfound) // Icono predeterminado para imágenes de error
                                .into(holder.carouselImageView, new Callback() {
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
        // This listener and the button's listener both capture the bind-time position and look the
        // movie up again in the list when tapped.
        holder.carouselImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abrir la película seleccionada
                AbrirPelicula(imageList.get(position));
            }
        });
        // The background image repeats the foreground's two-step load with the same URL and size,
        // so both views show the same picture or the same placeholder.
        Picasso.with(context)
                .load(imageResource) // Ruta de la imagen
                .resize(anchoDeseado, altoDeseado) // Cambiar tamaño a 267x150 píxeles
                .networkPolicy(NetworkPolicy.NO_STORE) // No almacenar en caché
                .into(holder.backImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // La imagen se cargó correctamente
                    }

                    @Override
                    public void onError() {
                        // Error al cargar la imagen, mostrar imagen de error o icono predeterminado
                        Picasso.with(context)
                                .load(imageResource)
                                .error(R.drawable.imgnotfound) // Icono predeterminado para imágenes de error
                                .into(holder.backImageView, new Callback() {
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

        holder.textView.setText(imageList.get(position).getNombre());

        // Formatear la fecha y obtener una cadena
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy",new Locale("es", "ES"));
        String sfechaTexto = dateFormat.format(imageList.get(position).getFecha());
        //Convertir la primera letra a mayuscula
        sfechaTexto = capitalizeFirstLetter(sfechaTexto);
        // Establecer el texto en un TextView

        holder.fecha.setText(sfechaTexto);

        holder.btnver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abrir la película seleccionada
                AbrirPelicula(imageList.get(position));
            }
        });
    }

    void AbrirPelicula(Pelicula pelicula){
        // The cast throws ClassCastException if the adapter was built with a context that is not a
        // FragmentActivity, such as the application context.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment nuevoFragment = new VerPeliculaFragment();

        Bundle bundle = new Bundle();
        // The keys and value types written here must match what VerPeliculaFragment reads from its
        // arguments. Note that the date is sent as a yyyy-MM-dd string rather than as a Date.
        bundle.putInt("id", pelicula.getId());
        bundle.putString("video", pelicula.getEnlacePelicula());
        bundle.putString("titulo", pelicula.getNombre());
        bundle.putString("poster", pelicula.getPoster());
        bundle.putString("descripcion", pelicula.getDescripcion());
        bundle.putDouble("rating", pelicula.getRating());
        // getGeneros must not return null, because the ArrayList copy constructor throws
        // NullPointerException on null.
        bundle.putStringArrayList("generos", new ArrayList<>(pelicula.getGeneros())); // Convierte la lista a ArrayList de Strings

        // Formateador de fecha
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",new Locale("es", "ES"));
        String formattedDate = dateFormat.format(pelicula.getFecha());
        bundle.putString("fecha", ""+formattedDate);
        bundle.putInt("duracion", pelicula.getDuracion());
        bundle.putInt("vistas",pelicula.getVistas());
        nuevoFragment.setArguments(bundle);

        // Reemplaza el fragmento
        fragmentTransaction.replace(R.id.nav_host_fragment_content_main, nuevoFragment, "verpelicula");
        fragmentTransaction.addToBackStack("verpelicula");
        // commit only schedules the swap. The next line runs pending transactions at once, so the
        // detail fragment is in place before the click handler returns.
        fragmentTransaction.commit();
        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
    }
    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Returns null and the empty string unchanged. Otherwise it upper-cases only the first
     * character, so "marzo" becomes "Marzo" and the rest of the text is kept as it is.
     */
    public static String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input; // Devolver el mismo valor si es nulo o vacío
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }


    /**
     * Looks up the five item_banner views once per holder, so each bind only sets their content.
     */
    public class CarouselViewHolder extends RecyclerView.ViewHolder {
        ImageView carouselImageView,backImageView;
        TextView textView,fecha;
        Button btnver;
        public CarouselViewHolder(View itemView) {
            super(itemView);
            carouselImageView = itemView.findViewById(R.id.banner_image);
            backImageView = itemView.findViewById(R.id.banner_poster);
            textView = itemView.findViewById(R.id.banner_title);
            fecha = itemView.findViewById(R.id.banner_date);
            btnver = itemView.findViewById(R.id.btnverahora);

        }
    }


}
