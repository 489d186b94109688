package com.obdario.lovekeeper.view.multiTextView;

/**
 * Told which span of a text was tapped.
 */
public interface MultiActionTextviewClickListener {
    void onTextClick(InputObject inputObject);
}
