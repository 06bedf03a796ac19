/*
 * A dialog built in code with a preview strip, three seek bars for red, green and blue from 0 to
 * 255, and a set button. The bars start at the initial color's channels. Each bar move rebuilds
 * mColor from all three bars and repaints the preview. The button passes mColor to the listener
 * and closes the dialog.
 */
package jp.co.pelnevio.world.clock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 色選択ダイアログ
 * 赤・緑・青のシークバーで色を選び、設定ボタンで呼び出し元に渡す
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private int mColor;
	private View mPreview = null;
	private SeekBar[] mBars = new SeekBar[3];

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		// 選択中の色の見本
		mPreview = new View(getContext());
		mPreview.setBackgroundColor(mColor);
		layout.addView(mPreview, LinearLayout.LayoutParams.MATCH_PARENT, 120);

		// Splits the starting color so each bar opens at its own channel, for example 0xFF336699
		// gives 0x33=51, 0x66=102 and 0x99=153; the alpha channel is not carried over.
		int[] rgb = { Color.red(mColor), Color.green(mColor), Color.blue(mColor) };
		for (int i = 0; i < 3; i++) {
			mBars[i] = new SeekBar(getContext());
			mBars[i].setMax(255);
			mBars[i].setProgress(rgb[i]);
			// The listener is attached after setProgress, so seeding a bar does not fire it while
			// later bars are still null.
			mBars[i].setOnSeekBarChangeListener(mBarListener);
			layout.addView(mBars[i]);
		}

		Button set = new Button(getContext());
		set.setText(R.string.set);
		set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
		layout.addView(set);
		setContentView(layout);
	}

	private SeekBar.OnSeekBarChangeListener mBarListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Reads all three bars, not just the moved one, so the color always matches the bars;
			// Color.rgb makes it fully opaque.
			mColor = Color.rgb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
			mPreview.setBackgroundColor(mColor);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
}
