/*
 * Holds the integer view-tag key used for a view's saved-state owner.
 */
package app.savedstate;

public final class SavedStateTagKeys {

    public static final int view_tree_saved_state_registry_owner = 2131363026;
}
