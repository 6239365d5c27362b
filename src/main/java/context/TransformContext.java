/*
 * Empty marker interface with no methods, so any class may implement it.
 */
package context;

public interface TransformContext {
}
