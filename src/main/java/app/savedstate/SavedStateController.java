/*
 * Restores and saves state for an owner through its registry field. performRestore must run while
 * the owner's lifecycle state is INITIALIZED and only once. It adds two lifecycle observers, reads
 * the saved bundle stored under the registry key into registry.b, and sets registry.c. performSave
 * writes one bundle under that same key, made of the restored bundle plus one bundle from each
 * registered entry.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

import app.savedstate.a_2;

import java.util.Map;

import w0.d_2;
import w0.h_2;

public final class SavedStateController {
    public final a_2 registry;
    public final SavedStateOwner owner;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        registry = new a_2();
    }

    public void performRestore(Bundle savedState) {
        d_2 lifecycle = owner.c();
        // Restoring at any later lifecycle state is rejected.
        if (((h_2) lifecycle).b != d_2.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        // registry.c is set at the end of a successful restore, so a second call throws here.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    public void performSave(Bundle outBundle) {
        Bundle components = new Bundle();
        Bundle restored = registry.b;
        if (restored != null) {
            components.putAll(restored);
        }
        // Entries are written after the restored bundle, so an entry whose key matches a restored
        // key replaces the restored value.
        n.b_2.d_2 iterator = registry.a.f();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
