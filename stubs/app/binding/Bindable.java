/* Stand-in for the library interface that app/binding's NamedValue implements: a value that can be bound. */
package app.binding;

public interface Bindable {
    String getValue();

    void bind(BindingContext binder);
}
