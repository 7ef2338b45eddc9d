/*
 * Holds a package-wide debug flag, which is switched off here.
 */
package com.jalvetec.business.canvas.render.svg;

class LibConfig {
    static final boolean DEBUG = false;
}
