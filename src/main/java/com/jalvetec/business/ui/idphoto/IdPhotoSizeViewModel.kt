/*
 * Supplies fixed ID-photo size data for a size picker: nine category headings with descriptions, a
 * "hot" list of six common sizes, a lookup of one hot size by index, and the sizes under each
 * category. The category titles come from string resources through getStr, and createSubSizeList
 * matches its argument against those same resource strings. A title taken from
 * createBriefSizeInfoList therefore selects its sub-list. getHotSizeInfo and getHotSizeInfoList
 * hold two separate copies of the same six entries in the same order, so an index into the list
 * gives the same entry as the lookup. No state is kept, and every call builds new objects.
 */
package com.jalvetec.business.ui.idphoto

import com.jalvetec.business.R
import com.jalvetec.business.model.IdPhotoBriefSizeInfo
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.business.ui.base.BasePhotoEditViewModel
import com.jalvetec.laihuapublic.ext.getStr

/**
 * All methods here only read resources and build values, so the results depend on the strings
 * resolved by getStr at the moment of each call.
 */
class IdPhotoSizeViewModel : BasePhotoEditViewModel() {

    /**
     * Builds the nine categories in a fixed display order, each with the title string first and
     * the description string second. The titles double as keys for createSubSizeList, so a
     * category added here also needs a matching branch there, or its sub-list comes back empty.
     */
    fun createBriefSizeInfoList(): List<IdPhotoBriefSizeInfo> {
        val list = arrayListOf<IdPhotoBriefSizeInfo>()
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_college_stu_exam),
                getStr(R.string.size_info_college_stu_exam_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_visa),
                getStr(R.string.size_info_visa_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_civil_servant),
                getStr(R.string.size_info_civil_servant_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_id_card),
                getStr(R.string.size_info_id_card_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_teacher_qualification),
                getStr(R.string.size_info_teacher_qualification_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_gov_institutions),
                getStr(R.string.size_info_gov_institutions_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_bank_card_apply),
                getStr(R.string.size_info_bank_card_apply_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_architectural_engineering),
                getStr(R.string.size_info_architectural_engineering_desc)
            )
        )
        list.add(
            IdPhotoBriefSizeInfo(
                getStr(R.string.size_info_financial_accounting),
                getStr(R.string.size_info_financial_accounting_desc)
            )
        )
        // A new list is returned on each call, so a caller that changes it affects no other
        // caller.
        return list
    }

    /**
     * Positions 0 through 5 give the same entries, in the same order, as getHotSizeInfoList. Any
     * other value, including a negative one, falls back to the position-0 entry instead of
     * throwing. For example, position 6 returns "一寸" with "25*35mm", 295 and 413.
     */
    fun getHotSizeInfo(position: Int): IdPhotoSizeInfo {
        return when (position) {
            0 -> IdPhotoSizeInfo("一寸", "25*35mm", 295, 413)
            1 -> IdPhotoSizeInfo("二寸", "35*49mm", 413, 579)
            2 -> IdPhotoSizeInfo("小一寸", "22*33mm", 260, 390)
            3 -> IdPhotoSizeInfo("大一寸", "33*48mm", 390, 567)
            4 -> IdPhotoSizeInfo("小二寸", "35*45mm", 413, 531)
            5 -> IdPhotoSizeInfo("大二寸", "35*53mm", 413, 625)
            else -> IdPhotoSizeInfo("一寸", "25*35mm", 295, 413)
        }
    }


    /**
     * This list must be kept in step with the when in getHotSizeInfo, because the two are written
     * out separately. Reordering one without the other makes an index from this list resolve to a
     * different size there.
     */
    fun getHotSizeInfoList(): List<IdPhotoSizeInfo> {
        val list = mutableListOf<IdPhotoSizeInfo>()
        list.add(IdPhotoSizeInfo("一寸", "25*35mm", 295, 413))
        list.add(IdPhotoSizeInfo("二寸", "35*49mm", 413, 579))
        list.add(IdPhotoSizeInfo("小一寸", "22*33mm", 260, 390))
        list.add(IdPhotoSizeInfo("大一寸", "33*48mm", 390, 567))
        list.add(IdPhotoSizeInfo("小二寸", "35*45mm", 413, 531))
        list.add(IdPhotoSizeInfo("大二寸", "35*53mm", 413, 625))
        return list
    }

    /**
     * Matches the title by string equality against each category's resource string, checked top to
     * bottom. getStr is called for each branch until one matches. A title that matches nothing
     * returns an empty list, not null. This includes a title built under a different locale than
     * the current one. For example, the visa title yields four entries.
     */
    fun createSubSizeList(title: String): List<IdPhotoSizeInfo> {
        val list = mutableListOf<IdPhotoSizeInfo>()
        // The when has no else branch, so an unknown title leaves the list empty instead of
        // failing.
        when (title) {
            getStr(R.string.size_info_college_stu_exam) -> {
                list.add(IdPhotoSizeInfo("英语四六级考试(240*320)", "20*27mm", 240, 320))
                list.add(IdPhotoSizeInfo("英语四六级考试", "12*16mm", 144, 192))
                list.add(IdPhotoSizeInfo("全国计算机等级考试(大一寸)", "33*48mm", 390, 567))
                list.add(IdPhotoSizeInfo("普通话水平测试(大一寸)", "33*48mm", 390, 567))
                list.add(IdPhotoSizeInfo("大学生图像信息采集", "41*54mm", 480, 640))
            }
            getStr(R.string.size_info_visa) -> {
                list.add(IdPhotoSizeInfo("中国护照（大一寸）", "33*48mm", 390, 567))
                list.add(IdPhotoSizeInfo("中国护照", "30*40mm", 354, 472))
                list.add(IdPhotoSizeInfo("台湾通行证（大一寸）", "33*48mm", 390, 567))
                list.add(IdPhotoSizeInfo("港澳通行证（大一寸）", "33*48mm", 390, 567))
            }
            getStr(R.string.size_info_civil_servant) -> {
                list.add(IdPhotoSizeInfo("公务员国考(二寸)", "35*49mm", 413, 579))
                list.add(IdPhotoSizeInfo("山东省考", "18*25mm", 215, 300))
                list.add(IdPhotoSizeInfo("西藏区考", "22*32mm", 260, 378))
                list.add(IdPhotoSizeInfo("甘肃省考", "22*32mm", 260, 378))
                list.add(IdPhotoSizeInfo("河北省考", "20*27mm", 240, 320))
                list.add(IdPhotoSizeInfo("北京市考", "34*51mm", 400, 600))
                list.add(IdPhotoSizeInfo("上海市考", "8*10mm", 90, 120))
            }
            getStr(R.string.size_info_id_card) -> {
                list.add(IdPhotoSizeInfo("社保证", "26*32mm", 358, 441))
                list.add(IdPhotoSizeInfo("健康证(一寸)", "25*35mm", 295, 413))
            }
            getStr(R.string.size_info_teacher_qualification) -> {
                list.add(IdPhotoSizeInfo("教师资格证统考(一寸)", "25*35mm", 295, 413))
                list.add(IdPhotoSizeInfo("金华市教育局直属学校招聘教师", "12*16mm", 144, 192))
                list.add(IdPhotoSizeInfo("海南省文昌市招聘教师", "22*32mm", 260, 378))
                list.add(IdPhotoSizeInfo("南京市第一中学招聘教师", "20*27mm", 240, 320))
                list.add(IdPhotoSizeInfo("山东潍坊安丘市招聘教师", "10*14mm", 120, 170))
                list.add(IdPhotoSizeInfo("吉林省吉林市招聘教师", "11*14mm", 130, 170))
                list.add(IdPhotoSizeInfo("江苏省无锡市招聘教师", "40*54mm", 480, 640))
            }
            getStr(R.string.size_info_gov_institutions) -> {
                list.add(IdPhotoSizeInfo("湖北事业单位", "22*32mm", 260, 378))
                list.add(IdPhotoSizeInfo("广西事业单位", "22*32mm", 260, 378))
                list.add(IdPhotoSizeInfo("云南事业单位", "12*13mm", 114, 156))
                list.add(IdPhotoSizeInfo("贵州事业单位", "12*13mm", 114, 156))
                list.add(IdPhotoSizeInfo("青海事业单位", "10*14mm", 120, 160))
            }
            getStr(R.string.size_info_bank_card_apply) -> {
                list.add(IdPhotoSizeInfo("工商银行网申生活照", "20*27mm", 240, 320))
                list.add(IdPhotoSizeInfo("工商银行网申", "20*31mm", 240, 370))
                list.add(IdPhotoSizeInfo("建设银行网申", "10*13mm", 120, 160))
            }
            getStr(R.string.size_info_architectural_engineering) -> {
                list.add(IdPhotoSizeInfo("二级建造师(一寸)", "25*35mm", 295, 413))
                list.add(IdPhotoSizeInfo("一级建造师", "18*25mm", 215, 300))
                list.add(IdPhotoSizeInfo("二级造价工程师(一寸)", "25*35mm", 295, 413))
                list.add(IdPhotoSizeInfo("一级造价工程师(一寸)", "25*35mm", 295, 413))
                list.add(IdPhotoSizeInfo("一级消防工程师(一寸)", "25*35mm", 295, 413))
            }
            // This is the final branch. A title that passed every earlier comparison without a
            // match and fails this one too falls through with nothing added.
            getStr(R.string.size_info_financial_accounting) -> {
                list.add(IdPhotoSizeInfo("税务师考试", "25*35mm", 295, 413))
                list.add(IdPhotoSizeInfo("初级会计职称考试", "35*45mm", 413, 531))
                list.add(IdPhotoSizeInfo("注册会计师考试", "15*19mm", 178, 220))
            }
        }
        return list
    }
}
