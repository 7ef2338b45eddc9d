/*
 * Groups nested plain data holders for VIP payment, VIP purchase, watermark removal and share
 * records. Every property is nullable and defaults to null, so callers set only the fields they
 * have.
 */
package com.jalvetec.laihuapublic.entity

class SensorInfo {
    class PaidVIP{
        var laiivaVipType: String? = null
        var laiivaVipName: String? = null
        var purchaseDuration: String? = null
        var originalPrice: String? = null
        var actualPrice: String? = null
        var orderId: String? = null
        var orderAmount: String? = null
        var orderActualAmount: String? = null
        var useCoupon: Boolean? = null
        /**
         * A nullable Boolean keeps "not set" distinct from false.
         */
        var isSuccess: Boolean? = null
        var failReason: String? = null
        var paymentMethod: String? = null
    }

    class VipPurchase() {
        var source: String? = null
        var laiivaVipType: String? = null
        var laiivaVipName: String? = null
        var purchaseDuration: String? = null
        var originalPrice: String? = null
        var actualPrice: String? = null
    }

    class RemoveWatermark {
        /**
         * Unlike the price fields in the other holders, this one is an Int rather than a String.
         */
        var originalPrice: Int? = null
        var orderId: String? = null
        var orderAmount: String? = null
        var orderActualAmount: String? = null
        var type: String? = null
        var laiivaMaterialId: String? = null
        var laiivaTemplatesId: String? = null
        var laiivaFontId: String? = null
        var isSuccess: Boolean? = null
        var failReason: String? = null
        var paymentMethod: String? = null
        var promoteChannelId: String? = null//推广渠道id
    }

    /**
     * The properties are constructor parameters here, so all three can be set at creation.
     */
    class Share(var shapePlatform: String? = null, var shapePortal: String? = null, var shapeType: String? = null)
}
