package com.calvotra.fragments;

import static com.calvotra.activities.Calls.idle;
import static com.calvotra.activities.Calls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.calvotra.activities.ConferenceActivity;
import com.calvotra.activities.MainTabBarActivity;
import com.calvotra.activities.MainTabBarActivityTest;
import com.calvotra.corporate.R;
import com.calvotra.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import api.MeetingItem;
import api.ParticipantItem;
import standin.PortalServer;
import standin.RestServer;
import standin.ShadowMibevoSampleApplication;
import webservice.ApiClient;
import webservice.ServiceRequester;

/** Job 16: the meetings page of the tab screen, its Persian date picker, search, details and join. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleMeetingFragmentTest {
    private MainTabBarActivity tabs;
    private View page;
    private ListView list;

    @Before
    public void openMeetings() {
        // Each test starts the app anew: the app's one request queue goes with the last test, whose
        // answers still due on the main thread were dropped with it.
        System.setProperty("calvotra.api.url", RestServer.url());
        ServiceRequester requester = ApiClient.getInstance(RuntimeEnvironment.getApplication()).requester;
        // Stopping ends the old queue's dispatcher threads. Clearing the field leaves the next
        // request to a new queue.
        if (requester.requestQueue != null)
            requester.requestQueue.stop();
        requester.requestQueue = null;
        tabs = MainTabBarActivityTest.open();
        page = MainTabBarActivityTest.page(tabs, R.id.listView);
        list = (ListView) page.findViewById(R.id.listView);
        // From the server's date to a month on: today's running meeting and tomorrow's.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Lets the list lay out its rows, so that getChildAt finds them.
        idle(0);
    }

    @After
    public void restoreZone() {
        // Passing null restores the JVM's own default zone for the tests after this one.
        TimeZone.setDefault(null);
    }

    private List<String> meetings() {
        List<String> names = new ArrayList<>();
        // displayItems are the meetings shown after any search filter, in row order.
        for (Object item : ((ScheduleListAdapter) list.getAdapter()).displayItems)
            names.add(((MeetingItem) item).name);
        return names;
    }

    private EditText field(int id) {
        return (EditText) page.findViewById(id);
    }

    private static Intent next(Class<? extends Activity> cls) {
        // Unlike a skip-until-match helper, the very next started activity must be the expected
        // one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Live network threads of the app's request queues. */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Opens the picker behind a date button, turns its wheels (-1 leaves one as it is) and confirms. */
    private static void pick(View button, int year, int month, int day) {
        button.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // This depends on the picker's layout. The first child holds the year, month and day
        // wheels, and the first child of the second holds the confirm button.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(0);
        int[] items = {year, month, day};
        for (int i = 0; i < 3; i++)
            if (items[i] >= 0)
                ((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        // Confirming always closes the picker. A refused date shows its own notice afterwards.
        assertFalse(picker.isShowing());
    }

    private static Dialog errorDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_description)).getText().toString());
        return dialog;
    }

    @Test
    public void pickedDateRangeListsItsMeetings() {
        String today = field(R.id.fromet).getText().toString();
        assertEquals(Arrays.asList("Weekly Review", "Project Kickoff"), meetings());
        // Only the running meeting offers its join button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.backbuttonlayout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.backbuttonlayout).getVisibility());

        // The picker opens on today: taken as the end of the range, the list is reloaded with today's meeting only.
        pick(page.findViewById(R.id.tobtn), -1, -1, -1);
        assertEquals(today, field(R.id.toet).getText().toString());
        // With today as the end of the range only the running meeting is left.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Weekly Review"), meetings());
    }

    @Test
    public void reloadsShareTheRequestThreads() {
        // A reload must reuse the existing queue's dispatcher threads rather than start another
        // queue.
        long dispatchers = requestThreads();
        pick(page.findViewById(R.id.tobtn), -1, -1, -1);
        idle(0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(dispatchers, requestThreads());
    }

    @Test
    public void failedReloadEndsTheLoadingAnimation() {
        // The server forgets the session (as on its restart): the reload the new date starts is refused.
        RestServer.reset();
        pick(page.findViewById(R.id.tobtn), -1, -1, -1);
        // A refused reload clears the adapter. The loading animation must still be hidden
        // afterwards.
        idleUntil(() -> list.getAdapter() == null);
        View loading = page.findViewById(R.id.refresh);
        idleUntil(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void meetingDetailsShowItsParticipants() {
        // The list's own intent carries the meeting; the tab screen only keeps the group it is told of.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = next(DisplayUserOfSchadule.class);
        // Group 31 is Weekly Review's.
        assertEquals(31L, intent.getLongExtra("SCH_GROUP_ID", 0));
        // A tap starts exactly one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        DisplayUserOfSchadule details = Robolectric.buildActivity(DisplayUserOfSchadule.class, intent).setup().get();
        ListView people = (ListView) details.findViewById(R.id.participants_listview);
        idleUntil(() -> people.getAdapter() != null);
        idle(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getAdapter().getCount(); i++)
            names.add(((ParticipantItem) people.getAdapter().getItem(i)).name);
        assertEquals(Arrays.asList("Ali Rezaei", "Sara Ahmadi", "Omid Jafari"), names);
        // The member count is shown as text, 3 for the three participants.
        assertEquals("3", ((TextView) details.findViewById(R.id.sum_of_members)).getText().toString());
        assertEquals("Ali Rezaei", ((TextView) details.findViewById(R.id.moderatornametxt)).getText().toString());
        assertEquals("Weekly Review", ((TextView) details.findViewById(R.id.meetingnametxt)).getText().toString());
    }

    @Test
    public void joinEntersTheTappedMeeting() {
        list.getChildAt(0).findViewById(R.id.backbuttonlayout).performClick();
        // peek does not consume the intent, so next() below still finds it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent conference = next(ConferenceActivity.class);
        assertEquals("Ali Rezaei", conference.getStringExtra("ownerName"));
        // A meeting joined from the list enters muted, unlike an answered call.
        assertTrue(conference.getBooleanExtra("muteEnter", false));
        assertTrue(ShadowMibevoSampleApplication.inConference());
        // The signed-in user is the last participant added to room 201.
        assertEquals("Ali Rezaei", PortalServer.participants("201").get(PortalServer.participants("201").size() - 1)[0]);
    }

    @Test
    public void pickerConvertsEveryMonthAndRefusesDatesBeforeTheServerDate() {
        EditText from = field(R.id.fromet), to = field(R.id.toet);
        String today = from.getText().toString();
        // The field reads yyyy/MM/dd, so its first four characters are the year.
        int nextYear = Integer.parseInt(today.substring(0, 4)) + 1;
        // Every month of next year, with one- and two-digit days, lands in the field as yyyy/MM/dd.
        for (int month = 0; month < 12; month++) {
            // Day index m+4 gives day m+5, so the days run from 05 to 16 and cover both one- and
            // two-digit days. The last pass, month 12 day 16, is what the field keeps at the end.
            pick(page.findViewById(R.id.tobtn), 11, month, month + 4);
            assertEquals(String.format(Locale.ROOT, "%d/%02d/%02d", nextYear, month + 1, month + 5), to.getText().toString());
        }
        // A year back is refused on both sides; the notice closes by its button and the fields stay.
        pick(page.findViewById(R.id.tobtn), 9, -1, -1);
        Dialog refused = errorDialog(tabs.getString(R.string.dialog_date_error_ta));
        refused.findViewById(R.id.confirm_button).performClick();
        assertFalse(refused.isShowing());
        pick(page.findViewById(R.id.frombtn), 9, -1, -1);
        refused = errorDialog(tabs.getString(R.string.dialog_date_error));
        refused.findViewById(R.id.confirm_button).performClick();
        assertFalse(refused.isShowing());
        assertEquals(today, from.getText().toString());
        assertEquals(nextYear + "/12/16", to.getText().toString());
    }

    @Test
    public void searchFiltersTheMeetingsAndATapOpensTheOneShown() {
        EditText search = field(R.id.txt_search);
        assertTrue(search.isEnabled());
        search.setText("kick");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Project Kickoff"), meetings());
        // Lays out the filtered row before it is tapped.
        idle(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Project Kickoff", next(DisplayUserOfSchadule.class).getStringExtra("SCH_NAME"));
        search.setText("");
        idleUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void restErrorLeavesTheParticipantsEmpty() {
        // The server knows no group 99: its error answer leaves the meeting without participants.
        Intent intent = new Intent(tabs, DisplayUserOfSchadule.class).putExtra("SCH_GROUP_ID", 99L)
                .putExtra("SCH_NAME", "Gone");
        DisplayUserOfSchadule details = Robolectric.buildActivity(DisplayUserOfSchadule.class, intent).setup().get();
        // Gives the error answer time to arrive. The list is then left without an adapter and the
        // count is left empty.
        idle(1000);
        assertNull(((ListView) details.findViewById(R.id.participants_listview)).getAdapter());
        assertEquals("", ((TextView) details.findViewById(R.id.sum_of_members)).getText().toString());
        assertEquals("Gone", ((TextView) details.findViewById(R.id.meetingnametxt)).getText().toString());
    }

    @Test
    public void searchedRowOffersJoinOnlyForARunningMeeting() {
        // The row that showed today's running meeting now shows tomorrow's, which is not joinable yet.
        field(R.id.txt_search).setText("kick");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        idle(0);
        assertEquals(Arrays.asList("Project Kickoff"), meetings());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.backbuttonlayout).getVisibility());
    }

    @Test
    public void meetingDetailsReloadTheirParticipantsAfterRotation() {
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<DisplayUserOfSchadule> details =
                Robolectric.buildActivity(DisplayUserOfSchadule.class, next(DisplayUserOfSchadule.class)).setup();
        // The adapter field is set only once the participants have arrived.
        idleUntil(() -> details.get().adapter != null);
        // The activity is rebuilt in landscape. The new instance must fetch its participants
        // again.
        RuntimeEnvironment.setQualifiers("+land");
        details.recreate();
        ListView people = (ListView) details.get().findViewById(R.id.participants_listview);
        idleUntil(() -> people.getAdapter() != null);
        assertEquals(3, people.getAdapter().getCount());
    }

    /** Moves the pager to this page as a finished tab tap or swipe leaves it: the pages beyond its neighbours go. */
    private static void settleOn(Activity a, int item) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(item, false);
        // Runs the page teardown and creation the move causes.
        idle(0);
    }

    @Test
    public void meetingRunningSinceYesterdayIsOngoing() {
        // Maryam's course began yesterday and ends tomorrow; the page, left and taken again, lists her meetings.
        tabs.getSharedPreferences("userSessionPrefsKey", 0).edit().putString("autoLoginUsername", "maryam").commit();
        // From page 0 only pages 0 and 1 are kept, so page 2 is built again and reloads on return.
        settleOn(tabs, 0);
        settleOn(tabs, 2);
        ListView shown = (ListView) tabs.findViewById(R.id.listView);
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        MeetingItem course = (MeetingItem) ((ScheduleListAdapter) shown.getAdapter()).displayItems.get(0);
        assertEquals("Training Course", course.name);
        assertTrue(course.isOngoing);
        // A course that started yesterday is ongoing, not past.
        assertFalse(course.isPast);
    }

    @Test
    public void meetingsPageLeftBeforeItsListArrivesShowsItOnReturn() {
        // The tab screen opened again, and the contacts tab taken before its meetings arrive.
        Intent intent = new Intent(tabs, MainTabBarActivity.class).putExtra("portal", "localhost");
        MainTabBarActivity again = Robolectric.buildActivity(MainTabBarActivity.class, intent).setup().get();
        idle(0);
        settleOn(again, 0);
        // The meetings answer arrives while their page is away.
        idle(2000);
        settleOn(again, 2);
        ListView shown = (ListView) again.findViewById(R.id.listView);
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
    }

    @Test
    public void refreshWaitsWhileThePageIsAwayAndResumesOnItsReturn() {
        // A minute on the contacts tab, then back to the meetings, which load anew.
        settleOn(tabs, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        settleOn(tabs, 2);
        ListView shown = (ListView) tabs.findViewById(R.id.listView);
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        idle(500);
        ListAdapter loaded = shown.getAdapter();
        // Two minutes after the first opening nothing reloads; the page's own refresh comes two minutes after its return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        idle(1000);
        assertSame(loaded, shown.getAdapter());
        // Two minutes after the return, the page's own refresh replaces the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idleUntil(() -> shown.getAdapter() != loaded);
    }
}
