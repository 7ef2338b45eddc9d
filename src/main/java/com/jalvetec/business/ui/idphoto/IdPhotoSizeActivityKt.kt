/*
 * Request code shared by the gallery launch and its result check.
 */
package com.jalvetec.business.ui.idphoto

const val REQUEST_IMAGE_CODE = 0x1001
