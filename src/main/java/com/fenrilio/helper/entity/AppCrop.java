package com.fenrilio.helper.entity;

/**
 * How AppPictureActivity treats the picture it was given: with setCrop(true) the largest part of
 * the picture with the shape outputX:outputY is cut around its centre and scaled to outputX by
 * outputY pixels (a square of 300 by 300, the size of an avatar); without, the whole picture is
 * only scaled down to fit in {@link #MAX_SIDE} pixels.
 */
public class AppCrop {

	/**
	 * The longest side of a picture that is not cropped.
	 */
	public static final int MAX_SIDE = 1280;

	private boolean crop;
	private final int outputX = 300;
	private final int outputY = 300;

	public AppCrop setCrop(boolean crop) {
		this.crop = crop;
		return this;
	}

	public boolean isCrop() {
		return crop;
	}

	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}

}
