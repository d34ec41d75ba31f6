package unnamed;

/** One call record: name, number, time (milliseconds as text) and the four flags kept with it. */
public class CallRecord {
	public String name, phone, time;
	/**
	 * CallLogStore reads and writes these fields directly.
	 */
	public int type, count, duration, contactId;
}
