/*
 * Lets the user choose a transparency from 0 to 100 percent on a seek bar and previews it as the
 * button's background: the incoming "back" colour with an alpha worked out from the percentage.
 * Tapping the button returns the current percentage under "trans" with RESULT_OK; leaving any
 * other way gives the default canceled result. Start values come from the "trans" and "back"
 * extras.
 */
package jp.co.pelnevio.world.clock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 透過率設定画面（アルファ値を設定する）
 */
public class TransPickerActivity extends Activity{

	private Button    mBtn01                     = null;
	private ImageView mImg01                     = null;
	private TextView  mTxt01                     = null;
	private TextView  mTxt02                     = null;

	/**
	 * Current percentage; updated by the seek bar and returned when the button is tapped.
	 */
	private int       mTrans                     = 0;
	private int       mBack                      = 0;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.seek);

    	mTrans  = getIntent().getIntExtra("trans",0);
    	mBack   = getIntent().getIntExtra("back",0);

    	mBtn01  = (Button)findViewById(R.id.btn01);
    	mImg01  = (ImageView)findViewById(R.id.img01);
    	mTxt01  = (TextView)findViewById(R.id.txt01);
    	mTxt02  = (TextView)findViewById(R.id.txt02);

        // The image stays hidden until the button is pressed, as set by the touch listener.
        mImg01.setVisibility(View.INVISIBLE);
    	mTxt01.setTextColor(Color.WHITE);
    	mTxt02.setText(mTrans+"%");

    	// Percent becomes alpha: 0% gives 255 (opaque), and 50% gives 127.49…, truncated to 127,
    	// so alpha 128; higher percentages are more transparent.
    	final int trans = 255-((int)(mTrans*2.55));
    	final int r1    = Color.red(mBack);
    	final int g1    = Color.green(mBack);
    	final int b1    = Color.blue(mBack);
    	final int color1= Color.argb(trans, r1, g1, b1);

    	/* 透明度の反映 */
    	mBtn01.setBackgroundColor(color1);

    	mBtn01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("trans", mTrans);
				setResult(RESULT_OK, i);
				finish();
			}
    	});

        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // image is shown on press and hidden on release.
        mBtn01.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mImg01.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mImg01.setVisibility(View.INVISIBLE);
				}

				return false;
			}

		});

    	/* シークバーのイベントリスナー  */
    	SeekBar seekBar = (SeekBar)findViewById(R.id.seekbar);
        seekBar.setMax(100);
        // The start value is set before the listener is attached, so it does not trigger
        // onProgressChanged.
        seekBar.setProgress(getIntent().getIntExtra("trans",0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Uses the same percent-to-alpha formula as onCreate, so the preview matches the start
			// preview.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
				mTrans = progress;
                final int trans = 255-((int)(mTrans*2.55));
		    	final int r1    = Color.red(mBack);
		    	final int g1    = Color.green(mBack);
		    	final int b1    = Color.blue(mBack);
		    	final int color1= Color.argb(trans, r1, g1, b1);

		    	/* 透明度の反映 */
		    	mBtn01.setBackgroundColor(color1);
		    	mTxt02.setText(String.valueOf(progress) + "%");
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

	}

}
