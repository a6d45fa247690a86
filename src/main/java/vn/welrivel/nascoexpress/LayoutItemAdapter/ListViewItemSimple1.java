/*
 * Holds the four strings shown in one row of a simple list. The constructor takes text, subText,
 * description and description2 in that order and stores them through the setters.
 * ListViewItemSimple1Adapter displays all four and filters rows on text.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

public class ListViewItemSimple1 {

	private String description;
	private String description2;
	private String text;
	private String subText;

	public ListViewItemSimple1() {
		super();
	}

	public ListViewItemSimple1(String text, String subText, String description, String description2) {
		super();
		this.setDescription(description);
		this.setDescription2(description2);
		this.setText(text);
		this.setSubText(subText);
	}

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getDescription2() { return description2; }
	public void setDescription2(String description2) { this.description2 = description2; } 
	public String getSubText() { return subText; }
	public void setSubText(String subText) { this.subText = subText; }

}
