/*
 * Draws a source into a new bitmap of a requested size, cropping to keep the aspect ratio and
 * optionally masking it to rounded corners. applyBlur builds on scaleBitmap to make either a
 * tinted blurred copy or the image with a blurred mirror strip below it. It uses BlurHelper for
 * the blur and the palette helper for a dominant colour, then recycles the blurred intermediate.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {
	
	public enum BlurStyleMode {
		FILL,
		Invert,
	}
	
	public static final Bitmap.Config DEFAULT_CONFIG = Config.RGB_565;
	/**
	 * Indexed by scaleType minus 2, so scaleType 2 is FILL, 3 START, 4 CENTER and 5 END.
	 */
	private static final ScaleToFit[] SCALE_TYPES = {
		ScaleToFit.FILL,
		ScaleToFit.START,
		ScaleToFit.CENTER,
		ScaleToFit.END
	};
	
	public static Bitmap scaleBitmap( Bitmap source, int left, int top, int width, int height, int scaleType, 
			Bitmap.Config config, int radius){
		Bitmap bitmap = null;
		if (source != null) {
			bitmap = Bitmap.createBitmap(width, height, config);
			final Canvas canvas = new Canvas(bitmap);

			ScaleToFit scaleToFit = ScaleToFit.FILL;
			final int srcWidth = source.getWidth();
			final int srcHeight = source.getHeight();
			// A fit mode other than FILL is used only when the target size differs from the source
			// or rounding is requested; with rounding and an out-of-range scaleType it falls back
			// to 4, which is CENTER.
			if ((scaleType >= 2 && scaleType <= 5 && (srcWidth != width || srcHeight != height)) || radius > 0) {
				int st = (scaleType >= 2 && scaleType <= 5) ? scaleType : 4;
				scaleToFit = SCALE_TYPES[st - 2];
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			int deltaX = 0, deltaY = 0;
			int realSrcWidth = srcWidth;
			int realSrcHeight = srcHeight;
			if (scaleToFit != ScaleToFit.FILL) {
				// Scale to FIT_CENTER, FIT_START or FIT_END
				final int sWidth = srcWidth * height;
				// Comparing srcWidth*height with width*srcHeight compares the two aspect ratios
				// without division.
				final int sHeight = width * srcHeight;

				// Source wider than target: keep full height and take a strip of width sw, always
				// centred whatever the fit mode; 400x200 into 100x100 gives sw 200 and deltaX 100,
				// so columns 100 to 300.
				if (sWidth > sHeight) {
					int sw = Math.round((float) sHeight / height);
					deltaX = (srcWidth - sw) / 2;
					realSrcWidth = deltaX + sw;
				} else if (sWidth < sHeight) {
					// Source taller than target: for 200x400 into 100x100, sh is 200 and deltaY is
					// 0 for START, 100 for CENTER and 200 for END.
					int sh = Math.round((float) sWidth / width);
					if (scaleToFit == ScaleToFit.START) {
						deltaY = 0;
					} else if (scaleToFit == ScaleToFit.CENTER) {
						deltaY = (srcHeight - sh) / 2;
					} else {
						deltaY = srcHeight - sh;
					}
					realSrcHeight = deltaY + sh;
				}
			}

			Rect src = new Rect(deltaX, deltaY, realSrcWidth, realSrcHeight);
			// RectF takes right and bottom edges, so the image fills from (left, top) to (width,
			// height) of the new bitmap.
			RectF dst = new RectF(left, top, width, height);

			if (radius > 0) {
				// New-initialized Bitmap instances are all transparent, so just
				// choose which ones you wish to draw.
				paint.setColor(0xFF424242); // Or anything you like that is not
											// transparent!
				canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
				paint.setXfermode(null);
				canvas.drawRoundRect(dst, radius, radius, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			}
			canvas.drawBitmap(source, src, dst, paint);
		}
		return bitmap;
	}

	public static Bitmap applyBlur( Bitmap source, int left, int top, int width, int height, int scaleType, 
			Bitmap.Config config, int radius, BlurStyleMode blurStyle, int blurRadius, Bitmap.Config dstConfig, int tintColor ) {
		Bitmap bitmap = null;
		if (source != null) {
			// The scaled bitmap is blurRadius rows shorter than requested, and the Invert layout
			// adds those rows back for the mirror. When blurring, -1 defers rounding so corners
			// are applied once to the final bitmap.
			Bitmap scaleBit = scaleBitmap(source, left, top, width, height - blurRadius, scaleType, dstConfig, blurRadius > 0 ? -1: radius);
			if(scaleBit != null){
				if(blurRadius > 0 || blurStyle == BlurStyleMode.FILL){
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);

					BlurHelper blurHelper = new BlurHelper(scaleBit);
					// The blur strength is fixed at 80; blurRadius only sets the strip height.
					Bitmap blurredBitmap = blurHelper.blur(80);
					int maxColor = com.meizu.flyme.palette.PaletteHelper.extractDominantColor(scaleBit);
					// Colours with alpha 0x80 or above are negative as ints, so the default -1 and
					// such tints become 0x80FFFFFF; ANDed with a dominant colour 0xFF336699 this
					// gives 0x80336699.
					if( tintColor < 0){
						tintColor = 0x80FFFFFF;
					}
					switch (blurStyle) {
					case FILL:
						bitmap = Bitmap.createBitmap(scaleBit.getWidth(), scaleBit.getHeight(), config);
						break;
					case Invert:
						bitmap = Bitmap.createBitmap(scaleBit.getWidth(), scaleBit.getHeight() + blurRadius, config);
						break;
					default:
						bitmap = null;				
					}
					Canvas canvas = new Canvas(bitmap);
					if(radius > 0 && bitmap != null){
						RectF dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
						paint.setColor(0xFF424242); // Or anything you like that is not transparent!
						canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
						paint.setXfermode(null);
						canvas.drawRoundRect(dst, radius, radius, paint);
						paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
					}
					switch (blurStyle) {
					case FILL:
						paint.setColorFilter( new PorterDuffColorFilter(maxColor & tintColor, Mode.SRC_OVER));
						canvas.drawBitmap(blurredBitmap, 0, 0, paint);
						break;
					case Invert: {
						int scaleHeight = scaleBit.getHeight();
						canvas.save();
						canvas.drawBitmap(scaleBit, 0, 0, paint);
						canvas.restore();
	
						canvas.save();
							Matrix m = new Matrix();
						// mirror vertically below the original image
						m.setScale(1, -1);
						// After the flip, blurred row y lands at 2*scaleHeight - y, so the blurred
						// image's bottom edge sits just under the original and only its last
						// blurRadius rows fit in the taller bitmap.
						m.postTranslate(0, scaleHeight*2);
						paint.setColorFilter( new PorterDuffColorFilter(maxColor & tintColor,  Mode.SRC_OVER));
						canvas.drawBitmap(blurredBitmap, m, paint);
						canvas.restore();
					}
						break;
					default:
						break;				
					}
					if( blurredBitmap != null ){
						blurredBitmap.recycle();
					}
					blurHelper.release();
				}else{
					// Without blurring, as with Invert and blurRadius 0, the scaled bitmap,
					// already rounded by scaleBitmap, is returned as is.
					bitmap = scaleBit;
				}
			}
		}
		return bitmap;
	}
	
}
