/*
 * Callback that receives any operation payload; its `operationType` tells which kind it is.
 */
package com.jalvetec.business.ui.view.video.mode

interface IVideoOperationMode {
    fun onVideoOperationMode(operationData: IOperationData)
}
