/*
 * Pay list whose total defaults to 0.0 and whose payList defaults to null.
 */
package com.jalvetec.business.model

import java.util.ArrayList

data class PayListBean(
        var total: Double? = 0.0,
        var payList: ArrayList<PayListElement>? = null)
