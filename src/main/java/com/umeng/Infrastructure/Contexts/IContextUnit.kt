package com.umeng.Infrastructure.Contexts

/**
 * A part of the app registered in ApplicationContext under its Id; Bind runs once all parts are
 * registered, so a part may look up the others there.
 */
interface IContextUnit {
    /**
     * The key in ApplicationContext; a unit with the same Id replaces the earlier one.
     */
    fun Id(): Int
    fun Bind()
}
