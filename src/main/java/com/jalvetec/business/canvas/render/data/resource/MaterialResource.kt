/*
 * Pairs a resource of any type with its id and a payment flag.
 */
package com.jalvetec.business.canvas.render.data.resource

class MaterialResource<T>(val resourceId:String, val resource:T, val needPay:Boolean = false)
