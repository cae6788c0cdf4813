/*
 * Limits text typed or pasted into a view to a weighted length, where characters in the range
 * U+4E00 to U+9FA5 weigh 2 and all others weigh 1. filter weighs the text that will remain plus
 * the incoming text. When the total exceeds maxLength, it keeps only the leading part of the
 * incoming text that fits and shows a centred toast.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.welrinix.vivi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLengthFilter implements InputFilter {
	int maxLength;
	String chineseRegex = "[\\u4e00-\\u9fa5]";
	private Context context;

	public TextLengthFilter(int maxLength, Context context) {
		this.maxLength = maxLength;
		this.context = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// countLength counts those characters, and adding the plain length makes each of them
		// count twice. For example, "ab中" weighs 1 + 3 = 4. The range being replaced does not
		// count.
		String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
		int destWeight = countLength(kept);
		destWeight += kept.length();
		int sourceWeight = countLength(source.toString());
		sourceWeight += source.toString().length();
		if (destWeight + sourceWeight > maxLength) {
			// Remaining budget. With maxLength 10, kept "abcd" (weight 4) and source "中中中x"
			// (weight 7), length is 6, so three wide characters are taken and "x" is dropped. If
			// the kept text already reaches maxLength, length is zero or less and the result is
			// empty.
			int length = maxLength - destWeight;
			String result = "";
			for (int i = 0; length > 0; ++i) {

				char c = source.charAt(i);
				if (isChinese(c + "")) { // 中文字符占2位
					// A wide character that does not fit in a last single unit is skipped, but
					// length still drops below zero, which ends the loop: a budget of 3 with "中中"
					// yields "中".
					if (length >= 2) {
						result += c;
					}
					length -= 2;
				} else {
					result += c;
					length -= 1;
				}
			}
			// The toast appears whenever truncation happens, even when nothing of the new text is
			// kept.
			Toast toast= Toast.makeText(context, R.string.text_limit,
                    Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();

			return result;
		} else {
			return source;
		}
	}

	/**
	 * Counts matches of chineseRegex. The pattern has no capturing groups, so groupCount() is 0
	 * and the inner loop adds exactly 1 per matched character.
	 */
	private int countLength(String string) {
		int count = 0;
		Matcher m = Pattern.compile(chineseRegex).matcher(string);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		return count;
	}

	private boolean isChinese(String string) {
		return Pattern.matches(chineseRegex, string);
	}
}
