/*
 * Colours part of a TextView's current text by wrapping it in a span and setting it back.
 */
package com.telnebex.trafficpolice.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * Colours the text of textView from start (inclusive) to end (exclusive).
     */
    public static void setPartialColor(TextView textView, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text inserted at either
        // edge. start and end must lie within the text, or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
