/*
 * Holds read-only draft-limit values: several integer flags and counts plus lists of
 * PpVipDraftNumber and PpVipRetrieveWork entries, compared and copied by value as a data class.
 */
package com.jalvetec.business.model

data class DraftLimitBean(val isExcess: Int,
                     val limit: Int,
                     val numOfDraft: Int,
                     val retrieveWorks: Int,
                     val nVipDraftNumber: Int,
                     val nVipRetrieveWorks: Int,
                     val pVipRetrieveWorks: Int,
                     val pVipDraftNumber: Int,
                     val ppVipDraftNumbers: List<PpVipDraftNumber>,
                     val ppVipRetrieveWorks: List<PpVipRetrieveWork>)
