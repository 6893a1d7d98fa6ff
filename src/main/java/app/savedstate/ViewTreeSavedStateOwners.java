/*
 * Stores a SavedStateOwner on a view as a tag under the shared key, and passing null clears that
 * tag.
 */
package app.savedstate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewTreeSavedStateOwners {

    public static void set(@NonNull View view, @Nullable SavedStateOwner savedStateOwner) {
        view.setTag(SavedStateTagKeys.view_tree_saved_state_registry_owner, savedStateOwner);
    }

}
