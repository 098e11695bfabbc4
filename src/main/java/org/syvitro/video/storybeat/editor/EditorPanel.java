package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The type of the editor's editorPanel field. The editor declares the field and never sets or
 * reads it, so this panel has no members of its own.
 */
public class EditorPanel extends FrameLayout {
    public EditorPanel(Context context) {
        super(context);
    }
}
