/*
 * Declares the callback that receives a view's new width and height.
 */
package renraria.com.quran3.Util;

/**
 * Creating callback listener to call onSizeChanged callback of the view
 */
abstract class SizeCallBack {
	abstract void onSizeChanged(int w, int h);
}
