/*
 * Large variant of RemoteCard, which passes all three view constructors through unchanged and
 * reports true from isLargeCard.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet

class RemoteLargeCard : RemoteCard {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)
    
    override fun isLargeCard() = true
}
