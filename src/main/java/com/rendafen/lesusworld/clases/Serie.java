/*
 * Holds one series' fields, including its episodes, behind plain getters and setters, with no
 * logic or checks. Lists of it are built from the API answer, kept in Utils.arraySeries and shown
 * by SerieAdapter.
 */
package com.rendafen.lesusworld.clases;

import java.util.Date;
import java.util.List;

/**
 * A series as the API answers it, with its episodes. agregado holds the server's "repeticiones":
 * above zero when the series is in the client's list.
 */
public class Serie {
    private int id;
    private String nombre;
    private String descripcion;
    /**
     * Kept as a java.util.Date; nothing in this class parses or formats it.
     */
    private Date fecha;
    private double rating;
    private String audio;
    private int duracion;
    private int vistas;
    private String enlaceTrailer;
    private String poster;
    private String miniPoster;
    /**
     * Zero means the series is not in the client's list. CatalogoTest sets 1, and SerieAdapter
     * then shows the check icon instead of "+".
     */
    private int agregado;
    /**
     * Null until set, like capitulos, so code that loops over either has to check first.
     */
    private List<String> generos;
    /**
     * Episodes as ListaCapitulo objects, in the order they were given.
     */
    private List<ListaCapitulo> capitulos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getDuracion() {
        return duracion;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public int getVistas() {
        return vistas;
    }

    public void setVistas(int vistas) {
        this.vistas = vistas;
    }

    public void setEnlaceTrailer(String enlaceTrailer) {
        this.enlaceTrailer = enlaceTrailer;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getMiniPoster() {
        return miniPoster;
    }

    public void setMiniPoster(String miniPoster) {
        this.miniPoster = miniPoster;
    }

    public int getAgregado() {
        return agregado;
    }

    public void setAgregado(int agregado) {
        this.agregado = agregado;
    }

    public List<String> getGeneros() {
        return generos;
    }

    public void setGeneros(List<String> generos) {
        this.generos = generos;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this series.
     */
    public List<ListaCapitulo> getCapitulos() {
        return capitulos;
    }

    /**
     * Keeps the given list by reference, with no copy.
     */
    public void setCapitulos(List<ListaCapitulo> capitulos) {
        this.capitulos = capitulos;
    }
}
