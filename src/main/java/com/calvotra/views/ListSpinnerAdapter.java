/*
 * Shows a list of strings in a spinner using the platform's simple spinner layouts, with
 * AppFonts.typeface on both the closed view and the drop-down rows.
 */
package com.calvotra.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvotra.fonts.AppFonts;

import java.util.ArrayList;

/**
 * The options spinner's items (already shaped strings) in the application's typeface.
 */
public class ListSpinnerAdapter extends ArrayAdapter<String> {

	public ListSpinnerAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * The cast holds because the platform's simple spinner layouts are single TextViews. The
	 * typeface is set on every call, so recycled views get it too.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(AppFonts.typeface);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setTypeface(AppFonts.typeface);
		return view;
	}
}
