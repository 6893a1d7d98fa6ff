/*
 * Singleton holding one mutable flag that starts as true.
 */
package d.w.a.a.settings

object AppSettings {
    var enabled = true
}
