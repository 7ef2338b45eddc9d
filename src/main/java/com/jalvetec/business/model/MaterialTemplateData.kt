/*
 * Bundles template bounds with string-keyed sprites in a ConcurrentHashMap and optional
 * string-keyed struct data.
 */
package com.jalvetec.business.model

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

data class MaterialTemplateData(
        var bounds: List<Float>,
        var sprites: ConcurrentHashMap<String, SpriteData>,
        var struct: HashMap<String, StructData>?
)
