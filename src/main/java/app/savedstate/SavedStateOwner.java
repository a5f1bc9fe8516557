/*
 * Extends g_2 with one method that returns an a_2 registry.
 */
package app.savedstate;

import app.savedstate.a_2;

import w0.g_2;

public interface SavedStateOwner extends g_2 {
    a_2 getSavedStateRegistry();
}
