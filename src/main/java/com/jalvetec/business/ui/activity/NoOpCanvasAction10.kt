package com.jalvetec.business.ui.activity

object NoOpCanvasAction10 : () -> Unit {
    override fun invoke() {}
}
