/*
 * Declares an empty singleton object that holds no members or constants.
 */
package com.jalvetec.laihuapublic.constants

object CacheKey
