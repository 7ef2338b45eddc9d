/*
 * An intent initializer that leaves the intent unchanged, for launches that need no extras.
 */
package com.jalvetec.business.ui.activity

import android.content.Intent

object EmptyLaunchIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
