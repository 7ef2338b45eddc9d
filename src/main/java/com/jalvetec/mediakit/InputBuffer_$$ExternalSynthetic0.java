/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvetec.mediakit;

public class InputBuffer_$$ExternalSynthetic0 {
}
