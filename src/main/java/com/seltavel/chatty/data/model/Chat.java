/*
 * Carries one chat as mapped to and from Firestore: per-user display data keyed by user id, plus
 * the time, active flag, last message and seen state. The two-argument constructor starts every
 * listed user as still present by copying the participant list. For exactly two users it also
 * derives participantHash: the two ids in ascending order joined by an underscore. The same pair
 * therefore gets the same key whichever order they are given in.
 */
package com.seltavel.chatty.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Document of the "chats" collection: participants are all its users, inParticipants those who have not left it.
public class Chat extends Model {

    private List<String> participants;
    private List<String> inParticipants;
    private Map<String, Participant> participantData;
    private String participantHash;
    private Date time;
    /**
     * Boxed so an absent field can stay null, unlike seen, which defaults to false.
     */
    private Boolean isActive;
    private Message lastMessage;
    private boolean seen;

    public Chat() {
    }

    public Chat(List<String> participants, Map<String, Participant> participantData) {
        this.participants = participants;
        // A separate copy, so removing a user from inParticipants leaves participants unchanged; a
        // null list stays null.
        this.inParticipants = participants == null ? null : new ArrayList<>(participants);
        this.participantData = participantData;
        // Any other count, or a null list, leaves participantHash null.
        if (participants != null && participants.size() == 2) {
            String first = participants.get(0);
            String second = participants.get(1);
            // compareTo orders the ids lexicographically: for "b1" and "a7" the result is "a7_b1"
            // in either order.
            participantHash = first.compareTo(second) > 0 ? second + "_" + first : first + "_" + second;
        }
    }

    public List<String> getParticipants() {
        return participants;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public List<String> getInParticipants() {
        return inParticipants;
    }

    public void setInParticipants(List<String> inParticipants) {
        this.inParticipants = inParticipants;
    }

    public Map<String, Participant> getParticipantData() {
        return participantData;
    }

    public void setParticipantData(Map<String, Participant> participantData) {
        this.participantData = participantData;
    }

    public String getParticipantHash() {
        return participantHash;
    }

    public void setParticipantHash(String participantHash) {
        this.participantHash = participantHash;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * The getIs prefix makes the bean property name isActive, matching the field.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Named getSeen rather than isSeen; both forms map to the property seen.
     */
    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
