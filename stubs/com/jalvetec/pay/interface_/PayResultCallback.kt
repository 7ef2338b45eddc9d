// Stand-in for the JalveTec payment SDK's PayResultCallback (com.jalvetec.pay.interface_), which is not
// available here: the outcome of one payment.
package com.jalvetec.pay.interface_

interface PayResultCallback {
    fun paySuccess()

    fun payFailed(errorCode: String, errorInfo: String)

    fun payCancel()
}
