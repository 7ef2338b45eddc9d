/*
 * Lets an operation payload report which `OperationTypeEnum` kind it is.
 */
package com.jalvetec.business.ui.view.video.mode

interface IOperationData {
    val operationType : OperationTypeEnum
}
