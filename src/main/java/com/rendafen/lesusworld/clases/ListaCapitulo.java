/*
 * Holds one episode's season, number, audio, link, tag, history flag, series id, episode id and
 * minutes, and can cross Android component boundaries as a Parcel. Values come from the
 * nine-argument constructor or the setters. CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads the values back in the order writeToParcel wrote them.
 */
package com.rendafen.lesusworld.clases;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Episode entry for a series. The Parcel order is idSerie, temporada, capitulo, audio,
 * linkCapitulo, tag, existe_en_historial, id_capitulo, minutos; writeToParcel and the Parcel
 * constructor must keep this exact sequence.
 */
public class ListaCapitulo implements Parcelable {
    private int temporada;
    private int capitulo;
    private String audio;
    private String linkCapitulo;
    private String tag;
    private int existe_en_historial;
    private int idSerie;
    private int id_capitulo;
    private int minutos;

    /**
     * The parameter order differs from the Parcel order: season comes first and the series id is
     * seventh, so a call such as new ListaCapitulo(1, 3, ...) means season 1, episode 3.
     */
    public ListaCapitulo(int temporada, int capitulo, String audio, String linkCapitulo, String tag,int existe_en_historial,int idSerie,int id_capitulo,int minutos) {
        this.temporada = temporada;
        this.capitulo = capitulo;
        this.audio = audio;
        this.linkCapitulo = linkCapitulo;
        this.tag = tag;
        this.existe_en_historial=existe_en_historial;
        this.idSerie=idSerie;
        this.id_capitulo=id_capitulo;
        this.minutos=minutos;
    }

    /**
     * Each read must match the corresponding write in type and position. If two int reads were
     * swapped, the season would land in idSerie without any error, because the Parcel carries no
     * field names.
     */
    protected ListaCapitulo(Parcel in) {
        idSerie=in.readInt();
        temporada = in.readInt();
        capitulo = in.readInt();
        // readString returns null where writeString wrote null, so the three text fields may come
        // back null.
        audio = in.readString();
        linkCapitulo = in.readString();
        tag = in.readString();
        existe_en_historial = in.readInt();
        id_capitulo = in.readInt();
        minutos = in.readInt();
    }

    public int getMinutos() {
        return minutos;
    }

    public void setMinutos(int minutos) {
        this.minutos = minutos;
    }

    public int getIdSerie() {
        return idSerie;
    }

    public void setIdSerie(int idSerie) {
        this.idSerie = idSerie;
    }

    public int getTemporada() {
        return temporada;
    }

    public void setTemporada(int temporada) {
        this.temporada = temporada;
    }

    public int getCapitulo() {
        return capitulo;
    }

    public void setCapitulo(int capitulo) {
        this.capitulo = capitulo;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getLinkCapitulo() {
        return linkCapitulo;
    }

    public void setLinkCapitulo(String linkCapitulo) {
        this.linkCapitulo = linkCapitulo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getExiste_en_historial() {
        return existe_en_historial;
    }

    public void setExiste_en_historial(int existe_en_historial) {
        this.existe_en_historial = existe_en_historial;
    }

    public int getId_capitulo() {
        return id_capitulo;
    }

    public void setId_capitulo(int id_capitulo) {
        this.id_capitulo = id_capitulo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idSerie);
        dest.writeInt(temporada);
        dest.writeInt(capitulo);
        dest.writeString(audio);
        dest.writeString(linkCapitulo);
        dest.writeString(tag);
        dest.writeInt(existe_en_historial);
        dest.writeInt(id_capitulo);
        dest.writeInt(minutos);
    }

    @Override
    public int describeContents() {
        // Zero means that no file descriptors or other special objects are in the parcel.
        return 0;
    }

    /**
     * Android finds this through the exact public static final field name CREATOR when it
     * unmarshals the class.
     */
    public static final Parcelable.Creator<ListaCapitulo> CREATOR = new Parcelable.Creator<ListaCapitulo>() {
        @Override
        public ListaCapitulo createFromParcel(Parcel in) {
            return new ListaCapitulo(in);
        }

        @Override
        public ListaCapitulo[] newArray(int size) {
            // The returned array is filled with nulls until the caller sets its elements.
            return new ListaCapitulo[size];
        }
    };
}
