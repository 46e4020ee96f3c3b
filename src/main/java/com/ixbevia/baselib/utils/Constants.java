/*
 * Shared numeric constants. COMMON_CACHE_TIME is 15 minutes in milliseconds (900000).
 */
package com.ixbevia.baselib.utils;

public interface Constants {

    interface BASE {

        int BASIC_SIZE = 750;
        long COMMON_CACHE_TIME = 15 * 60 * 1000;
    }

}
