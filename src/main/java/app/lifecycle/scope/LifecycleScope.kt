/*
 * Declares an empty LifecycleScope class with no members.
 */
package app.lifecycle.scope

class LifecycleScope
