/*
 * A no-op intent configurer, so the login intent is launched unchanged.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Intent

internal object LoginIntentConfig : (Intent) -> Unit by {}
