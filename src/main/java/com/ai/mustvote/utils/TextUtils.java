/*
 * Replaces link spans in a Spannable so links keep their URL and click behaviour but are drawn
 * without an underline.
 */
package com.ai.mustvote.utils;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class TextUtils {

    /**
     * Replaces each link span with one drawn without an underline.
     */
    public static void removeUnderline(Spannable text) {
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // the iteration.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // The replacement covers the same start and end, so only the drawing changes.
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the parent has set the link colour and underline, so only the underline
            // is turned back off.
            ds.setUnderlineText(false);
        }
    }
}
