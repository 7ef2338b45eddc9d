/*
 * Opens the Matisse gallery picker once storage read and write permissions are granted, and
 * returns the selection to this activity's result handling under requestCode. The picker numbers
 * the selected items, shows a single media type, allows original-size selection and loads
 * thumbnails with Glide. If the permission is denied, nothing happens.
 */
package com.jalvetec.laihuapublic.ext

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.jalvetec.laihuapublic.R
import com.jalvetec.business.ui.materialSelector.ImageSizeFilter
import com.jalvetec.business.ui.materialSelector.VideoSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 *  相册
 */
//图片选择
fun FragmentActivity.chooseFromGallery(chooseType: Set<MimeType>,
                                       requestCode:Int,
                                       maxSelectable: Int? = 9,
                                       maxImageSizeMB: Int? = 10,
                                       maxVideoSizeMB: Int? = 200
) {
    // Size limits are given in MB and converted to bytes for the filters, so the default 10
    // becomes 10485760. A null limit or a null maxSelectable throws through !!.
    requestPermissionX(
            granted = {
                Matisse.from(this)
                        .choose(chooseType)
                        .theme(R.style.Matisse_Dracula)
                        .countable(true)
                        .addFilter(ImageSizeFilter(maxImageSizeMB!! * 1024 * 1024))
                        .addFilter(VideoSizeFilter(maxVideoSizeMB!! * 1024 * 1024))
                        .maxSelectable(maxSelectable!!)
                        .originalEnable(true)
                        .showSingleMediaType(true)
                        .maxOriginalSize(10)
                        .imageEngine(GlideEngine())
                        .forResult(requestCode)
            },
            denied = {

            },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
