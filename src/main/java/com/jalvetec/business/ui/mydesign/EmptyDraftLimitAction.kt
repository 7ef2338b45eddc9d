/*
 * A shared no-op callback in the draft-limit action shape; invoking it does nothing.
 */
package com.jalvetec.business.ui.mydesign

internal object EmptyDraftLimitAction : () -> Unit by {}
