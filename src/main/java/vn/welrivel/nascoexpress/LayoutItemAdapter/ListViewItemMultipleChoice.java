package vn.welrivel.nascoexpress.LayoutItemAdapter;

/**
 * Checkable row: the four texts of ListViewItemSimple1 plus its checked state.
 */
public class ListViewItemMultipleChoice extends ListViewItemSimple1 {

	private boolean checked;

	public ListViewItemMultipleChoice() {
		super();
	}

	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }

}
