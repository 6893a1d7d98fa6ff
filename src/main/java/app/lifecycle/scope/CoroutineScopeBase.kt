package app.lifecycle.scope

import i.a.j0

/**
 * Has no members of its own, so every member of j0 is left to concrete subclasses.
 */
abstract class CoroutineScopeBase (): j0 {


}
