package org.priratra.wizardroid;

public final class R {
	public static final class string {
		public static final int action_finish=0x7f09002c;
		public static final int action_next=0x7f09002d;
		public static final int action_previous=0x7f09002e; 
	}
	public static final class layout {
		public static final int wizardroid_basic_wizard=0x7f040075;
	}
	public static final class id {
		public static final int horizontal_line=0x7f0f014a;
		public static final int step_container=0x7f0f0011;
		public static final int wizard_button_bar=0x7f0f014b;
		public static final int wizard_next_button=0x7f0f001e;
		public static final int wizard_previous_button=0x7f0f001f;
	}
}
