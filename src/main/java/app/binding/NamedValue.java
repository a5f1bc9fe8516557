/*
 * Wraps a fixed string as a Bindable whose getValue returns it unchanged and whose bind call has
 * no effect.
 */
package app.binding;

public final class NamedValue implements Bindable {

    public final String value;

    public NamedValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void bind(BindingContext binder) {
        // do nothing
    }
}
