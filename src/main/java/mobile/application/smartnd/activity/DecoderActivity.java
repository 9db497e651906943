package mobile.application.smartnd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class DecoderActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    String String_FlagCheck;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView); // Set the scanner view as the content view
        Intent i=getIntent();
        String_FlagCheck=i.getStringExtra("FlagCheck");
    }

    @Override
    public void handleResult(Result result) {
        // The scanned text and the incoming FlagCheck and EdittextCheck are passed on unchanged.
        Intent intent = new Intent(DecoderActivity.this, ConsumerInformation.class);
        intent.putExtra("QRCODE",result.getText());
        intent.putExtra("FlagCheck",String_FlagCheck);
        intent.putExtra("EdittextCheck",getIntent().getStringExtra("EdittextCheck"));
        startActivity(intent);
        mScannerView.resumeCameraPreview(this);
        // Closing the scanner means going back from the next screen does not return to the camera.
        finish();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set and the camera started on every resume, and onPause releases the
        // camera.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }
}
