/*
 * A () -> Unit singleton whose invoke does nothing.
 */
package com.jalvetec.business.ui.activity

object MoreSettingsSavedAction : () -> Unit {
    override fun invoke() {}
}
