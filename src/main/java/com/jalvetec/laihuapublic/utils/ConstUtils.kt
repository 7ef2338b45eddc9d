/*
 * Shared constants; FileUtils.getFileSize takes MemoryUnit to choose the unit of its result.
 */
package com.jalvetec.laihuapublic.utils

/**
 * 常量
 */
object ConstUtils {

    /**
     * 内存、文件大小单位，换算进制为 1024
     */
    enum class MemoryUnit {
        BYTE, KB, MB, GB
    }
}
