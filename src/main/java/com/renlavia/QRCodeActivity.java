/*
 * Shows a QR code screen with no title bar; tapping the back image closes it.
 */
package com.renlavia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class QRCodeActivity extends Activity {
	ImageView imageButton_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, since Android throws once content
		// is set; the catch only prints the stack trace, so a failure leaves the title bar shown
		// instead of crashing.
		init_NoTitle();
		setContentView(R.layout.activity_qrcode);
		
		init_btn();
	}

	/* ==================================================
	 * =====UI method====
	 * ================================================== */
	private void init_btn() {
		imageButton_back = (ImageView)findViewById(R.id.qrcode_imageButton_back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QRCodeActivity.this.finish();
			}
		});
	}

	/* ==================================================
	 * =====UI method====
	 * ================================================== */
	private void init_NoTitle() {
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
