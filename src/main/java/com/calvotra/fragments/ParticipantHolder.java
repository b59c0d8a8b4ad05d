/*
 * Caches the name text and status icon of one participant row, so a recycled row needs no further
 * findViewById.
 */
package com.calvotra.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ParticipantHolder {

	TextView nameText;
	
	ImageView statusIcon;
	

}
