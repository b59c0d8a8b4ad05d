/*
 * Filters ParticipantListAdapter rows by a substring of the name. performFiltering runs on the
 * Filter's worker thread over sourceItems, taken from the adapter's participants when the filter
 * is built. publishResults runs on the UI thread and replaces the adapter's items with the result.
 */
package com.calvotra.fragments;

import android.widget.Filter;

import java.util.ArrayList;

import api.ParticipantItem;

final class ParticipantFilter extends Filter {
    
    final ParticipantListAdapter owner;
	
	String lastQuery;
	
	ArrayList sourceItems;
	
	ParticipantFilter (ParticipantListAdapter participantListAdapter) {
	    
	    owner = participantListAdapter;
		
		// participants must be assigned before getFilter first runs. This keeps that list
		// reference, so later changes to the same list are seen but a reassignment of participants
		// is not.
		sourceItems = owner.participants;
	}

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            // The query is upper-cased and loses all spaces, while names keep their own. So "red
            // oak" becomes "REDOAK", which matches a name "Redoak" but not "Red Oak".
            lastQuery = constraint.toString().toUpperCase();
            lastQuery = lastQuery.replace(" ", "");
            lastQuery.trim().replaceAll("ي","ی").replaceAll("ك","ک");

            ArrayList filteredItems = new ArrayList();

            for (int i = 0; i < sourceItems.size(); i++) {
                
                if (sourceItems.get(i) != null) {
                    
                    // Entries are cast to ParticipantItem, and null entries are skipped.
                    String participantItem = ((ParticipantItem) sourceItems.get(i)).name.toUpperCase();
                    // Each name is upper-cased, trimmed and has two letter variants replaced
                    // before the substring test, so either spelling of those letters matches.
                    participantItem = participantItem.trim().replaceAll("ي","ی").replaceAll("ك","ک");
                    
                    if (participantItem.contains(lastQuery)) {
                        
                        filteredItems.add(sourceItems.get(i));
                    }
                }
            }

            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();
        }
        else {
            // A null or empty constraint returns the source list object itself, so the adapter
            // then shows every participant.
            filterResults.count = sourceItems.size();
            filterResults.values = sourceItems;
        }

        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        owner.items = (ArrayList) results.values;

        // A zero count invalidates the data set instead of only notifying a change.
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        }
        else {
            owner.notifyDataSetInvalidated();
        }
    }
}
