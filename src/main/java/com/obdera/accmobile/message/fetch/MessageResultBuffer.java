/*
 * Empty generic type with no fields or methods, holding no state.
 */
package com.obdera.accmobile.message.fetch;

public class MessageResultBuffer<S> {
}
