package com.jalvetec.business.canvas.render.svg

/**
 * Thrown when an SVG document cannot be read or parsed.
 */
class SVGParseException(message: String?, cause: Throwable? = null) : Exception(message, cause)
