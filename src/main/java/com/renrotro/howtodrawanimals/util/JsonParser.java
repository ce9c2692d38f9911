/*
 * Turns an input stream into a value of a generic type through one static Jackson ObjectMapper, so
 * every caller shares the same configured mapper.
 */
package com.renrotro.howtodrawanimals.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JSON into the type that the reference names, with one shared Jackson mapper.
 */
public final class JsonParser {
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * The TypeReference keeps generic arguments, such as a list's element type, that a plain Class
     * would lose. Malformed input surfaces as IOException.
     */
    public static <T> T parse(InputStream in, TypeReference<T> type) throws IOException {
        return mapper.readValue(in, type);
    }
}
