package com.nordetix.selfiecamera;

import com.nordetix.selfiecamera.bean.EditorSnapshot;
import com.nordetix.selfiecamera.bean.EditorStateHolder;

/**
 * Puts back the editor state that FilterPreferences recorded when the screen in front last changed.
 */
public class SessionState {

    public static void restore(EditorSnapshot state) {
        if (state != null) {
            EditorStateHolder.restore(state);
        }
    }
}
