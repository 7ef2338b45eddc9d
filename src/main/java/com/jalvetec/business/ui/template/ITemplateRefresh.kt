/*
 * Callback contract for reloading a template category and for handling the back key.
 */
package com.jalvetec.business.ui.template

interface ITemplateRefresh {
    fun onRefresh(categoryId: String, categoryPID: String, keyword: String? = null)
    fun onKeyBackDown(): Boolean
}
