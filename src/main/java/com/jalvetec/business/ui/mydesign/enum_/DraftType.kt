package com.jalvetec.business.ui.mydesign.enum_

/**
 * Where a draft exists: both local and cloud, local only, or cloud only.
 */
enum class DraftType {
    ALL, //两者都有
    LOCAL,//只有本地
    CLOUD,//只有云端
}
