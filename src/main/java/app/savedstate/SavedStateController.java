/*
 * Pairs a SavedStateOwner with a new SavedStateRegistry and forwards restore and save calls to
 * that registry. Restore must run while the owner's lifecycle is still INITIALIZED. It adds a
 * Recreator observer to the lifecycle before handing the bundle to the registry.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {

    @NonNull
    public final SavedStateOwner owner;

    @NonNull
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateController(@NonNull SavedStateOwner owner) {
        this.owner = owner;
        savedStateRegistry = new SavedStateRegistry();
    }

    public static SavedStateController create(SavedStateOwner owner) {
        return new SavedStateController(owner);
    }

    @NonNull
    public SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    @MainThread
    public void performRestore(@Nullable Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Calling restore once the lifecycle has moved past INITIALIZED throws instead of
        // restoring late.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException(
                    "Restarter must be created only during owner's initialization stage");
        }

        // Registers a Recreator for this owner on the lifecycle before the registry reads any
        // state.
        lifecycle.addObserver(new Recreator(owner));
        // A null savedState is passed on to the registry unchanged, along with the lifecycle.
        savedStateRegistry.performRestore(lifecycle, savedState);
    }

    @MainThread
    public void performSave(@NonNull Bundle outBundle) {
        savedStateRegistry.performSave(outBundle);
    }


}
