/*
 * Converts a raw JSON string into a typed response object.
 */
package app.net.request;

public interface ResponseParser<T> {

    T parse(String json);
}
