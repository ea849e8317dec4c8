/*
 * Declares an empty class with no fields or methods.
 */
package com.rendafen.lesusworld.clases;

public class Capitulo {
}
