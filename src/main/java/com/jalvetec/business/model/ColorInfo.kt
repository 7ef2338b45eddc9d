/*
 * Declares an empty marker interface with no members of its own.
 */
package com.jalvetec.business.model

interface ColorInfo
