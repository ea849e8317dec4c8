package com.rendafen.lesusworld.interfases;

/**
 * Callback from the episode list to its host; EnviarCap passes an episode's link, number, start
 * minute and position.
 */
public interface HometoMain {
    void EnviarCap(boolean maximized, String linkCapitulo, String numCap, int minutos, int position);
    void MandarContenido();
}
