/*
 * Context extensions that read package data from the PackageManager: version name, version code
 * and signature of an installed package, whether a package is installed, the label and icon of APK
 * files on disk, and the text of an asset file. getAppInfos reads a folder by calling getAppInfo
 * on each entry and keeping the results that are not null.
 */
package com.jalvetec.laihuacommon.ext

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.jalvetec.laihuacommon.mode.AppInfo
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

val Context.versionName: String
    get() {
        val packageInfo = packageManager.getPackageInfo(packageName,0)
        return packageInfo.versionName
    }


val Context.versionCode: Long
    get(){
        val packageInfo = packageManager.getPackageInfo(packageName,0)
        // longVersionCode exists from API 28 on. Older systems give the int versionCode, widened
        // to Long.
        return if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    }
//获取app的信息
fun Context.getAppInfo(apkPath:String):AppInfo?{
    val packageInfo = packageManager.getPackageArchiveInfo(apkPath,PackageManager.GET_META_DATA)?: return null
    // 指定apk路径，以便读取应用名和图标
    packageInfo.applicationInfo.sourceDir  = apkPath
    packageInfo.applicationInfo.publicSourceDir = apkPath
    val packageName = packageInfo.packageName
    val appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
    val versionName = packageInfo.versionName
    val versionCode = packageInfo.versionCode
    val appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo)
    return AppInfo(apkPath,packageName,versionName,versionCode,appName,appIcon)
}
//获取文件夹下所有apk的信息
fun Context.getAppInfos(apkFolderPath:String):List<AppInfo>{
    val appInfo = ArrayList<AppInfo>()
    // listFiles gives null when the path is not a readable folder, and the method then returns an
    // empty list.
    val files = File(apkFolderPath).listFiles()
    files?.forEach { file ->
        val filePath = file.path
        // Entries the package manager can't parse, such as subfolders or non-APK files, give null
        // and are skipped.
        val apkInfo = getAppInfo(filePath)?: return@forEach
        appInfo.add(apkInfo)
    }
    return appInfo
}

//签名
fun Context.getAppSignature(packageName: String = this.packageName):ByteArray?{
    val packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_SIGNATURES)
    val sigs = packageInfo.signatures
    // Only the bytes of the first signature are returned.
    return sigs[0].toByteArray()
}

fun Context.isPackageInstalled(pkgName:String):Boolean{
    return try {
        // getPackageInfo throws for a package it can't find, and any exception here counts as not
        // installed.
        packageManager.getPackageInfo(pkgName, 0)
        true
    }catch (e:Exception){
        false
    }
}

fun Context.getAssetFileData(fileName:String):String{
    val stringBuilder = StringBuilder()
    try {
        val assets = assets
        val bufferedReader =  BufferedReader(InputStreamReader(assets.open(fileName)))
        bufferedReader.use {
            while (true) {
                // readLine drops line breaks, so the lines are joined with no separator. If an
                // IOException occurs, the text read up to that point is returned.
                val line = bufferedReader.readLine() ?: break
                stringBuilder.append(line)
            }
        }
    }catch (e:IOException){
        e.printStackTrace()
    }
    return stringBuilder.toString()
}
