/*
 * Parcelable creator that builds l3.b_2.j_2 objects from a parcel, passing the given class loader
 * or null. Each result is cast to T without a check.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    public final ParcelFactory<T> factory;

    public ParcelCreator(ParcelFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T createFromParcel(Parcel in) {
        return (T) new l3.b_2.j_2(in, null);
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) new l3.b_2.j_2[size];
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return (T) new l3.b_2.j_2(in, loader);
    }
}
