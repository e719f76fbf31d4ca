// Stand-in for the QR scanner screen behind the action weex.intent.action.WeexQrScanner (a camera
// device, none here): a plain screen that shows and closes on a tap.
package stubs.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QrScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("扫一扫");
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
