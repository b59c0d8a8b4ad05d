/*
 * Holds the views of one schedule row; they are found once, when the row is inflated, and reused
 * through the view's tag.
 */
package com.calvotra.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ScheduleItemHolder {

	TextView moderatorText;

	TextView nameText;

	TextView timeText;

	TextView dateText;

	ImageView statusIcon;

	ImageView enterButton;

	LinearLayout joinLayout;

}
