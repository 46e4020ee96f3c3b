/*
 * Returns a new mutable list of fully qualified class names holding a single default entry.
 */
package com.ixbevia.baselib.js;

import java.util.ArrayList;
import java.util.List;

public class BindJsDataHelper {
    public static List<String> getClassNames() {
        List<String> result = new ArrayList<>();
        //默认绑定
        result.add("com.jacob.web.js.api.WindowActionJsApi");
        return result;
    }
}
