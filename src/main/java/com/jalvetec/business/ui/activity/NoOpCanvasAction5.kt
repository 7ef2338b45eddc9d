package com.jalvetec.business.ui.activity

object NoOpCanvasAction5 : () -> Unit {
    override fun invoke() {}
}
