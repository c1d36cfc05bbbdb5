/*
 * Shows the instruction screen: onCreate inflates the layout, then initialize looks up the text
 * view and initializeLogic fills it from a string resource, so those two calls must keep that
 * order.
 */
package com.my.chesterwf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InstructionActivity extends AppCompatActivity {
	
	private TextView instruction_text;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.instruction);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		instruction_text = findViewById(R.id.instruction_text);
	}
	
	private void initializeLogic() {
		instruction_text.setText(getString(R.string.instruction_text));
	}
}
