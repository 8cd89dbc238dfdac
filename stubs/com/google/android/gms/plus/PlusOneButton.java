// Stand-in for the Google+ "+1" button: a plain View that layouts can hold. The service is gone, so
// it does nothing.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the page to +1 and the activity request code. */
    public void initialize(String url, int requestCode) {
    }
}
