/*
 * Dispatches engine messages on the handler's thread by their integer what code. Most cases set
 * static flags on MibevoSampleApplication, which AutoLoginTask and LoginAttemptTask poll from
 * background threads every 500 ms. Other cases show toasts, bring up the call answering screen, or
 * pass a String payload to LoginActivity's static handlers. The static keyguard lock is shared
 * state: cases 2 and 16 disable it, and cases 0 and 6 give it back through reenableKeyguard.
 */
package com.calvotra.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.CallAnsweringDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class ActivityMessageHandler extends Handler {
    /**
     * Supplies the context for system services and startActivity, and is passed on to the
     * ready-to-talk and group chat handlers.
     */
    final LoginActivity activity;
    // One lock, lifted for each incoming call and given back when the call is rejected or the
    // ringing or the call ends.
    static KeyguardManager.KeyguardLock keyguardLock;

    /** Gives the lock screen back, if an incoming call has lifted it. */
    public static void reenableKeyguard() {
        // The lock stays null until the first incoming call that arrives while logged in. Before
        // then this does nothing.
        if(keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    ActivityMessageHandler(LoginActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so that
        // thread must have one, such as the main thread.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            // Clears callStarted and gives the lock screen back. The toast and back press run only
            // when the current activity's class is exactly ConferenceActivity; a subclass would
            // not match, unlike the instanceof test in case 17. Any exception there is only
            // printed.
            case 0: {
                MibevoSampleApplication.callStarted = false;
                reenableKeyguard();
                if(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class) {
                    try {
                        Toast.makeText(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getResources().getString(R.string.kick_out_by_moderator), Toast.LENGTH_LONG).show();
                        MibevoSampleApplication.currentActivity.onBackPressed();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            // Engine message box: the text comes in the Bundle under "text".
            case 1: {
                Toast.makeText(MibevoSampleApplication.currentActivity, message.getData().getString("text"), Toast.LENGTH_LONG).show();
                break;
            }
            // Incoming call. The call screen appears only while loggedIn is set; otherwise
            // only the flags and caller are recorded.
            case 2: {
                MibevoSampleApplication.incomingCallRinging = true;
                MibevoSampleApplication.callAnsweredOrRejected = false;
                // obj must be a String, or the cast throws. The caller is stored even when not
                // logged in.
                LoginActivity.invitingCaller = ((String)message.obj);
                if(MibevoSampleApplication.loggedIn) {
                    // Wake the device and show the incoming call screen
                    if(keyguardLock == null) {
                        // Created once and reused by every later call, so reenableKeyguard always
                        // acts on this same lock.
                        keyguardLock = ((KeyguardManager)this.activity.getApplicationContext().getSystemService("keyguard")).newKeyguardLock("My_App");
                    }
                    keyguardLock.disableKeyguard();
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The
                    // lock is held only across startActivity and is released right after.
                    PowerManager.WakeLock wakeLock = ((PowerManager)this.activity.getSystemService("power")).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "My_App");
                    wakeLock.acquire();
                    // The caller goes under "invitingMan" and directCall is true; case 16 differs
                    // only by passing false.
                    Intent intent = LoginActivity.createReorderIntent(this.activity.getApplicationContext(), CallAnsweringDialog.class);
                    intent.putExtra("invitingMan", LoginActivity.invitingCaller);
                    intent.putExtra("directCall", true);
                    this.activity.startActivity(intent);
                    wakeLock.release();
                }

                break;
            }
            case 3: {
                // Cleared again by case 0.
                MibevoSampleApplication.callStarted = true;
                Log.w("CalvotraHandler", "Hey!!!! Call Started !!!");
                break;
            }
            case 4: {
                // Flips the flag rather than setting it, so two of these messages in a row restore
                // the first value.
                MibevoSampleApplication.frontCamera = !MibevoSampleApplication.frontCamera;
                break;
            }
            case 5: {
                // Ends the login polls with success and lets later incoming calls show their
                // screen.
                MibevoSampleApplication.loggedIn = true;
                break;
            }
            case 6: {
                MibevoSampleApplication.incomingCallRinging = false;
                reenableKeyguard();
                break;
            }
            case 7: {
                MibevoSampleApplication.outgoingCallRinging = false;
                break;
            }
            case 8: {
                // Cases 8 to 13 set flags that stop the login polls, each with its own failure
                // field. The poll reads the flag set in case 12 as connectionFailed. Nothing here
                // clears these flags.
                MibevoSampleApplication.wrongCredentials = true;
                break;
            }
            case 9: {
                MibevoSampleApplication.signedInElsewhere = true;
                break;
            }
            case 10: {
                MibevoSampleApplication.wrongPortal = true;
                break;
            }
            case 11: {
                MibevoSampleApplication.signedOutByServer = true;
                break;
            }
            case 12: {
                MibevoSampleApplication.ringing = true;
                break;
            }
            case 13: {
                MibevoSampleApplication.firewallBlocked = true;
                break;
            }
            case 14: {
                // obj must print as a decimal integer; otherwise parseInt throws
                // NumberFormatException out of handleMessage.
                LoginActivity.handleMibevoEvent(Integer.parseInt(message.obj.toString()));
                break;
            }
            case 15: {
                String obj = ((String)message.obj);
                // The same string goes to the moderator handler first and then to the
                // ready-to-talk handler.
                LoginActivity.handleModeratorCommand(obj);
                LoginActivity.handleReadyToTalk(this.activity, obj);
                break;
            }
            case 16: {
                // Same path as case 2, except that directCall is false.
                MibevoSampleApplication.incomingCallRinging = true;
                MibevoSampleApplication.callAnsweredOrRejected = false;
                LoginActivity.invitingCaller = ((String)message.obj);
                if(MibevoSampleApplication.loggedIn) {
                    // Wake the device and show the incoming call screen
                    if(keyguardLock == null) {
                        keyguardLock = ((KeyguardManager)this.activity.getApplicationContext().getSystemService("keyguard")).newKeyguardLock("My_App");
                    }
                    keyguardLock.disableKeyguard();
                    PowerManager.WakeLock wakeLock = ((PowerManager)this.activity.getSystemService("power")).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "My_App");
                    wakeLock.acquire();
                    Intent intent = LoginActivity.createReorderIntent(this.activity.getApplicationContext(), CallAnsweringDialog.class);
                    intent.putExtra("invitingMan", LoginActivity.invitingCaller);
                    intent.putExtra("directCall", false);
                    this.activity.startActivity(intent);
                    wakeLock.release();
                }

                break;
            }
            case 17: {
                // Participants changed: the conference screen reloads them, only when it is current.
                if((MibevoSampleApplication.currentActivity instanceof ConferenceActivity)) {
                    LoginActivity.notifyParticipantsChanged();
                }

                break;
            }
            case 18: {
                String obj = ((String)message.obj);
                // obj is cast to String and handed over together with the activity.
                LoginActivity.handleGroupChatCommand(this.activity, obj);
                break;
            }
            default: {
                // Unknown codes are ignored.
                break;
            }
        }
    }
}
