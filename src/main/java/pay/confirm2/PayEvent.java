/*
 * Plain data holder for one payment event; it is built with its id, and the other fields are set
 * directly.
 */
package pay.confirm2;

public class PayEvent {
    public String action;
    public int code;
    public String content;
    public String eventId;
    public String extra;
    public String title;

    public PayEvent(String str) {
        this.eventId = str;
    }
}
