/*
 * A TextWatcher that keeps a phone field grouped as 3-4-4. Only afterTextChanged acts: it rebuilds
 * the text from the unspaced characters and writes it back only when the result differs. This lets
 * the nested call that setText triggers end without changing anything.
 */
package mall.orange.mine.other;

import android.text.Editable;
import android.text.TextWatcher;

import mall.orange.ui.widget.EditWithClearWidget;

/**
 * 手机号输入时按 3-4-4 分段加空格，如 138 0000 0001；取值时再去掉空格
 */
public class PhoneTextWatcher implements TextWatcher {

    private final EditWithClearWidget mEditText;

    public PhoneTextWatcher(EditWithClearWidget editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only spaces are removed; any other character is kept and counted as a digit position.
        String digits = s.toString().replaceAll(" ", "");
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before indexes 3 and 7 of the stripped text. For example, 12345 becomes
            // "123 45", and anything past 11 characters stays in the last group.
            if (i == 3 || i == 7) {
                spaced.append(' ');
            }
            spaced.append(digits.charAt(i));
        }
        String text = spaced.toString();
        if (!text.equals(s.toString())) {
            // Setting the text calls the watchers again; the second pass finds it already spaced
            mEditText.setText(text);
            // Moves the cursor to the end, because the rewritten text can be longer than what was
            // typed.
            mEditText.setSelection(text.length());
        }
    }
}
