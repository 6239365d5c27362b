/*
 * Defines a one-method contract that turns an input object into an output, given a
 * TransformContext.
 */
package app.transform;

import context.TransformContext;

public interface Transformer {
    Object apply(Object input, TransformContext context);
}
