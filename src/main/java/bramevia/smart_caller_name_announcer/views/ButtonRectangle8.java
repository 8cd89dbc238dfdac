package bramevia.smart_caller_name_announcer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The rectangular button of the rating dialog. Its text and look come from the layout.
 */
public class ButtonRectangle8 extends Button {

    public ButtonRectangle8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
