package renraria.com.quran3.Util;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

import net.pritevo.logApi.logError;

/**
 * For devices that show Arabic-script letters unjoined ("isfarsi" 0): turns each letter into the
 * presentation form that its place in the word asks for.
 */
public class ArabicUtilities {

	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException ex) {
			logError.getInstance().LogError(ex);
			return text;
		}
	}
}
