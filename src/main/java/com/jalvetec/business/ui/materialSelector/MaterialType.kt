/*
 * Wraps a material category string and defines integer category codes from 2001 to 2012, separate
 * from the file-kind codes.
 */
package com.jalvetec.business.ui.materialSelector

class MaterialType(
    var type: String
){
    companion object{
        const val TYPE_TEXT = 2001
        const val TYPE_ICON = 2002
        const val TYPE_SHAPE = 2003
        const val TYPE_LINE = 2004
        const val TYPE_ILLUSTRATION = 2005
        const val TYPE_PHOTO = 2006
        const val TYPE_DYNAMIC = 2007
        const val TYPE_BACKGROUND = 2008
        const val TYPE_CHART = 2009
        const val TYPE_THEME = 2010
        const val TYPE_SPECIAL = 2011
        const val TYPE_MODEL = 2012
        /**
         * TYPE_MASK is 0, outside the 2001 to 2012 sequence of the other codes.
         */
        const val TYPE_MASK = 0
    }
}
