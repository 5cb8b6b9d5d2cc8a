/*
 * Base model that gives each card an integer cardId, plus shared type and marker constants.
 */
package com.briribex.common.card

/*
 * Model
 * */
abstract class CardData {
    abstract val cardId: Int

    companion object {
        const val NOT_USED: Int = 0
        const val TYPE_ALL = -1
        const val TYPE_ONLY_NON_SUBSCRIBE = 0
        const val TYPE_ONLY_SUBSCRIBE = 1
    }
}
