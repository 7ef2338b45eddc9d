/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvetec.business.canvas.render.data;

public class VideoData_$$ExternalSynthetic0 {
}
