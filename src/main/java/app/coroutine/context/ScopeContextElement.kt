/*
 * Defines a coroutine context element, keyed by its companion, that holds an internal nullable
 * ContinuationInterceptor.
 */
package app.coroutine.context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class ScopeContextElement : CoroutineContext.Element {

    override val key: CoroutineContext.Key<ScopeContextElement>
        get() = Key

    internal var scope: ContinuationInterceptor? = null

    companion object Key : CoroutineContext.Key<ScopeContextElement>
}
