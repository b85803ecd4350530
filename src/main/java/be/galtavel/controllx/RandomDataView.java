/*
 * A LinearLayout with just the context and XML-attribute constructors, adding no behavior of its
 * own.
 */
package be.galtavel.controllx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RandomDataView extends LinearLayout {
    public RandomDataView(Context context) {
        super(context);
    }

    public RandomDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
