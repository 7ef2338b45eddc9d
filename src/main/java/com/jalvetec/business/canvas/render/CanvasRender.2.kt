package com.jalvetec.business.canvas.render

 /**
  * Half the canvas width, or 540 when there is no context or canvas size.
  */
 fun CanvasRender?.defaultRenderSize(): Float = this?.canvasSize?.width?.times(0.5f) ?: 540F

 fun CanvasRender?.defaultTransX(): Float = defaultRenderSize()

 fun CanvasRender?.defaultTransY(): Float = this?.canvasSize?.height?.times(0.5f) ?: 960F
