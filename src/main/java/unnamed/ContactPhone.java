package unnamed;

/** One number of a contact. */
public class ContactPhone {
	/**
	 * name is the contact's display name and repeats on each of its numbers.
	 */
	public String name, number;
}
