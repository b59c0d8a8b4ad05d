package com.calvotra.soap;

import static org.junit.Assert.assertEquals;

import com.calvotra.session.AccountSession;
import com.calvotra.session.ParticipantDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.PortalServer;

/** The portal's answers as the app reads them: SOAP over https to the portal on this machine, parsed by EntityXmlParser. */
@RunWith(RobolectricTestRunner.class)
public class EntityXmlParserTest {

    @Before
    public void signIn() {
        // start returns at once when the server is already running, so all tests share one server.
        // reset then reloads portal.json and clears who is in which room, so contacts, locks or
        // PINs changed by one test do not reach the next.
        PortalServer.start();
        PortalServer.reset();
        new AccountSession("localhost", "ali", "ali12345", RuntimeEnvironment.getApplication());
    }

    @Test
    public void listAnswerGivesOneEntryPerEntity() throws Exception {
        ArrayList contacts = MyContactsService.getContacts();
        assertEquals(3, contacts.size());
        // The server sorts list answers by display name by default, so entries are looked up by
        // entity ID and not by position.
        Map<String, ParticipantDetails> byId = new HashMap<>();
        for (Object o : contacts)
            byId.put(((ParticipantDetails) o).getEntityId(), (ParticipantDetails) o);
        ParticipantDetails sara = byId.get("102");
        assertEquals("Sara Ahmadi", sara.getDisplayName());
        assertEquals("Member", sara.getEntityType());
        assertEquals("true", sara.getIsInMyContacts());
        // isLocked and hasPIN are kept in moderatorUrl and roomId, where the room screens read them
        assertEquals("true", sara.getModeratorUrl());
        assertEquals("false", sara.getRoomId());
        assertEquals("true", byId.get("103").getRoomId());
        assertEquals("Offline", byId.get("103").getMemberStatus());
        assertEquals("Hall Codec", byId.get("301").getDisplayName());
    }

    @Test
    public void myAccountAnswerIsReadByElementName() {
        ParticipantDetails me = PortalUserService.myAccount();
        assertEquals("101", me.getEntityId());
        assertEquals("Ali Rezaei", me.getDisplayName());
        assertEquals("1001", me.getExtension());
        assertEquals("Default", me.getTenant());
        assertEquals("false", me.getModeratorUrl());
        // an empty element (no moderator PIN) has no text: it reads as ""
        assertEquals("", me.getModeratorPin());
    }
}
