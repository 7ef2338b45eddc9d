/*
 * Mutable holder for a title, description, result text, icon and result colour, with title gravity
 * defaulting to centred.
 */
package com.jalvetec.business.model

import android.view.Gravity

class PrivilegeBean(
    var title: String? = null,
    var desc: String? = null,
    var result: String? = null,

    var icon: Int? = null,
    var resultColor: Int? = null,
    var titleGravity: Int? = Gravity.CENTER
)
