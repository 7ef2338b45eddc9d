package com.jalvetec.business.ui.template

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops the given characters and emoji (as TemplateSearchActivity.isEmoji sees them) from typed or
 * pasted search text.
 */
class SearchCharFilter(private val filters: Array<Char>, private val activity: TemplateSearchActivity) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder()
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val ch = String(Character.toChars(cp))
            if (!(ch.length == 1 && filters.contains(ch[0])) && !activity.isEmoji(ch)) {
                result.append(ch)
            }
            i += Character.charCount(cp)
        }
        // null keeps the input as it is
        return if (result.length == end - start) null else result
    }
}
