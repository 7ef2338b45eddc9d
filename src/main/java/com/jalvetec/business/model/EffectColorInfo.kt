/*
 * A mutable colour-effect record whose fields all default to null, so it can be built empty and
 * filled in later.
 */
package com.jalvetec.business.model

data class EffectColorInfo(var index: Int? = null,
                           var type: Int? = null,
                           var color: String? = null,
                           var imageUrl: String? = null,
                           var bColor: String? = null)
