/*
 * Exercises DatabaseBridge, the local store for cached messages and picked traveller locations,
 * through its blocking getters. Messages must come back per chat, newest first. Locations must
 * keep a single selected row, which is either the newest insert or the last explicit pick. Only
 * the last five locations are listed, ordered by time.
 */
package com.seltavel.chatty.data.local;

import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBridgeTest {

    private final DatabaseBridge bridge = DatabaseBridge.getInstance();

    private static Message message(String chatId, String id, long time) {
        Message message = new Message("u1", id, false);
        // The id doubles as the message text, so texts() reads the ids back.
        message.withId(id);
        message.setChatId(chatId);
        message.setTime(new Date(time));
        return message;
    }

    private static List<String> texts(List<Message> messages) {
        List<String> texts = new ArrayList<>();
        for (Message message : messages) texts.add(message.getMessage());
        return texts;
    }

    @Test
    public void cachedMessagesOfAChatComeNewestFirst() {
        bridge.insertMessages(Arrays.asList(message("c1", "old", 1000), message("c1", "newest", 3000),
                message("c2", "other chat", 4000), message("c1", "middle", 2000)));
        // Nothing here can be blocked on after the insert, so the test polls until the three c1
        // rows are present; the c2 row must be left out.
        waitUntil(() -> bridge.getAllMessagesObservable("c1").blockingGet().size() == 3);
        // Inserted at 1000, 3000, 4000 (other chat) and 2000 ms, chat c1 reads back as 3000, 2000,
        // 1000.
        assertEquals(Arrays.asList("newest", "middle", "old"), texts(bridge.getAllMessagesObservable("c1").blockingGet()));
    }

    private LocationModel insert(String postalCode) throws InterruptedException {
        Thread.sleep(5); // distinct times, as picks made one after another have
        LocationModel location = new LocationModel();
        location.setCountry("tr");
        location.setCity("istanbul");
        location.setPostalCode(postalCode);
        // insertLocation blocks until the row is stored and returns it with the id used later to
        // select it.
        return bridge.insertLocation(location).blockingGet();
    }

    private List<String> lastFive() {
        List<String> codes = new ArrayList<>();
        for (LocationModel location : bridge.getLastFiveLocationsObservable().blockingGet()) {
            // A star marks the selected row, e.g. 6* when code 6 is selected.
            codes.add(location.getPostalCode() + (location.isSelected() ? "*" : ""));
        }
        return codes;
    }

    @Test
    public void travellerLocationsKeepOneSelectionAndTheLastFive() throws InterruptedException {
        assertNull(bridge.getSelectedLocation().blockingGet());
        LocationModel first = insert("1");
        for (int i = 2; i <= 6; i++) insert(String.valueOf(i));
        // Six inserts leave the newest, 6, selected and the list capped at five, so 1 drops out.
        assertEquals("6", bridge.getSelectedLocation().blockingGet().getPostalCode());
        assertEquals(Arrays.asList("6*", "5", "4", "3", "2"), lastFive());

        Thread.sleep(5);
        // Picking 1 with the current time moves it to the front as the only selected row and
        // pushes 2 out of the five.
        bridge.selectLocation(first.getId(), new Date());
        waitUntil(() -> "1".equals(bridge.getSelectedLocation().blockingGet().getPostalCode()));
        assertEquals(Arrays.asList("1*", "6", "5", "4", "3"), lastFive());

        // deselectLocations clears every selection, so the selected lookup completes empty and
        // blockingGet returns null.
        bridge.deselectLocations();
        waitUntil(() -> bridge.getSelectedLocation().blockingGet() == null);
    }
}
