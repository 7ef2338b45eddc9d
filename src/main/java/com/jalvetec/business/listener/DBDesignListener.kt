/*
 * Draft add, remove and update hooks whose empty bodies make every call a no-op.
 */
package com.jalvetec.business.listener

import com.jalvetec.business.model.UserDraftBean

class DBDesignListener {

    fun onAdd(draftBean: UserDraftBean) {}

    fun onRemove(draftBean: UserDraftBean) {}

    fun onUpdate(list: List<UserDraftBean>) {}
}
