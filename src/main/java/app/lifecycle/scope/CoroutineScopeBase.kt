package app.lifecycle.scope

import kotlinx.coroutines.CoroutineScope

/**
 * Has no members of its own, so every member of CoroutineScope is left to concrete subclasses.
 */
abstract class CoroutineScopeBase (): CoroutineScope {


}
