package com.fentalix.neodatarecode.parser;

/**
 * 数据解析
 *
 * @param <T> 返回的实体对象
 */
public interface ResponseParser<T> {

    /**
     * 数据解析
     *
     * @param source 数据源
     * @return 实体对象
     */
    T parse(String source);
}
