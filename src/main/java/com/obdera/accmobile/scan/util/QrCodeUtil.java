/*
 * Renders a string as a 500 by 500 QR code bitmap using ZXing with UTF-8 text encoding, painting
 * set modules opaque black and all others opaque white.
 */
package com.obdera.accmobile.scan.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成生成
 */
public class QrCodeUtil {

	// 生成的二维码的宽高
	private static int width = 500;
	/**
	 * The width and height are fixed for every call and also set the pixel buffer size.
	 */
	private static int height = 500;

	/**
	 * 将url生成二维码bitmap对象
	 * 
	 * @param url
	 *            要转换的url
	 * @return 生成好的二维码bitmap
	 */
	public static Bitmap createQrCode(String url) {
		Bitmap bitmap = null;
		try {
			// Null or empty input returns null without encoding; an encoding failure also yields
			// null after the stack trace is printed.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}

			QRCodeWriter writer = new QRCodeWriter();
			
			Map<EncodeHintType, Object> table = new Hashtable<EncodeHintType, Object>();
			//utf-8支持中文
			table.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width,
					height, table);

			// Pixels are stored row by row, so point (x, y) lands at index y * width + x; for
			// example, x 3 on row 2 is index 1003.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {

				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
