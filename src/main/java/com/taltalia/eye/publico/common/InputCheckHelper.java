package com.taltalia.eye.publico.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.edit.ClearEditView;

/** Input filters and live checks of text fields. */
public final class InputCheckHelper {

    /** Longest device name. */
    public static final int DEVICE_NAME_MAX_LENGTH = 32;
    /** Characters a device name can't hold. */
    private static final String DEVICE_NAME_FORBIDDEN = "<>\"'&\\/%";

    /** Result of a live check: true while the input is valid. */
    public interface OnCheckListener {
        void onCheck(boolean ret);
    }

    private InputCheckHelper() {
    }

    /** Device names: at most 32 characters, without < > " ' & \ / %. */
    public static void setDeviceNameInputFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{forbidden(DEVICE_NAME_FORBIDDEN),
                new InputFilter.LengthFilter(DEVICE_NAME_MAX_LENGTH)});
    }

    /** At most maxLength characters; without allowBlank, spaces can't be typed. */
    public static void setEditTextDefaultInputFilter(EditText editText, boolean allowBlank, int maxLength) {
        if (allowBlank) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{forbidden(" "), new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * A device password: for a door phone or IoT device exactly 6 digits; for other devices 6 to
     * 16 characters holding at least one letter and one digit.
     */
    public static boolean isValidDeviceVerificationCode(Device device, String code) {
        if (code == null) {
            return false;
        }
        if (device != null && (device.isVdpDevice() || device.isIotDevice())) {
            return code.matches("\\d{6}");
        }
        return code.length() >= 6 && code.length() <= 16
                && code.matches(".*[A-Za-z].*") && code.matches(".*\\d.*");
    }

    /**
     * Checks the new password against the device's rules and the confirm field against it on
     * every change of either; listener gets true while both hold.
     */
    public static void setDeviceVerificationCodeCheck(Device device, ClearEditView newField,
                                                      ClearEditView confirmField, OnCheckListener listener) {
        Runnable check = () -> {
            String code = newField.getInputText();
            listener.onCheck(isValidDeviceVerificationCode(device, code)
                    && code.equals(confirmField.getInputText()));
        };
        newField.getEtInput().addTextChangedListener(afterChange(check));
        confirmField.getEtInput().addTextChangedListener(afterChange(check));
        check.run();
    }

    /** listener gets true while the field holds any text. */
    public static void setNotEmptyCheck(ClearEditView field, OnCheckListener listener) {
        Runnable check = () -> listener.onCheck(!TextUtils.isEmpty(field.getInputText()));
        field.getEtInput().addTextChangedListener(afterChange(check));
        check.run();
    }

    private static TextWatcher afterChange(Runnable r) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                r.run();
            }
        };
    }

    private static InputFilter forbidden(String chars) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (chars.indexOf(c) < 0) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
    }
}
