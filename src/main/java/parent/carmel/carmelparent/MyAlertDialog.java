/*
 * Activity whose only job is to show a custom yes/no dialog titled with the "KeyNotification"
 * extra. Yes opens Notification_Activity with extras "Notif" set to "" and "push" set to
 * "pushuser"; No or cancelling the dialog just finishes. Every path finishes this activity, so it
 * does not stay on the back stack.
 */
package parent.carmel.carmelparent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MyAlertDialog extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
            final Dialog alert = new Dialog(this);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setContentView(R.layout.alertdialog);
			TextView  no = (TextView) alert.findViewById(R.id.txt_no);
			TextView yes = (TextView) alert.findViewById(R.id.txt_yes);
			TextView textView = (TextView) alert.findViewById(R.id.txttitle);

			// A missing extra gives null, which leaves the title empty.
			String name = getIntent().getStringExtra("KeyNotification");
			textView.setText(name);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					finish();
				}
			});
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					Intent yes = new Intent(MyAlertDialog.this,Notification_Activity.class);
					yes.putExtra("Notif","");
					yes.putExtra("push","pushuser");
					startActivity(yes);
					finish();
				}
			});
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			alert.show();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
