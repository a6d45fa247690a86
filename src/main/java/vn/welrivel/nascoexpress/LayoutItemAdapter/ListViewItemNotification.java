/*
 * Holds the values of one notification row for a list adapter. The four-argument constructor fills
 * them all; the empty one leaves id 0 and the texts null until the setters fill them.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

/**
 * One notification row: its id, title, description (the notification's type name) and date.
 */
public class ListViewItemNotification {

	private int id;
	private String title;
	private String description;
	private String date;

	public ListViewItemNotification() {
		super();
	}

	/**
	 * Assigns through the setters, so both ways of filling a row end in the same state.
	 */
	public ListViewItemNotification(int id, String title, String description, String date) {
		super();
		this.setId(id);
		this.setTitle(title);
		this.setDescription(description);
		this.setDate(date);
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }

}
