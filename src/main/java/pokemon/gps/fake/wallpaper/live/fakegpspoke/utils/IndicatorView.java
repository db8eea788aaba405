/*
 * Builds the floating button that MainService places in its 150x150 overlay window. The
 * constructor that takes only a context inflates the view_indicator layout into the frame, adds a
 * full-size image button over it, and makes a tap open MapActivity. The two constructors that take
 * attributes only call super, so a view inflated from XML gets no button.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.MapActivity;
import pokemon.gps.fake.wallpaper.live.fakegpspoke.R;

public class IndicatorView extends FrameLayout {

    public IndicatorView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        ImageButton imgBtn = new ImageButton(context);
        // The button is added after inflation, so it draws above whatever the layout holds and
        // fills the whole frame.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(imgBtn, lp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The getDrawable overload that takes a theme exists from API 23. Older devices use
            // the one-argument form.
            imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ball_pokemon, null));
        } else {
            imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ball_pokemon));
        }
        imgBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgBtn.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        imgBtn.setAdjustViewBounds(true);
        imgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MainService builds this view, context is the service, so NEW_TASK is needed
                // to launch an activity from outside an activity.
                Intent in = new Intent(context, MapActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });

        // Context.getDrawable exists from API 21. This replaces the transparent background set
        // above with the selector, so the button shows a pressed state.
        imgBtn.setBackground(context.getDrawable(R.drawable.selector_gray));
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
