/*
 * Registers eight screen view models with Koin as viewModel definitions, so Koin can supply them
 * to Android view model owners once this module is loaded.
 */
@file:JvmName("ModuleKt")

package com.jalvetec.business.koin

import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.aicrop.AiCropEditViewModel
import com.jalvetec.business.ui.idphoto.IdPhotoSizeViewModel
import com.jalvetec.business.ui.mine.RecycleBinViewModel
import com.jalvetec.business.ui.mydesign.MyDesignViewModel
import com.jalvetec.business.ui.view.video.vm.VideoEditViewModel
import com.jalvetec.business.ui.viewmodel.ChartColorViewModel
import com.jalvetec.business.ui.vip.vm.VipOrderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each lambda calls a no-argument constructor, so none of these view models gets dependencies from
 * Koin, and a new one is built only when the owner has no instance of that type.
 */
val appModule = module {
    viewModel { DesignCanvasViewModel() }
    viewModel { MyDesignViewModel() }
    viewModel { RecycleBinViewModel() }
    viewModel { ChartColorViewModel() }
    viewModel { VipOrderViewModel() }
    viewModel { VideoEditViewModel() }
    viewModel { IdPhotoSizeViewModel() }
    viewModel { AiCropEditViewModel() }
}
