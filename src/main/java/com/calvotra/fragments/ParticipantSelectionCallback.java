/*
 * Notified with a participant's name whenever the list binds a starred row.
 */
package com.calvotra.fragments;

public interface ParticipantSelectionCallback {
	
	public void onParticipantSelected (String name);
}
