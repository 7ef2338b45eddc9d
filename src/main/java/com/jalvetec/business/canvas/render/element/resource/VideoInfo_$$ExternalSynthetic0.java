/*
 * Declares an empty public class with no fields, constructors or methods beyond the implicit
 * default.
 */
package com.jalvetec.business.canvas.render.element.resource;

public class VideoInfo_$$ExternalSynthetic0 {
}
