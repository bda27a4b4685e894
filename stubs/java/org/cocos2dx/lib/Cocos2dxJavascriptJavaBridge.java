// Stand-in for the Cocos2d-x engine's JS bridge (the engine is not rebuilt): there is no JS
// engine, so each script is recorded in order instead of run.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<String>();

    public static int evalString(String script) {
        evaluated.add(script);
        return 1;
    }
}
