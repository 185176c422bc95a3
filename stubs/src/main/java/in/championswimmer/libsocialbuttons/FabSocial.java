// Stand-in for the social buttons library's FabSocial: a round button that shows its text.
package in.championswimmer.libsocialbuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FabSocial extends Button {

    public FabSocial(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFF3F51B5);
        setBackground(round);
        setTextColor(0xFFFFFFFF);
    }
}
