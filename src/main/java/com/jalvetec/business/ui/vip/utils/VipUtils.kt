/*
 * Declares VipUtils as an empty class with no members.
 */
package com.jalvetec.business.ui.vip.utils

class VipUtils
