/*
 * Declares no members; ParcelCreator takes one in its constructor and keeps it in a field.
 */
package app.parcel;

@Deprecated
public interface ParcelFactory<T> {
}
