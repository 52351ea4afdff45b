package com.zenvito.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps a bank card number in an EditText in groups of four digits, split by spaces. */
public class AddSpaceTextWatcher implements TextWatcher {

    private final EditText editText;

    /**
     * This constructor does not attach the watcher or a length limit; the caller does both.
     */
    public AddSpaceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** Formats the field itself, which holds at most maxLength characters, the spaces included. */
    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this(editText);
        // Replaces any filters already on the field; the limit counts spaces, so 19 digits grouped
        // need 23 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Strips every space and regroups from scratch, so edits in the middle and deletions still
        // give groups of four, e.g. "123456789" becomes "1234 5678 9".
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Already grouped text is left alone, so plain typing does not move the cursor.
        if (!grouped.toString().equals(s.toString())) {
            // Detached while rewriting, because setText would otherwise call afterTextChanged
            // again.
            editText.removeTextChangedListener(this);
            editText.setText(grouped);
            // The length filter may have cut the grouped text, so the cursor goes to what was kept.
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(this);
        }
    }
}
