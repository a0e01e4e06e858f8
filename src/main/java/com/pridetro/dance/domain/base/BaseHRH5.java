package com.pridetro.dance.domain.base;

import java.io.Serializable;

/**
 * Reply handed back to an H5 page through the JS bridge: {"code": "1", "params": ...}.
 */
public class BaseHRH5<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;

    public T params;
}
