/*
 * Robolectric tests that sign users up through test helpers, set their addresses through the
 * updateProfile callable, and then run SearchPresenter.getUsers with an AppliedFilter. Each test
 * compares the set of nicks the view was shown. The filter's own place is fixed to
 * turkey/izmir/konak/35250, so the location level decides how much of that address a user must
 * share. The last user signed up in each test (Me, Me2) is expected never to appear. Results
 * arrive asynchronously, so each search clears the shown set and waits until the view callback
 * fills it.
 */
package com.seltavel.chatty.presenter;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.functions.FirebaseFunctions;
import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.view.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    /**
     * Nicks from the latest showUsers call; null means the current search has not answered yet.
     */
    private Set<String> shown;

    private final SearchPresenter presenter = new SearchPresenter(new SearchView() {
        @Override
        public void showUsers(List<User> users) {
            shown = new HashSet<>();
            for (User user : users) shown.add(user.getNick());
        }

        @Override
        public void loadMoreUsers(List<User> users) {
        }

        @Override
        public void openChatPage(Chat chat, User otherUser, User me) {
        }

        @Override
        public void showError(String s) {
            // Turns any error the presenter reports into a test failure instead of leaving
            // waitUntil waiting for results.
            throw new AssertionError(s);
        }

        @Override
        public void endLoadMore() {
        }
    });

    private Set<String> search(List<Integer> ageGroups, int location, String gender) {
        AppliedFilter filter = new AppliedFilter(ageGroups, location, gender);
        filter.setCountry("turkey");
        filter.setCity("izmir");
        filter.setDistrict("konak");
        filter.setPostalCode("35250");
        // Cleared first so that waitUntil sees only this search's answer, not the set left by the
        // previous search.
        shown = null;
        presenter.getUsers(true, filter);
        waitUntil(() -> shown != null);
        return shown;
    }

    /**
     * The place values fill country, city, district and postal code in that order. Fewer values
     * leave the later keys out, and no values still calls updateProfile with an empty map. More
     * than four would index past keys.
     */
    private static String user(String nick, int age, String gender, String... place) {
        String uid = signUp(nick + "@rules.test", nick, age, gender, "m");
        Map<String, Object> address = new HashMap<>();
        String[] keys = {"country", "city", "district", "postalCode"};
        for (int i = 0; i < place.length; i++) address.put(keys[i], place[i]);
        await(FirebaseFunctions.getInstance().getHttpsCallable("updateProfile").call(address));
        return uid;
    }

    private static Set<String> set(String... nicks) {
        return new HashSet<>(Arrays.asList(nicks));
    }

    @Test
    public void locationSelectionMatchesEachAddressLevel() {
        user("Ankara", 30, "m", "turkey", "ankara", "cankaya", "06100");
        user("Bornova", 30, "m", "turkey", "izmir", "bornova", "35040");
        user("Alsancak", 30, "m", "turkey", "izmir", "konak", "35220");
        user("Konak", 30, "m", "turkey", "izmir", "konak", "35250");
        user("Berlin", 30, "m", "germany", "berlin", "mitte", "10115");
        user("Me", 30, "m");
        List<Integer> all = new ArrayList<>();
        // Location 0 is checked with containsAll rather than equality, because male users signed
        // up by the other test in the same process can match as well.
        Set<String> everywhere = search(all, 0, "m");
        assertTrue(everywhere.containsAll(set("Ankara", "Bornova", "Alsancak", "Konak", "Berlin")));
        assertFalse(everywhere.contains("Me"));
        // Levels 1 to 4 require the same country, then the same city, district and postal code in
        // turn. Berlin drops out at 1, Ankara at 2, Bornova (bornova) at 3, and Alsancak (35220
        // against 35250) at 4.
        assertEquals(set("Ankara", "Bornova", "Alsancak", "Konak"), search(all, 1, "m"));
        assertEquals(set("Bornova", "Alsancak", "Konak"), search(all, 2, "m"));
        assertEquals(set("Alsancak", "Konak"), search(all, 3, "m"));
        assertEquals(set("Konak"), search(all, 4, "m"));
    }

    @Test
    public void ageGroupsGenderAndHiddenUsers() {
        user("Young", 20, "f");
        user("Mid", 31, "f");
        user("Old", 61, "m");
        for (String hidden : new String[]{"HiddenA", "HiddenB"}) {
            // A status of 2 on the user document is expected to keep these users out of the
            // results, even though at 21 and female they match the filters that let Young through.
            setField(user(hidden, 21, "f"), "status", 2L);
        }
        user("Me2", 19, "f");
        // With groups 1 and 7 and gender "" (any), the expected result places Young (20) in one
        // group and Old (61) in the other, while Mid (31) falls outside both.
        assertEquals(set("Young", "Old"), search(Arrays.asList(1, 7), 0, ""));
        // With groups 1 and 3 and gender f, Mid now comes in and Old (m, 61) drops out.
        assertEquals(set("Young", "Mid"), search(Arrays.asList(1, 3), 0, "f"));
    }
}
