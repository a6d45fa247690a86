package vn.welrivel.nascoexpress.LayoutItemAdapter;

/**
 * Two-text row; text is the field the adapter searches and matches by, so it should be non-null.
 */
public class ListViewItemSimple2 {

	private String text;
	private String subText;

	public ListViewItemSimple2() {
		super();
	}

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getSubText() { return subText; }
	public void setSubText(String subText) { this.subText = subText; }

}
