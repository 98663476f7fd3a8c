package com.iflytek.base.engine_transfer.entities.result;

import java.util.LinkedHashMap;

/**
 * The "overall" section of a transcript result. Nothing in the app reads its fields, so it keeps
 * them as the server sent them (name to value, in order), and saving the result writes them back
 * unchanged.
 */
public class Overall extends LinkedHashMap<String, Object> {

    public Overall() {
        super();
    }
}
