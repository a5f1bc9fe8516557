/* Stand-in for the library type app/binding's NamedValue is bound to (no member is called). */
package app.binding;

public class BindingContext {
}
