/*
 * Turns a raw reply string into a typed result of type T.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

/**
 * 响应解析器接口
 */
public interface ResponseParser<T> {
    T parse(String response);
}
