// Stand-in for the SignSeekBar library, which no registry here serves: an android.widget.SeekBar
// whose sign above the thumb shows the progress formatted with the configured format and unit.
package com.zhouyou.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.text.DecimalFormat;

public class SignSeekBar extends SeekBar {
    private final ConfigBuilder configBuilder = new ConfigBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat is just the int progress in this stub; in the library it is the
                // float value between min and max.
                listener.onProgressChanged(SignSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(SignSeekBar.this, getProgress(), getProgress());
                listener.getProgressOnFinally(SignSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String number = configBuilder.format.format(getProgress());
        String sign = configBuilder.reverse ? configBuilder.unit + " " + number : number + " " + configBuilder.unit;
        canvas.drawText(sign, Math.min(getThumb().getBounds().left, getWidth() - paint.measureText(sign)), paint.getTextSize(), paint);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public class ConfigBuilder {
        private float min;
        private float max = 100;
        private float progress;
        private DecimalFormat format = new DecimalFormat("#");
        private String unit = "";
        private boolean reverse;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public ConfigBuilder format(DecimalFormat format) {
            this.format = format;
            return this;
        }

        public ConfigBuilder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        // Puts the unit before the number in the sign.
        public ConfigBuilder reverse() {
            reverse = true;
            return this;
        }

        /**
         * Truncates min, max and progress to ints for the SeekBar, unlike the library, whose range
         * and progress are floats.
         */
        public void build() {
            setMin(0);
            setMax((int) max);
            setMin((int) min);
            setProgress((int) progress);
        }
    }
}
