/*
 * Holds a mutable, process-wide debug flag that starts false and any caller may set.
 */
package com.jalvetec.laihuapublic.constants

object Configuration {
    var DEBUG = false
}
