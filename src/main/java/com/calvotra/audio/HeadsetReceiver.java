/*
 * Reacts to headset-plug broadcasts by logging the state, name and microphone extras and then
 * switching the audio route. A state of 1 puts audio in normal mode with the speakerphone off. Any
 * other value, including a missing state, puts call audio on the speaker in communication mode.
 * The AudioManager is taken from the static current activity of the sample application, so that
 * activity must be set before a broadcast arrives.
 */
package com.calvotra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.mibevo.vidyosample.MibevoSampleApplication;

public final class HeadsetReceiver extends BroadcastReceiver
{

    public final void onReceive(Context context, Intent intent)
    {
        Log.w("AudioReceiver", "ACTION_HEADSET_PLUG Intent received");
        // -1 marks a missing extra and falls into the speaker branch, because only exactly 1
        // counts as plugged in.
        int state = intent.getIntExtra("state", -1);
        String name = intent.getStringExtra("name");
        int microphone = intent.getIntExtra("microphone", -1);
        Object args[] = {
            Integer.toString(state), name, Integer.toString(microphone)
        };
        Log.w("AudioReceiver", String.format("st=%s nm=%s mic=%s", args));
        AudioManager audio = (AudioManager)MibevoSampleApplication.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        
        if(state == 1)
        {
        	Log.w("Conference", "Headphone is plugged in");
            // Normal mode with the speaker off sends audio to the wired headset.
            audio.setMode(AudioManager.MODE_NORMAL);
            audio.setSpeakerphoneOn(false);
            audio.setWiredHeadsetOn(true);
        } else
        {
            // Communication mode with the speaker on routes call audio to the loudspeaker.
            audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audio.setSpeakerphoneOn(true);
        }
    }

    public HeadsetReceiver()
    {
    }
}
