package com.rendafen.lesusworld.interfases;

/**
 * Callback from the home screen to its host; EnviarCap passes a chapter's id, link and position.
 */
public interface HometoMain {
    void EnviarCap(boolean b, String idcap, String linkcapitulo,int position, int devotada);
    void MandarContenido();
}
