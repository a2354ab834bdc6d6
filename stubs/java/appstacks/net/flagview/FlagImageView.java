// Stand-in for the maker's flag view: instead of the country's flag picture (not part of this
// build) it shows a plain placeholder, a rounded card with the country code on it.
package appstacks.net.flagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlagImageView extends ImageView {

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryCode(String countryCode) {
        setImageDrawable(new FlagPlaceholder(countryCode == null ? "" : countryCode,
                getResources().getDisplayMetrics().density));
        setContentDescription(countryCode);
    }

    private static final class FlagPlaceholder extends Drawable {
        private final String code;
        private final float density;
        private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FlagPlaceholder(String code, float density) {
            this.code = code;
            this.density = density;
            cardPaint.setColor(0xFF90A4AE);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 6f;
            canvas.drawRoundRect(new RectF(bounds), radius, radius, cardPaint);
            textPaint.setTextSize(Math.min(bounds.height() * 0.4f, bounds.width() * 0.8f / Math.max(2, code.length()) * 1.6f));
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(code, bounds.exactCenterX(), y, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(48 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(32 * density);
        }

        @Override
        public void setAlpha(int alpha) {
            cardPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            cardPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
