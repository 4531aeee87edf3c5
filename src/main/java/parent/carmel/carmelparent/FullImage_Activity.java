/*
 * Shows one image full screen: the URL comes from the "full" intent extra, each backslash is
 * turned into a forward slash, and Picasso downloads the result into the layout's ImageView.
 */
package parent.carmel.carmelparent;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class FullImage_Activity extends AppCompatActivity {

	ImageView image;
	String fulliamge;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimage);
		image=(ImageView)findViewById(R.id.fullimage);
		 fulliamge = getIntent().getStringExtra("full");
		 String imageUrl = fulliamge.replace('\\','/');
		 Picasso.with(FullImage_Activity.this).load(imageUrl).into(image);
	}
}
