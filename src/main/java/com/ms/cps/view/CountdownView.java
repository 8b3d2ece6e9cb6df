/*
 * A circular red badge with a white ring and a centred label. The label counts down whole seconds,
 * then shows a multiplication sign. The view stays disabled until the countdown finishes, then
 * enables itself. startCountdown builds its timer on the first call only.
 */
package com.ms.cps.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.cps.core.util.LayoutHelper;
import com.ms.cps.core.util.SizeHelper;

public class CountdownView extends FrameLayout {

    private ImageView icon;
    private TextView label;

    public CountdownView(@NonNull Context context) {
        super(context);

        icon=new ImageView(context);
        label=new TextView(context);

        // These params apply only to the label. The icon is added with default params.
        LayoutParams layoutParams= LayoutHelper.createFL(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0);

        GradientDrawable shape=new GradientDrawable();

        shape.setShape(GradientDrawable.OVAL);
        shape.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        shape.setGradientRadius(100f);

        shape.setStroke(SizeHelper.dp(2f),Color.WHITE);
        shape.setColor(Color.parseColor("#9F1C1F"));

        icon.setBackgroundDrawable(shape);

        label.setTextColor(Color.WHITE);
        label.setTextSize(SizeHelper.dp(4f));

        addView(icon);
        addView(label,layoutParams);

        // Disabled until onFinish, so the view cannot be enabled while the countdown is still
        // running.
        setEnabled(false);
    }

    private CountDownTimer countDownTimer;
    public void startCountdown(@Size(min = 1)int duration,@Size(min = 1)int interval){
        // Only the first call's duration and interval are used. Later calls just call start again
        // on the same timer.
        if(countDownTimer==null){
            // Seconds become milliseconds in int arithmetic, so duration must stay below 2,147,484
            // seconds to avoid overflow. For example, 5 and 1 give 5000 ms and 1000 ms.
            countDownTimer=new CountDownTimer(duration*1000,interval*1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 2,999 ms left shows "2".
                    label.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override public void onFinish() {
                    label.setText("\u00d7");
                    setEnabled(true);
                }
            };
        }

        countDownTimer.start();
    }
}
