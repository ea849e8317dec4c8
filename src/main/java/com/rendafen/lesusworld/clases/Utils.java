package com.rendafen.lesusworld.clases;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared values: the API's base address and the catalogue that MainActivity loads for the home
 * screen.
 */
public class Utils {
    /**
     * Base address of the API, ending in "/". It points at the API replacement in
     * stubs/servidor, which listens on this machine.
     */
    public static String url = "https://localhost:8443/";

    /**
     * These lists live for the whole process. MainActivity clears and refills them in place, so
     * references held elsewhere see each reload.
     */
    public static List<Pelicula> arrayPeliculas = new ArrayList<>();
    public static List<Pelicula> arrayPeliculasBanner = new ArrayList<>();
    public static List<Serie> arraySeries = new ArrayList<>();
}
