package com.jalvetec.laihuacommon.base

import android.app.Application

const val DB_NAME = "jalvetec_design.db"
/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var mApplication: Application
