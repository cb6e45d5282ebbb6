/*
 * Draws the current bitmap cropped to a circle centred in the view, scaled to cover that circle. A
 * solid ring is drawn around it when a border is configured. The border settings are read once in
 * the constructor. onDraw builds a new shader from the current drawable on every pass.
 */
package org.elmenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.elmenex.main.R;

/**
 * 圆形头像：图片按中心裁剪画在圆内，可带圆形边框（border/border_width/border_color）。
 * 非位图的图片按普通 ImageView 显示。
 */
public class CircularImageView extends ImageView {

	/**
	 * Stays 0 unless the border attribute is true. Then no ring is drawn and the image uses the
	 * full radius.
	 */
	private int borderWidth;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix shaderMatrix = new Matrix();

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView);
		if (a.getBoolean(R.styleable.CircularImageView_border, false)) {
			float density = getResources().getDisplayMetrics().density;
			// The default is 2dp rounded to pixels. At density 1.5 that is (int)(3 + 0.5) = 3.
			borderWidth = a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, (int) (2 * density + 0.5f));
			paintBorder.setColor(a.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
		}
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// The radius fits the smaller side. A 100x80 view gives radius 40 centred at (50, 40).
		float radius = Math.min(width, height) / 2f;
		float cx = width / 2f;
		float cy = height / 2f;
		float inner = radius - borderWidth;
		// A border as wide as the radius leaves no room for the image, so nothing is drawn.
		if (inner <= 0) {
			return;
		}

		// Scales the bitmap to cover the inner circle's diameter. With inner 50 and a 200x100
		// bitmap, scale = max(0.5, 1.0) = 1, and the circle clips the left and right ends.
		float scale = Math.max(2 * inner / bitmap.getWidth(), 2 * inner / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap on the circle's centre.
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);

		if (borderWidth > 0) {
			// The ring is a filled circle of full radius lying under the smaller image circle, so
			// only a band borderWidth wide shows.
			canvas.drawCircle(cx, cy, radius, paintBorder);
		}
		canvas.drawCircle(cx, cy, inner, paint);
	}
}
