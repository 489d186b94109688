/*
 * A plain holder describing one clickable range of a SpannableStringBuilder. MultiActionTextView
 * reads the range and the builder to place the span. On a tap it passes this same object to the
 * listener, which can then read the operation type and tag.
 */
package com.obdario.lovekeeper.view.multiTextView;

import android.text.SpannableStringBuilder;

/**
 * One clickable span of a text: its range, the text it belongs to, what it stands for and the
 * listener told when it is tapped.
 */
public class InputObject {
    /**
     * Start is inclusive and end exclusive, as offsets into stringBuilder. Both must lie within
     * its length before the span is added.
     */
    private int startSpan;
    private int endSpan;
    private SpannableStringBuilder stringBuilder;
    private MultiActionTextviewClickListener multiActionTextviewClickListener;
    /**
     * The operation type is only stored and returned here; the listener decides what each value
     * means.
     */
    private int operationType;
    private Object tag;

    public int getStartSpan() {
        return startSpan;
    }

    public void setStartSpan(int startSpan) {
        this.startSpan = startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public void setEndSpan(int endSpan) {
        this.endSpan = endSpan;
    }

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public MultiActionTextviewClickListener getMultiActionTextviewClickListener() {
        return multiActionTextviewClickListener;
    }

    public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener listener) {
        this.multiActionTextviewClickListener = listener;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
