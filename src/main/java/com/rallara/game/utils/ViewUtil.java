/*
 * Helpers for views: a gender icon, a colored text span, cleanup of avatar URL strings, and a
 * cached image display path. getImageData packs the loader, options, target view and a 320 dp
 * square size into ImageData. displayImage then looks in ConstUtil.FILE_DIR for a file named by
 * the MD5 of the URL. When that file is present it is decoded and crop-scaled; when it is missing
 * or cannot be decoded, the image comes from the ImageLoader instead.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.ImageData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.draralin.dtcq.R;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.md5.MD5;

import java.io.File;

public class ViewUtil {

	/**
	 * 设置性别图标
	 * 
	 * @param aGenderView
	 * @param gender
	 */
	public static void setGenderView(ImageView aGenderView, String gender) {
		if ("f".equals(gender)) {
			aGenderView.setImageResource(R.drawable.fl_raiders_gender_female_bg);
		} else if ("m".equals(gender)) {
			aGenderView.setImageResource(R.drawable.fl_raiders_gender_male_bg);
		} else {
			// Resource id 0 clears the image for any value other than "f" or "m", null included.
			aGenderView.setImageResource(0);
		}
	}

	/**
	 * 改变文本样式
	 * 
	 * @param color
	 * @param source
	 * @param start
	 * @param end
	 * @return
	 */
	public static SpannableStringBuilder getSpannableStyle(int color, String source, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(source);
		// With EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the color but text
		// inserted at its start does not. For "abcdef" with start 1 and end 3, "bc" is colored.
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的前景色
		return style;
	}

	public static String splitText(String str) {
		String header = "http://image.example/Upload/";
		// Strips the fixed upload prefix and returns the part after it, e.g. the prefix plus
		// "a/b.png" gives "a/b.png". Other strings are returned unchanged.
		if (str.startsWith(header)) {
			str = str.split(header)[1];
		}
		return str;
	}

	/**
	 * 修复以前保存数字的avatar
	 * 
	 * @param memberAvatar
	 * @return
	 */
	public static String getMemberAvatar(String memberAvatar) {
		// Digits-only values such as "123" are replaced with a fixed default avatar URL; anything
		// else passes through.
		if (TextUtils.isDigitsOnly(memberAvatar)) {// 兼容之前的老数据
			memberAvatar = "http://image.example/Upload/1";
		}
		return memberAvatar;
	}

	/**
	 * 获取展示图片需要的参数
	 * 
	 * @param context
	 * @param imageLoader
	 * @param options
	 * @param imageView
	 * @param url
	 * @return
	 */
	public static ImageData getImageData(Context context, ImageLoader imageLoader, DisplayImageOptions options, ImageView imageView, String url) {
		ImageData imageData = new ImageData();
		imageData.context = context;
		// Both sides use the same 320 dp value, so cached and loaded images are cropped to a
		// square.
		imageData.width = AppUtil.dip2px(context, 320.0F);
		imageData.height = AppUtil.dip2px(context, 320.0F);
		imageData.imageView = imageView;
		imageData.url = url;
		imageData.imageLoader = imageLoader;
		imageData.options = options;
		return imageData;
	}

	/**
	 * 展示图片
	 * 
	 * @param imageData
	 */
	public static void displayImage(final ImageData imageData) {
		// The cache file name depends only on the URL bytes, so the same URL always maps to the
		// same file.
		String md5Path = ConstUtil.FILE_DIR + File.separator + MD5.toMd5(imageData.url.getBytes());
		imageData.fromPath = md5Path;
		if (FileUtil.isEixstsFile(imageData.fromPath)) {
			setScaledData(imageData);
		} else {
			setImageData(imageData);
		}
	}

	/**
	 * 根据图片的宽高显示图片
	 * 
	 * @param imageData
	 */
	private static void setScaledData(ImageData imageData) {
		Bitmap bitmap = null;
		try {
			// An OutOfMemoryError leaves bitmap null, which sends the request to the loader below
			// instead of failing.
			bitmap = BitmapFactory.decodeFile(imageData.fromPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		if (bitmap == null) {
			setImageData(imageData);
		} else {
			imageData.imageView.setImageBitmap(BitmapScale.createScaledBitmap(bitmap, imageData.width, imageData.height, BitmapScale.ScalingLogic.CROP));
			// The decoded full-size bitmap is passed to recycleBitmap once the scaled result is on
			// the view.
			BitmapUtils.recycleBitmap(bitmap);
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param imageData
	 */
	private static void setImageData(final ImageData imageData) {
		// The start and failure callbacks are empty, so only completion changes the view. On
		// completion the loader's bitmap is replaced with a version cropped to the ImageData size.
		imageData.imageLoader.displayImage(imageData.url, imageData.imageView, imageData.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageData.imageView.setImageBitmap(BitmapScale.createScaledBitmap(loadedImage, imageData.width, imageData.height, BitmapScale.ScalingLogic.CROP));
			}

		});
	}

}
