/*
 * Two static lookups that take an owner but throw NullPointerException on every call.
 */
package app.lifecycle.scope

import androidx.lifecycle.Lifecycle

class LifecycleOwnerKt {
    companion object {
        @JvmStatic
        fun lifecycleScope(owner: LifecycleOwnerKt): LifecycleScope = throw NullPointerException()

        @JvmStatic
        fun currentState(owner: LifecycleOwnerKt): Lifecycle.State = throw NullPointerException()
    }
}
