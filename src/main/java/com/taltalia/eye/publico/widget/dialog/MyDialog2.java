/*
 * Builds a dialog from the publico_dialog_my2 layout. Each part becomes visible only when its
 * setter gives it content. applyFilters rebuilds the input field's filter array as a whole from
 * four stored settings. The limit setters can therefore be called in any order, and each call
 * replaces the array instead of adding to it. onStart sizes the window to the screen width each
 * time the dialog starts.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.core.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's general dialog: optional title, message, optional input field, optional checkbox and
 * up to two buttons. A button shows only once its listener is set. The input field shows when
 * setShowOrHideEdit(true) or any of the edit setters (hint, text, password) is called.
 */
public class MyDialog2 extends Dialog {

    /** Positive button click; the dialog stays open unless the listener dismisses it. */
    public interface onPositiveClickListener {
        void onClick();
    }

    /** Negative button click; the dialog stays open unless the listener dismisses it. */
    public interface onNegativeClickListener {
        void onClick();
    }

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final EditText etInput;
    private final CheckBox cbCheck;
    private final Button btnPositive;
    private final Button btnNegative;

    /**
     * Holds the last value given to setCancelable, for isCancelable to return; it starts as true.
     */
    private boolean cancelable = true;
    private boolean limitEmoji = false;
    /**
     * A value of 0 for maxBytes or maxLength leaves that filter out of the array.
     */
    private int maxBytes = 0;
    private int maxLength = 0;
    private Pattern filterPattern = null;

    public MyDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publico_dialog_my2);
        tvTitle = findViewById(R.id.publico_dialog_title);
        tvMessage = findViewById(R.id.publico_dialog_message);
        etInput = findViewById(R.id.publico_dialog_edit);
        cbCheck = findViewById(R.id.publico_dialog_checkbox);
        btnPositive = findViewById(R.id.publico_dialog_positive);
        btnNegative = findViewById(R.id.publico_dialog_negative);
        Window window = getWindow();
        // A transparent window background means only the layout's own drawing shows, without the
        // default dialog frame.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // This runs in onStart, after the window exists: a 1080px-wide screen gives a
            // 918px-wide dialog, and the height follows the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    // ---- title / message ----
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // A null or empty title hides the title view, so setTitle("") removes it.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    // ---- buttons ----
    public void setPositiveClickListener(int textId, onPositiveClickListener listener) {
        setPositiveClickListener(getContext().getString(textId), listener);
    }

    public void setPositiveClickListener(String text, onPositiveClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setVisibility(View.VISIBLE);
        // With a null listener the button just dismisses the dialog; with a listener, closing is
        // left to that listener.
        btnPositive.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
            else dismiss();
        });
    }

    public void setNegativeClickListener(int textId, onNegativeClickListener listener) {
        setNegativeClickListener(getContext().getString(textId), listener);
    }

    public void setNegativeClickListener(String text, onNegativeClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
            else dismiss();
        });
    }

    // ---- input field ----
    public void setShowOrHideEdit(boolean show) {
        etInput.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEditHintText(int hintId) {
        etInput.setHint(hintId);
        setShowOrHideEdit(true);
    }

    public void setEtMessage(String text) {
        etInput.setText(text);
        // Moves the cursor to the end of the new text; this is skipped for null.
        if (text != null) etInput.setSelection(etInput.getText().length());
        setShowOrHideEdit(true);
    }

    /** Hides the typed characters. */
    public void setEditPwd(boolean password) {
        // Setting the input type replaces the previous one, so a call with false after true shows
        // the text again.
        etInput.setInputType(password
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
        setShowOrHideEdit(true);
    }

    /** Rejects emoji and other symbol characters. */
    public void setLimitEmoji(boolean limit) {
        limitEmoji = limit;
        applyFilters();
    }

    /** Limits the input to this many UTF-8 bytes (0 = no limit). */
    public void setEtInputMaxBytes(int bytes) {
        maxBytes = bytes;
        applyFilters();
    }

    /** Limits the input to this many characters (0 = no limit). */
    public void setEtInputMaxLength(int length) {
        maxLength = length;
        applyFilters();
    }

    /** Characters matching this regex (e.g. "[<>]") can't be typed. */
    public void setEtInputFilterRegex(String regex) {
        // A null or empty regex clears the pattern filter; an invalid regex throws from
        // Pattern.compile.
        filterPattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
        applyFilters();
    }

    /** The typed text ("" when empty). */
    public String getEditText() {
        return etInput.getText() == null ? "" : etInput.getText().toString();
    }

    // ---- checkbox ----
    public void setCheckBoxText(int textId) {
        cbCheck.setText(textId);
        cbCheck.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        // A hidden checkbox reports false even if its state is checked.
        return cbCheck.getVisibility() == View.VISIBLE && cbCheck.isChecked();
    }

    // ---- cancelable ----
    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Filters are added in the order regex, emoji, length, bytes. Android runs them in array
     * order, each on the output of the ones before, so the byte limit counts text that is already
     * cleaned.
     */
    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (filterPattern != null) {
            final Pattern p = filterPattern;
            filters.add((source, start, end, dest, dstart, dend) -> {
                String in = source.subSequence(start, end).toString();
                String out = p.matcher(in).replaceAll("");
                // Returning null keeps the input as typed; otherwise the matches are dropped, so
                // the pattern "[<>]" turns "a<b" into "ab".
                return out.equals(in) ? null : out;
            });
        }
        if (limitEmoji) {
            filters.add((source, start, end, dest, dstart, dend) -> {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    int type = Character.getType(cp);
                    // Any code point above the Basic Multilingual Plane counts, as do other-symbol
                    // characters, lone surrogates and the two listed code points. Pasting "hi"
                    // followed by a supplementary-plane emoji therefore leaves "hi".
                    boolean emoji = Character.isSupplementaryCodePoint(cp)
                            || type == Character.OTHER_SYMBOL || type == Character.SURROGATE
                            || cp == 0x200D || cp == 0xFE0F;
                    if (emoji) changed = true;
                    else sb.appendCodePoint(cp);
                    i += Character.charCount(cp);
                }
                return changed ? sb.toString() : null;
            });
        }
        if (maxLength > 0) filters.add(new InputFilter.LengthFilter(maxLength));
        if (maxBytes > 0) {
            final int limit = maxBytes;
            filters.add((source, start, end, dest, dstart, dend) -> {
                // kept is the field's text without the span being replaced, so room is what the
                // limit leaves for the new input. With a limit of 10 and 8 bytes kept, 2 bytes
                // remain: enough for one 2-byte character, but not a 3-byte CJK one.
                String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                int room = limit - kept.getBytes(StandardCharsets.UTF_8).length;
                // With no room left, the whole insertion is rejected.
                if (room <= 0) return "";
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    String ch = new String(Character.toChars(cp));
                    int len = ch.getBytes(StandardCharsets.UTF_8).length;
                    // Whole code points are copied until the next one would overflow, so surrogate
                    // pairs are never split and a 4-byte character needs 4 bytes of room.
                    if (len > room) break;
                    room -= len;
                    sb.append(ch);
                    i += Character.charCount(cp);
                }
                // Returns null when everything fit, so the source text stays as it is; otherwise
                // it returns the prefix that fit.
                return sb.length() == end - start ? null : sb.toString();
            });
        }
        // setFilters replaces every filter set on the field before, including any from the layout.
        etInput.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** Ready-made dialogs. */
    public static class Builder {
        private Builder() {
        }

        /** An information dialog with the message and an OK button that closes it. */
        public static Dialog GenerateInfoDialog(Context context, int messageId) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(messageId);
            // Using dismiss as the listener makes OK close the dialog.
            dialog.setPositiveClickListener(R.string.publico_ok, dialog::dismiss);
            return dialog;
        }
    }
}
