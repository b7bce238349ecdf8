/* Stand-in for the QR-code scanner (route "/qvcode/scan"), which needs the phone's camera: there is no camera here. */
package com.taltalia.qvcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.share.entity.DeviceShareInfo;

/**
 * The scan screen. In place of the camera's picture the user types the text that the QR code
 * holds; "Scan" returns it as the String extra {@link #EXTRA_RESULT} with RESULT_OK, and a share
 * link also as the share it offers (extra "device_share_info"). Back returns RESULT_CANCELED. The
 * Int extra "type" (what the caller scans for) is shown at the top.
 */
public class ScanActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Scan a QR code");
        TextView note = new TextView(this);
        note.setText("No camera here (type " + getIntent().getIntExtra("type", 0)
                + "): type the text of the QR code.");
        EditText code = new EditText(this);
        Button scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (text.isEmpty()) return;
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text)
                    .putExtra("device_share_info", DeviceShareInfo.parse(text)));
            finish();
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        page.addView(note);
        page.addView(code);
        page.addView(scan);
        setContentView(page);
    }
}
