/*
 * A () -> Unit singleton whose invoke does nothing.
 */
package com.jalvetec.business.ui.activity

object BackgroundSavedAction : () -> Unit {
    override fun invoke() {}
}
