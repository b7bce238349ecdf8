/*
 * Builds the add form in code with no layout file: a label with the uid from the passed QR info, a
 * name field, a password field filled from that info, and an add button. The click checks the name
 * and binds the device through DeviceAddStatusQueryModel. On success it hands a DeviceCard to the
 * main screen and closes; a failed bind leaves the form open with a toast. Without the info extra
 * the activity closes before showing anything.
 */
package com.taltalia.eye.device.add.ui.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.add.ui.model.DeviceAddStatusQueryModel;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.PreviewHelper;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

/**
 * The add form of the direct, access and offline adds: names the device passed in extra
 * {@code deviceBindQrCodeInfo} and takes its password, adds it to the account through the cloud
 * (as the status query's own form does), then returns to the main screen's device list with
 * bundle {@code bundle_add_device}.
 */
public class AddDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBindQrCodeInfo info = (DeviceBindQrCodeInfo) getIntent().getSerializableExtra(DeviceBindQrCodeInfo.EXTRA);
        // With no info there is nothing to add, so the screen finishes and returns before any view
        // or listener is made.
        if (info == null) {
            finish();
            return;
        }
        TextView uid = new TextView(this);
        uid.setText(getString(R.string.taltalia_key_adddevice) + ": " + info.getUid());
        EditText name = new EditText(this);
        name.setHint(R.string.key_device_name);
        EditText password = new EditText(this);
        password.setHint(R.string.key_password);
        // The text class combined with the password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field starts with the QR info's password, but the click reads it again, so a value
        // the user edited is the one that gets sent.
        password.setText(info.getPassword());
        Button add = new Button(this);
        add.setText(R.string.key_add);
        add.setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty and is refused with a toast; the
            // password is sent untrimmed.
            String devName = name.getText().toString().trim();
            if (TextUtils.isEmpty(devName)) {
                QvToastUtil.showS(R.string.key_device_nicknameempty);
                return;
            }
            DeviceCard card = new DeviceCard();
            card.setCloudType(4);
            card.setDevName(devName);
            card.setuId(info.getUid());
            card.setUsername(info.getUsername());
            card.setPassword(password.getText().toString());
            // The bind runs inside the click handler, and its int result picks the outcome: RET_OK
            // goes on, ERR_DEVICE_PASSWORD gets the password message, and any other code gets the
            // connection-failure message.
            int ret = new DeviceAddStatusQueryModel().bind(card.getuId(), card.getUsername(), card.getPassword(), devName);
            if (ret == QvUserAuthApi.RET_OK) {
                // The main screen gets the card under key deviceCard, plus a tag naming this
                // screen, inside the bundle_add_device extra.
                Bundle added = new Bundle();
                added.putString("tag_add_device", "AddDeviceActivity");
                added.putSerializable("deviceCard", card);
                startActivity(PreviewHelper.getMainClassIntent(this).putExtra("bundle_add_device", added));
                finish();
            } else {
                QvToastUtil.showS(ret == QvUserAuthApi.ERR_DEVICE_PASSWORD
                        ? R.string.taltalia_key_sdk_password_error : R.string.key_ret_connect_service_fail);
            }
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, 32 on each side; the four views stack top to bottom in the order
        // they are added below.
        page.setPadding(32, 32, 32, 32);
        page.addView(uid);
        page.addView(name);
        page.addView(password);
        page.addView(add);
        setContentView(page);
    }
}
